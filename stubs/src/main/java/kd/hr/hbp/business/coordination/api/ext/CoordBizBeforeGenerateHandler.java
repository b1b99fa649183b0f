/*
 * Stand-in for the HR platform's coordination before-generate handler: checks the change records
 * before verification bills are generated and answers a map (success, message, data).
 */
package kd.hr.hbp.business.coordination.api.ext;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public interface CoordBizBeforeGenerateHandler {

    Map<String, Object> beforeGenerate(List<DynamicObject> chgRecords);
}
