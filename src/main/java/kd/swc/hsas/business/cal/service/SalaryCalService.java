/*
 * Calculates the persons of a payroll calculation task, checks whether a task may be rolled back,
 * and calculates persons for settlement; the calculation itself is the hscs service.
 */
package kd.swc.hsas.business.cal.service;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.util.SWCMServiceUtils;

/**
 * Holds no state. Each public method either checks that the task exists through checkTask, or
 * passes the person ids to the hscs call in calculate and reshapes its per-person maps into its
 * own return value.
 */
public class SalaryCalService {

    /** 工资条已发布 */
    private static final String SLIP_RELEASED = "released";

    /**
     * 核算，返回 success、message、calTaskId、calRecordId、data
     */
    public Map<String, Object> salaryCal(Long calTaskId, List<Long> calPersonIds, boolean isSync, Long calRecordId) {
        // The calTaskId, calRecordId and a null data entry are set before the task check, so a
        // caller gets the same keys whether the check fails or the calculation runs.
        Map<String, Object> result = new HashMap<>(8);
        result.put("calTaskId", calTaskId);
        result.put("calRecordId", calRecordId);
        result.put("data", null);
        String msg = checkTask(calTaskId);
        if (!msg.isEmpty()) {
            result.put("success", Boolean.FALSE);
            result.put("message", msg);
            return result;
        }
        List<Map<String, Object>> data = calculate(calTaskId, calPersonIds);
        // A person counts as failed unless its item holds Boolean.TRUE under "success", so a
        // missing or null flag also counts as a failure. For items {1: true}, {2: false} and {3:
        // no flag}, failIds is "2,3" and the result reports success false.
        String failIds = data.stream().filter(item -> !Boolean.TRUE.equals(item.get("success")))
            .map(item -> String.valueOf(item.get("calPersonId"))).collect(Collectors.joining(","));
        result.put("success", failIds.isEmpty());
        // The message stays null when every person succeeded, and is filled only when failIds is
        // non-empty.
        result.put("message", failIds.isEmpty() ? null
            : ResManager.loadKDString("以下核算名单计算失败：{0}", "SalaryCalService_1", "swc-hsas-business", failIds));
        result.put("data", data);
        return result;
    }

    /**
     * 核算回滚前校验任务，可回滚时返回空
     */
    public String cancelCalCheck(Long calTaskId) {
        String msg = checkTask(calTaskId);
        if (!msg.isEmpty()) {
            return msg;
        }
        // Rollback is refused when any person of the task has salaryslipstatus "released". The ids
        // of those persons are joined, as in "101,102", into the returned message.
        QFilter filter = new QFilter("caltask.id", "=", calTaskId).and(new QFilter("salaryslipstatus", "=", SLIP_RELEASED));
        DynamicObject[] released = new SWCDataServiceHelper("hsas_calperson").queryOriginalArray("id", filter.toArray());
        if (released.length == 0) {
            return "";
        }
        String ids = Arrays.stream(released).map(person -> String.valueOf(person.getLong("id"))).collect(Collectors.joining(","));
        return ResManager.loadKDString("以下核算名单的工资条已发布，不能回滚：{0}", "SalaryCalService_2", "swc-hsas-business", ids);
    }

    /**
     * 结算计算，返回 核算名单ID -> 核算结果
     */
    public Map<Long, Map<String, Object>> calculateForSettlement(Long calTaskId, List<Long> calPersonIds, String batchNum, Long calRecordId) {
        // The LinkedHashMap keeps the order of the items returned by calculate. An item whose
        // calPersonId repeats replaces the earlier one, and the id is cast straight to Long.
        Map<Long, Map<String, Object>> resultMap = new LinkedHashMap<>(calPersonIds.size());
        for (Map<String, Object> item : calculate(calTaskId, calPersonIds)) {
            resultMap.put((Long) item.get("calPersonId"), item);
        }
        return resultMap;
    }

    /**
     * 调用hscs计算，每个核算名单一条结果，不在任务中的名单记为失败
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> calculate(Long calTaskId, List<Long> calPersonIds) {
        // The remote method receives the task id, the person ids and the fixed mode "cal". Its
        // untyped result is cast to a list of per-person maps without any check.
        return (List<Map<String, Object>>) SWCMServiceUtils.invokeSWCService("hscs", "IHSCSService", "salaryCalPreTax",
            new Object[] {calTaskId, calPersonIds, "cal"});
    }

    /**
     * 任务存在时返回空，否则返回原因
     */
    private static String checkTask(Long calTaskId) {
        // Returns "" rather than null when the task exists, which is why the callers test
        // isEmpty().
        return new SWCDataServiceHelper("hsas_calpayrolltask").isExists(new QFilter("id", "=", calTaskId).toArray()) ? ""
            : ResManager.loadKDString("核算任务不存在：{0}", "SalaryCalService_0", "swc-hsas-business", String.valueOf(calTaskId));
    }
}
