/*
 * Stand-in for the HR platform's default coordination matcher: the records of the entity whose
 * employee is the bill's employee.
 */
package kd.hr.hbp.business.coordination.api.ext.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.ToStringSerializer;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.coordination.api.ext.CoordBizOldMatcher;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

@JSONType(serializer = ToStringSerializer.class)
public class DefaultCoordBizOldMatcher implements CoordBizOldMatcher {

    @Override
    public List<DynamicObject> match(DynamicObject verifBill, String entityNumber) {
        return Arrays.asList(new SWCDataServiceHelper(entityNumber).queryOriginalArray("id", filter(verifBill).toArray()));
    }

    /**
     * 按核定单员工过滤：取 employeev.boid，没有时取 employee.id
     */
    protected QFilter filter(DynamicObject verifBill) {
        long employeeId = verifBill.getLong("employeev.boid");
        if (employeeId == 0L) {
            employeeId = verifBill.getLong("employee.id");
        }
        return new QFilter("employee.id", "=", employeeId);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
