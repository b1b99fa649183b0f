/*
 * Save handler of the coordination scene (BEGIN_OPERATE): refuses a record that would give an
 * employee a second conflicting record of the same entity.
 */
package kd.swc.hsas.business.coordination;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.coordination.api.ext.CoordBizSaveHandler;
import kd.hr.hbp.business.coordination.model.CoordBizContext;

public class EmployeeUniqueConflictHandler implements CoordBizSaveHandler {

    @Override
    public void handle(DynamicObject verifBill, DynamicObject bizObject, CoordBizContext context) {
        throw new UnsupportedOperationException("area I");
    }
}
