/*
 * Stand-in for the HR platform's coordination matcher: finds the existing records of an entity
 * that a verification bill's employee already has.
 */
package kd.hr.hbp.business.coordination.api.ext;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public interface CoordBizOldMatcher {

    /**
     * 核定单员工在该实体中已有的数据
     */
    List<DynamicObject> match(DynamicObject verifBill, String entityNumber);
}
