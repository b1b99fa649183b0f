/*
 * Creates individual-tax direct-connection tasks.
 */
package kd.swc.hsas.business.cntax.apitask;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sdk.swc.hsas.common.enums.TaxApiTaskTypeEnum;

public class TaxApiTaskService {

    /**
     * 按任务类型为业务数据创建个税直连任务
     */
    public Map<String, Object> createTaskApiTask(TaxApiTaskTypeEnum taskType, List<DynamicObject> bizData, Map<String, Object> param) {
        throw new UnsupportedOperationException("area H");
    }
}
