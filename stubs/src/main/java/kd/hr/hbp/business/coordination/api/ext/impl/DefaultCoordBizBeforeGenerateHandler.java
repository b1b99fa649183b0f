/*
 * Stand-in for the HR platform's default before-generate handler: nothing to check, it answers
 * success with no data.
 */
package kd.hr.hbp.business.coordination.api.ext.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.coordination.api.ext.CoordBizBeforeGenerateHandler;

public class DefaultCoordBizBeforeGenerateHandler implements CoordBizBeforeGenerateHandler {

    @Override
    public Map<String, Object> beforeGenerate(List<DynamicObject> chgRecords) {
        Map<String, Object> result = new HashMap<>(4);
        result.put("success", Boolean.TRUE);
        result.put("data", null);
        return result;
    }
}
