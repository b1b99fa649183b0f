/*
 * Stand-in for the HR platform's coordination save handler: runs at a stage of saving a record
 * for a verification bill. A handler refuses the save by throwing KDBizException with its message.
 */
package kd.hr.hbp.business.coordination.api.ext;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.coordination.model.CoordBizContext;

public interface CoordBizSaveHandler {

    /**
     * @param verifBill 核定单
     * @param bizObject 将要保存的业务数据（实体名即 getEntityName()）
     * @param context 协同上下文
     */
    void handle(DynamicObject verifBill, DynamicObject bizObject, CoordBizContext context);
}
