/*
 * Creates individual-tax direct-connection tasks (hsas_taxapitask) that wait for the tax
 * service's callbacks.
 */
package kd.swc.hsas.business.cntax.apitask;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.sdk.swc.hsas.common.enums.TaxApiTaskTypeEnum;
import kd.swc.hsas.common.enums.ResultStatusEnum;
import kd.swc.hsas.common.utils.BaseResult;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.util.SWCJSONUtils;

/**
 * Keeps no state; each call builds its own data helper for hsas_taxapitask, so one instance can
 * serve any number of calls.
 */
public class TaxApiTaskService {

    /**
     * 按任务类型为业务数据创建个税直连任务，状态为待处理，返回任务id
     *
     * @throws KDBizException 任务类型为空时
     */
    public Map<String, Object> createTaskApiTask(TaxApiTaskTypeEnum taskType, List<DynamicObject> bizData, Map<String, Object> param) {
        // Checked before anything is generated, so no task is built for a missing type.
        if (taskType == null) {
            throw new KDBizException(ResManager.loadKDString("任务类型为空或不存在。", "TaxApiTaskService_0", "swc-hsas-business"));
        }
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hsas_taxapitask");
        DynamicObject task = helper.generateEmptyDynamicObject();
        task.set("tasktype", taskType.getCode());
        task.set("taskstatus", TaxApiTaskServiceHelper.STATUS_WAITING);
        // Stores only the business objects' ids, in list order; an empty bizData list gives an
        // empty id list, and a null list makes stream() throw NullPointerException.
        task.set("bizdataids", bizData.stream().map(data -> data.getLong("id")).collect(Collectors.toList()));
        // The param map is stored serialized as a JSON string, not as a map.
        task.set("param", SWCJSONUtils.toString(param));
        // The saved task, as returned by saveOne, becomes the result's data, with status INFO and
        // message success.
        return BaseResult.packageResult(true, ResultStatusEnum.INFO.getCode(), "success", helper.saveOne(task));
    }
}
