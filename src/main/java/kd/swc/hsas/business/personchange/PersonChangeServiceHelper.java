/*
 * Employee change plans (hsas_personchange, one record per plan): generates them from request maps,
 * abandons them by plan id or by the business data they were linked to (the request's
 * options.bizDataId, kept as bizdataid). One shared instance.
 */
package kd.swc.hsas.business.personchange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class PersonChangeServiceHelper {

    /**
     * Created eagerly; with the private constructor this is the only instance, and all callers
     * share its planHelper.
     */
    private static final PersonChangeServiceHelper INSTANCE = new PersonChangeServiceHelper();

    private static final String PROJECT = "swc-hsas-business";

    private static final String STATUS_ABANDONED = "abandoned";

    private final SWCDataServiceHelper planHelper = new SWCDataServiceHelper("hsas_personchange");

    private PersonChangeServiceHelper() {
    }

    public static PersonChangeServiceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 生成员工变更单方案（saveOption 0:保存;1:提交），每个方案一条变更单
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> genPersonChangeIF(List<Map<String, Object>> params) {
        List<Map<String, Object>> data = new ArrayList<>(params.size());
        // Turns false once any person fails, and becomes the top-level success.
        boolean all = true;
        for (Map<String, Object> param : params) {
            Object number = param.get("person");
            // A missing person key skips the lookup and is treated as an unknown number.
            DynamicObject employee = number == null ? null
                : new SWCDataServiceHelper("hrpi_employee").queryOne("id,number", new QFilter("number", "=", number).toArray());
            List<Map<String, Object>> plans = new ArrayList<>(4);
            boolean success = employee != null;
            String msg = success ? null
                : ResManager.loadKDString("员工编号不存在（索引{0}）：{1}", "PersonChangeServiceHelper_0", PROJECT, String.valueOf(data.size()), number);
            if (success) {
                Object options = param.get("options");
                // bizDataId is read only when options is a map, and the same value is stored on
                // every plan of this person, which is how abandonPersonChange finds them later.
                Object bizDataId = options instanceof Map ? ((Map<String, Object>) options).get("bizDataId") : null;
                // String.valueOf lets saveOption be text or number: "1" or 1 submits, anything
                // else, absent included, saves.
                String status = "1".equals(String.valueOf(param.get("saveOption"))) ? "submitted" : "saved";
                // No plan list means no plans and a successful row with empty data.
                for (Object plan : (List<?>) param.getOrDefault("personChangePlanEntity", Collections.emptyList())) {
                    Map<String, Object> planResult = genPlan(employee, (Map<String, Object>) plan, plans.size(), status, bizDataId);
                    // One invalid plan marks the person failed, while the plans before and after
                    // it are still saved.
                    success &= (Boolean) planResult.get("success");
                    plans.add(planResult);
                }
            }
            all &= success;
            // Rows keep request order; a failed person's data is an empty plan list.
            data.add(row("personNumber", number, result(success, msg, plans)));
        }
        return answer(all, data);
    }

    /**
     * 按变更单id放弃变更单，每个id一条结果；不存在或已放弃的失败
     */
    public Map<String, Object> abandonPersonChangeIF(List<Map<String, Object>> params) {
        List<Map<String, Object>> data = new ArrayList<>(16);
        boolean all = true;
        for (Map<String, Object> param : params) {
            // Every id yields one row, so a map with several ids gives several rows; ids of all
            // maps are handled in order.
            for (Object id : (List<?>) param.getOrDefault("ids", Collections.emptyList())) {
                DynamicObject plan = planHelper.queryOne(id);
                String msg = null;
                if (plan == null) {
                    msg = ResManager.loadKDString("变更单不存在：{0}", "PersonChangeServiceHelper_1", PROJECT, String.valueOf(id));
                } else if (STATUS_ABANDONED.equals(plan.getString("status"))) {
                    msg = ResManager.loadKDString("变更单已放弃：{0}", "PersonChangeServiceHelper_4", PROJECT, String.valueOf(id));
                } else {
                    plan.set("status", STATUS_ABANDONED);
                    planHelper.saveOne(plan);
                }
                all &= msg == null;
                data.add(row("id", id, result(msg == null, msg, null)));
            }
        }
        return answer(all, data);
    }

    /**
     * 放弃变更单；type "2" 表示按关联的业务数据id（bizDataIds）放弃
     */
    public Map<String, Object> abandonPersonChange(String type, List<Map<String, Object>> params) {
        List<Object> ids = new ArrayList<>(16);
        params.forEach(param -> ids.addAll((List<?>) param.getOrDefault("bizDataIds", Collections.emptyList())));
        // Collects bizDataIds from every map and abandons all plans linked to them in one save;
        // plans already abandoned are excluded, so they are not counted in the message.
        DynamicObject[] plans = planHelper.queryOriginalArray("id,status",
            new QFilter("bizdataid", "in", ids).and(new QFilter("status", "!=", STATUS_ABANDONED)).toArray());
        Arrays.stream(plans).forEach(plan -> plan.set("status", STATUS_ABANDONED));
        planHelper.save(plans);
        // Always a success, even when no plan matched, in which case the message counts 0; the
        // result has no data key.
        return result(true, ResManager.loadKDString("已放弃{0}个变更单。", "PersonChangeServiceHelper_2", PROJECT, String.valueOf(plans.length)), null);
    }

    /**
     * Returns a per-plan result; validation stops at the first gap, checked in the order reason,
     * effective date, change items.
     */
    private Map<String, Object> genPlan(DynamicObject employee, Map<String, Object> plan, int index, String status, Object bizDataId) {
        Object details = plan.get("personChangePlanDetailEntity");
        String msg = null;
        // ObjectUtils.isEmpty treats null, empty text and empty collections, maps and arrays alike
        // as missing.
        if (ObjectUtils.isEmpty(plan.get("changeReasonsId"))) {
            msg = ResManager.loadKDString("变更原因为空。", "PersonChangeServiceHelper_3", PROJECT);
        } else if (ObjectUtils.isEmpty(plan.get("effectiveDate"))) {
            msg = ResManager.loadKDString("生效日期为空。", "PersonChangeServiceHelper_5", PROJECT);
        } else if (ObjectUtils.isEmpty(details)) {
            msg = ResManager.loadKDString("变更项为空。", "PersonChangeServiceHelper_6", PROJECT);
        }
        if (msg != null) {
            // A failed plan's data is its position among this person's plans as text followed by
            // the message, e.g. ["1", message] for the second plan; nothing is saved for it.
            return result(false, msg, Arrays.asList(String.valueOf(index), msg));
        }
        DynamicObject obj = planHelper.generateEmptyDynamicObject();
        // The employee reference is built from the found employee's id and number rather than
        // loaded again.
        DynamicObject ref = new DynamicObject("hrpi_employee");
        ref.set("id", employee.getLong("id"));
        ref.set("number", employee.get("number"));
        obj.set("employee", ref);
        obj.set("changereasonid", plan.get("changeReasonsId"));
        obj.set("effectivedate", DynamicObject.toDate(plan.get("effectiveDate")));
        obj.set("remark", plan.get("remark"));
        obj.set("status", status);
        obj.set("bizdataid", bizDataId);
        for (Object detail : (List<?>) details) {
            // Each change-item map becomes one row of entries with its keys lowercased as field
            // names, so changeItem is stored under changeitem.
            DynamicObject entry = obj.getDynamicObjectCollection("entries").addNew();
            ((Map<?, ?>) detail).forEach((key, value) -> entry.set(key.toString().toLowerCase(), value));
        }
        planHelper.saveOne(obj);
        return result(true, null, new ArrayList<>(0));
    }

    /**
     * The data key is left out when data is null, as in abandonPersonChange's answer.
     */
    private static Map<String, Object> result(boolean success, String msg, List<?> data) {
        Map<String, Object> result = new LinkedHashMap<>(4);
        result.put("success", success);
        result.put("msg", msg);
        if (data != null) {
            result.put("data", data);
        }
        return result;
    }

    private static Map<String, Object> row(String key, Object value, Map<String, Object> result) {
        Map<String, Object> row = new LinkedHashMap<>(4);
        row.put(key, value);
        row.put("result", result);
        // Every row, like the top-level answer, carries an empty options map.
        row.put("options", new LinkedHashMap<>(0));
        return row;
    }

    private static Map<String, Object> answer(boolean success, List<Map<String, Object>> data) {
        Map<String, Object> answer = result(success, null, data);
        answer.put("options", new LinkedHashMap<>(0));
        return answer;
    }
}
