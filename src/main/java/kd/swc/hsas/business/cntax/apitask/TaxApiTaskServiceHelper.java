/*
 * Handles the callbacks of individual-tax direct-connection tasks (hsas_taxapitask): the
 * acceptance id and the query response, whose "success" flag decides the task's outcome.
 */
package kd.swc.hsas.business.cntax.apitask;

import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;
import kd.swc.hsas.common.enums.ResultStatusEnum;
import kd.swc.hsas.common.utils.BaseResult;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

/**
 * The status goes from waiting (set on creation by TaxApiTaskService) to accepted after the
 * acceptance-id callback, then to success or failed after the query-result callback. Neither
 * callback reads the current status, so each one overwrites it whatever it was.
 */
public class TaxApiTaskServiceHelper {

    /** 任务状态：待处理、已受理（结果回调后为success或failed） */
    static final String STATUS_WAITING = "waiting";
    private static final String STATUS_ACCEPTED = "accepted";

    /**
     * One helper shared by all calls; the class keeps no other state.
     */
    private static final SWCDataServiceHelper HELPER = new SWCDataServiceHelper("hsas_taxapitask");

    /**
     * 受理ID回调：任务记下受理ID，状态为已受理
     */
    public static Map<String, Object> handleAcceptIdCallback(String taskId, String acceptId) {
        // Looks the task up by id; when none is found the call ends with an error result and
        // nothing is saved.
        DynamicObject task = HELPER.queryOne("", new QFilter("id", "=", taskId).toArray());
        if (task == null) {
            return unknownTask(taskId);
        }
        // The acceptance id and the new status are written together and stored by a single save.
        task.set("acceptid", acceptId);
        task.set("taskstatus", STATUS_ACCEPTED);
        return save(task);
    }

    /**
     * 查询结果回调：任务记下响应内容，状态取响应的success（成功/失败）；响应无法解析时返回失败
     */
    public static Map<String, Object> handleQueryResultCallback(String taskId, String queryResponse) {
        DynamicObject task = HELPER.queryOne("", new QFilter("id", "=", taskId).toArray());
        if (task == null) {
            return unknownTask(taskId);
        }
        // Stays null if parsing throws, so the one null check below covers both a thrown error and
        // a null parse result.
        JSONObject response = null;
        try {
            response = JSON.parseObject(queryResponse);
        } catch (RuntimeException e) {
            // 非JSON对象的响应按无法解析处理
        }
        // An unparsable response is rejected before the task is changed, so the stored task keeps
        // its earlier status and response.
        if (response == null) {
            return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), ResManager.loadKDString(
                    "任务{0}的查询结果无法解析。", "TaxApiTaskServiceHelper_1", "swc-hsas-business", taskId), null);
        }
        task.set("queryresponse", queryResponse);
        // getBooleanValue gives false when success is missing or null, so {"success":true} marks
        // the task success while {} or {"success":false} marks it failed.
        task.set("taskstatus", response.getBooleanValue("success") ? "success" : "failed");
        return save(task);
    }

    /**
     * Common ending of both callbacks: saves the task, then returns it converted to plain data by
     * EntityStore.toPlain as the result's data.
     */
    private static Map<String, Object> save(DynamicObject task) {
        HELPER.saveOne(task);
        return BaseResult.packageResult(true, ResultStatusEnum.INFO.getCode(), "success", EntityStore.toPlain(task));
    }

    /**
     * Error result with no data; the task id is inserted into the localized message.
     */
    private static Map<String, Object> unknownTask(String taskId) {
        return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), ResManager.loadKDString(
                "个税直连任务{0}不存在。", "TaxApiTaskServiceHelper_0", "swc-hsas-business", taskId), null);
    }
}
