/*
 * Save handler of the coordination scene (BEGIN_OPERATE): refuses a record that would give an
 * employee a second conflicting record of the same entity.
 */
package kd.swc.hsas.business.coordination;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.coordination.api.ext.CoordBizSaveHandler;
import kd.hr.hbp.business.coordination.model.CoordBizContext;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class EmployeeUniqueConflictHandler implements CoordBizSaveHandler {

    /**
     * 该员工在同一实体已有其他数据时拒绝保存
     */
    @Override
    public void handle(DynamicObject verifBill, DynamicObject bizObject, CoordBizContext context) {
        long employeeId = bizObject.getLong("employee.id");
        QFilter filter = new QFilter("employee.id", "=", employeeId).and(new QFilter("id", "!=", bizObject.getLong("id")));
        if (new SWCDataServiceHelper(bizObject.getEntityName()).isExists(filter.toArray())) {
            throw new KDBizException(ResManager.loadKDString("员工（{0}）已有其他{1}数据，不能重复。",
                "EmployeeUniqueConflictHandler_0", "swc-hsas-business", String.valueOf(employeeId), bizObject.getEntityName()));
        }
    }
}
