/*
 * Checks, creates and abandons retro events (hsas_retroevent: salaryfile, retrodate, bizitem,
 * consumetasktype, source, caltask, status unconsumed / consumed / abandoned).
 */
package kd.swc.hsas.business.cal.service;

import static kd.swc.hsas.common.utils.RefUtils.ref;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.swc.hsas.business.cal.entity.AbandonRetroEventRequest;
import kd.swc.hsas.business.cal.entity.CreateRetroEventRequest;
import kd.swc.hsas.business.cal.entity.CreateRetroEventResult;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class RetroCalService {

    private static final String ENTITY = "hsas_retroevent";

    /**
     * 创建回溯事项必填项检查，不通过时记录失败结果并返回false
     */
    public boolean checkCreateRetroEventParamEmpty(Map<String, Object> param, List<CreateRetroEventResult> resultList) {
        // Only salaryFileId and retroDate are required. missingField stops at the first empty one,
        // so when both are missing only salaryFileId is reported.
        String missing = missingField(param, "salaryFileId", "retroDate");
        if (missing.isEmpty()) {
            return true;
        }
        Object salaryFileId = param.get("salaryFileId");
        // The salary file id is kept in the failure row only when it is a Number; a string such as
        // "12" becomes null.
        resultList.add(new CreateRetroEventResult(salaryFileId instanceof Number ? ((Number) salaryFileId).longValue() : null, null,
            false, ResManager.loadKDString("缺少必填字段：{0}", "RetroCalService_0", "swc-hsas-business", missing)));
        return false;
    }

    /**
     * 校验并创建回溯事项，返回 success、message、data
     *
     * @param source     事项来源，"3"为接口
     * @param isCalCreate 是否由核算创建
     * @param calTaskId  创建事项的核算任务ID，非核算创建时为0
     */
    public Map<String, Object> checkAndCreateRetroEvent(List<CreateRetroEventRequest> requestList, List<CreateRetroEventResult> resultList, String source, boolean isCalCreate, Long calTaskId) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper(ENTITY);
        SWCDataServiceHelper fileHelper = new SWCDataServiceHelper("hsas_salaryfile");
        for (CreateRetroEventRequest request : requestList) {
            // A salary file that cannot be found fails only its own request, and the loop goes on.
            if (!fileHelper.isExists(new QFilter("id", "=", request.getSalaryFileId()).toArray())) {
                resultList.add(new CreateRetroEventResult(request.getSalaryFileId(), null, false,
                    ResManager.loadKDString("薪资档案不存在。", "RetroCalService_1", "swc-hsas-business")));
                continue;
            }
            DynamicObject event = helper.generateEmptyDynamicObject();
            event.set("salaryfile", ref("hsas_salaryfile", request.getSalaryFileId()));
            event.set("retrodate", request.getRetroDate());
            // bizItemId and consumeTaskType are stored as given; this method applies no default to
            // them.
            event.set("bizitem", ref("hsbs_bizitem", request.getBizItemId()));
            event.set("consumetasktype", request.getConsumeTaskType());
            event.set("source", source);
            // An event not created by calculation points to task 0 whatever calTaskId holds.
            event.set("caltask", ref("hsas_calpayrolltask", isCalCreate ? calTaskId : 0L));
            // New events start as unconsumed; abandonRetroEvent later rejects only events that are
            // consumed.
            event.set("status", "unconsumed");
            resultList.add(new CreateRetroEventResult(request.getSalaryFileId(), helper.saveOne(event), true, null));
        }
        // Counts every failed row in resultList, including rows added before this call, such as by
        // checkCreateRetroEventParamEmpty. One missing-field row plus one unknown file gives a
        // count of 2.
        long failCount = resultList.stream().filter(result -> !result.getSuccess()).count();
        Map<String, Object> result = new HashMap<>(3);
        result.put("success", failCount == 0);
        result.put("message", failCount == 0 ? ""
            : ResManager.loadKDString("{0}条回溯事项创建失败。", "RetroCalService_2", "swc-hsas-business", String.valueOf(failCount)));
        // data is the same list the caller passed in, with this call's rows appended.
        result.put("data", resultList);
        return result;
    }

    /**
     * 废弃回溯事项必填项检查，返回缺少的字段信息，通过时为空
     */
    public String checkAbandonRetroEventParamEmpty(Map<String, Object> param) {
        // An empty string means retroEventIds is present and not empty; otherwise the string names
        // that field.
        return missingField(param, "retroEventIds");
    }

    /**
     * 废弃回溯事项，事项不存在或已消费时抛出异常
     */
    public void abandonRetroEvent(AbandonRetroEventRequest request) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper(ENTITY);
        // Loads only the id and status of the named events.
        DynamicObject[] events = helper.queryOriginalArray("id,status", new QFilter("id", "in", request.getRetroEventIds()).toArray());
        List<Long> foundIds = Arrays.stream(events).map(event -> event.getLong("id")).collect(Collectors.toList());
        // Ids that were asked for but not loaded. Any such id aborts the whole call before a
        // status changes.
        List<Long> unknownIds = request.getRetroEventIds().stream().filter(id -> !foundIds.contains(id)).collect(Collectors.toList());
        if (!unknownIds.isEmpty()) {
            throw new KDBizException(ResManager.loadKDString("回溯事项不存在：{0}", "RetroCalService_3", "swc-hsas-business", unknownIds.toString()));
        }
        // Checked after existence. One consumed event aborts the call, so before the save either
        // all the events are marked or none are.
        List<Long> consumedIds = Arrays.stream(events).filter(event -> "consumed".equals(event.getString("status")))
            .map(event -> event.getLong("id")).collect(Collectors.toList());
        if (!consumedIds.isEmpty()) {
            throw new KDBizException(ResManager.loadKDString("回溯事项已消费，不能废弃：{0}", "RetroCalService_4", "swc-hsas-business", consumedIds.toString()));
        }
        // Events that are already abandoned pass both checks and are set to abandoned again.
        for (DynamicObject event : events) {
            event.set("status", "abandoned");
        }
        // All events are saved together in one call.
        helper.save(events);
    }

    /**
     * 返回第一个为空的必填字段名，都有值时为空串
     */
    private static String missingField(Map<String, Object> param, String... fields) {
        for (String field : fields) {
            Object value = param.get(field);
            // Null, an empty string and an empty list count as missing; other values, such as 0 or
            // an empty map, count as present.
            if (value == null || "".equals(value) || value instanceof List && ((List<?>) value).isEmpty()) {
                return field;
            }
        }
        return "";
    }
}
