/*
 * Business data (hsas_bizdata) on maps: sync, recurring-data updates, delete or discard, usage
 * queries. In: {"data": [row]} (delete, queries: {"bizDataCodes": [code]}); out: {success, message,
 * data: [{bizDataCode, id, success, message, ...}]}. Sync row: bizDataCode, salaryFileId (or
 * empPosOrgRelId, whose employment finds the file), bizItemNumber, value, payRollGrpNumber,
 * recurring, startDate, endDate.
 */
package kd.swc.hsas.business.bizdata.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class BizDataNewServiceHelper {

    /** 已被核算使用的数据删除时废弃，核算不再取用 */
    public static final String STATUS_DISCARD = "discard";

    /**
     * Resource project that ResManager uses for every message text in this class.
     */
    private static final String PROJECT = "swc-hsas-business";

    /**
     * One helper on hsas_bizdata serves every operation of an instance.
     */
    private final SWCDataServiceHelper bizDataHelper = new SWCDataServiceHelper("hsas_bizdata");

    /**
     * 业务项目数据的同步
     */
    public Map<String, Object> synBizData(Map<String, Object> params) {
        // Each row goes through run, so a row that throws KDBizException fails alone, and rows
        // saved before it stay saved.
        return run(params, "data", (row, result) -> {
            String code = row.getString("bizDataCode");
            // The code must be new. A null code or one already in hsas_bizdata fails the row
            // before anything is built or saved.
            if (code == null || bizDataHelper.isExists(new QFilter("number", "=", code).toArray())) {
                throw error("业务数据识别号为空或已被使用：{0}", "BizDataNewServiceHelper_1", code);
            }
            Object relId = row.get("empPosOrgRelId");
            // empPosOrgRelId takes precedence over salaryFileId when both are given: the
            // relation's depemp.id finds the salary file. A missing relation or file throws from
            // find.
            DynamicObject file = relId == null ? find("hsas_salaryfile", "id", row.get("salaryFileId"))
                : find("hsas_salaryfile", "depemp.id", find("hrpi_empposorgrel", "id", relId).getLong("depemp.id"));
            DynamicObject bizData = bizDataHelper.generateEmptyDynamicObject();
            bizData.set("number", code);
            // ref keeps only the id and number of the loaded file.
            bizData.set("salaryfile", ref(file));
            bizData.set("bizitem", ref(find("hsbs_bizitem", "number", row.get("bizItemNumber"))));
            bizData.set("value", row.getBigDecimal("value"));
            // The payroll group is optional on sync, unlike in updateRecurBizDataPayRollGrp, where
            // a missing number fails the row in find.
            if (row.get("payRollGrpNumber") != null) {
                bizData.set("payrollgroup", ref(find("hsas_payrollgrp", "number", row.get("payRollGrpNumber"))));
            }
            bizData.set("isrecur", row.getBoolean("recurring"));
            bizData.set("startdate", row.getDate("startDate"));
            bizData.set("enddate", row.getDate("endDate"));
            // The value that saveOne returns is reported as the row's "id".
            result.put("id", bizDataHelper.saveOne(bizData));
        });
    }

    /**
     * 修改周期性业务数据的发薪组
     */
    public Map<String, Object> updateRecurBizDataPayRollGrp(Map<String, Object> params) {
        return run(params, "data", (row, result) -> {
            // recur=true rejects a non-recurring record before anything is changed.
            DynamicObject bizData = bizData(row, result, true);
            bizData.set("payrollgroup", ref(find("hsas_payrollgrp", "number", row.get("payRollGrpNumber"))));
            bizDataHelper.saveOne(bizData);
        });
    }

    /**
     * 修改周期性业务数据的开始时间和结束时间
     */
    public Map<String, Object> updateRecurStartDateAndEndDate(Map<String, Object> params) {
        return run(params, "data", (row, result) -> {
            DynamicObject bizData = bizData(row, result, true);
            Date start = row.getDate("startDate");
            Date end = row.getDate("endDate");
            // The order check runs only when both dates are given. A missing date is still written
            // as null and clears the stored one.
            if (start != null && end != null && start.after(end)) {
                throw error("开始日期不能晚于结束日期。", "BizDataNewServiceHelper_2");
            }
            bizData.set("startdate", start);
            bizData.set("enddate", end);
            bizDataHelper.saveOne(bizData);
        });
    }

    /**
     * 业务项目数据的删除（已被核算使用的数据废弃）
     */
    public Map<String, Object> delBizData(Map<String, Object> params) {
        return run(params, "bizDataCodes", (row, result) -> {
            DynamicObject bizData = bizData(row, result, false);
            // Any usage entry means a calculation has used this data. Such a record is kept with
            // status discard; only an unused one is deleted.
            boolean used = !bizData.getDynamicObjectCollection("usage").isEmpty();
            if (used) {
                bizData.set("status", STATUS_DISCARD);
                bizDataHelper.saveOne(bizData);
            } else {
                bizDataHelper.deleteByFilter(new QFilter("id", "=", bizData.getLong("id")).toArray());
            }
            // Tells the caller which path was taken; false means the record was deleted.
            result.put("discarded", used);
        });
    }

    /**
     * 查询业务数据的使用次数
     */
    public Map<String, Object> queryUsageCount(Map<String, Object> params) {
        // Counts usage entries, not distinct periods; queryUsagePeriod gives the periods.
        return run(params, "bizDataCodes",
            (row, result) -> result.put("count", bizData(row, result, false).getDynamicObjectCollection("usage").size()));
    }

    /**
     * 查询业务数据被使用的期间
     */
    public Map<String, Object> queryUsagePeriod(Map<String, Object> params) {
        // distinct drops repeated period numbers and keeps them in first-seen order.
        return run(params, "bizDataCodes", (row, result) -> result.put("periods", bizData(row, result, false).getDynamicObjectCollection("usage")
            .stream().map(usage -> usage.getString("period.number")).distinct().collect(Collectors.toList())));
    }

    /**
     * 去掉薪资档案的业务数据上这些核算任务的使用记录
     */
    public void removeUsage(Collection<Long> salaryFileIds, Collection<Long> calTaskIds) {
        // Loads the id and usage of each business data of the given files. removeIf reports
        // whether any entry was removed, so only changed records are saved.
        for (DynamicObject bizData : bizDataHelper.queryOriginalArray("id,usage", new QFilter("salaryfile.id", "in", salaryFileIds).toArray())) {
            if (bizData.getDynamicObjectCollection("usage").removeIf(usage -> calTaskIds.contains(usage.getLong("caltask.id")))) {
                bizDataHelper.saveOne(bizData);
            }
        }
    }

    /**
     * 逐行执行，行失败（KDBizException）记入该行结果
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> run(Map<String, Object> params, String key, BiConsumer<DynamicObject, Map<String, Object>> op) {
        Map<String, Object> answer = new LinkedHashMap<>(4);
        Object rows = params == null ? null : params.get(key);
        // A null params, a missing key, a non-list value or an empty list all answer at once with
        // success false and no "data" entry.
        if (!(rows instanceof List) || ((List<?>) rows).isEmpty()) {
            answer.put("success", false);
            answer.put("message", ResManager.loadKDString("参数{0}为空。", "BizDataNewServiceHelper_0", PROJECT, key));
            return answer;
        }
        List<Map<String, Object>> data = new ArrayList<>(((List<?>) rows).size());
        List<String> errors = new ArrayList<>(4);
        // Every key of a map item is copied onto a DynamicObject named "row". Any other item, as
        // in delete and the usage queries, is taken to be the code itself.
        for (Object item : (List<?>) rows) {
            DynamicObject row = new DynamicObject("row");
            if (item instanceof Map) {
                ((Map<String, Object>) item).forEach(row::set);
            } else {
                row.set("bizDataCode", item);
            }
            Map<String, Object> result = new LinkedHashMap<>(8);
            // The code goes in first, so every result row names its input even when op fails
            // before reading anything else.
            result.put("bizDataCode", row.getString("bizDataCode"));
            try {
                op.accept(row, result);
                result.put("success", true);
            } catch (KDBizException e) {
                result.put("success", false);
                result.put("message", e.getMessage());
                errors.add(e.getMessage());
            }
            data.add(result);
        }
        // Overall success holds only when no row failed. The message joins the row messages with
        // "; ", so two failures A and B give "A; B".
        answer.put("success", errors.isEmpty());
        answer.put("message", errors.isEmpty() ? null : String.join("; ", errors));
        answer.put("data", data);
        return answer;
    }

    /**
     * 按识别号取业务数据；recur 时只取循环项
     */
    private static DynamicObject bizData(DynamicObject row, Map<String, Object> result, boolean recur) {
        // find throws when the code is null or unknown, so such a row fails before "id" is set.
        DynamicObject bizData = find("hsas_bizdata", "number", row.get("bizDataCode"));
        // The id is recorded before the recurring check, so a rejected row still reports which
        // record it was.
        result.put("id", bizData.getLong("id"));
        if (recur && !bizData.getBoolean("isrecur")) {
            throw error("业务数据{0}不是循环项，不能修改。", "BizDataNewServiceHelper_3", bizData.get("number"));
        }
        return bizData;
    }

    private static DynamicObject find(String entityName, String property, Object value) {
        // A null value skips the query and throws as not found, so an absent input field shows up
        // as a not-found error naming "null".
        DynamicObject obj = value == null ? null
            : new SWCDataServiceHelper(entityName).queryOne("", new QFilter(property, "=", value).toArray());
        if (obj == null) {
            throw error("{0}中找不到{1}={2}", "BizDataNewServiceHelper_4", entityName, property, String.valueOf(value));
        }
        return obj;
    }

    /**
     * Returns the exception instead of throwing it, so callers write throw error(...).
     */
    private static KDBizException error(String text, String key, Object... args) {
        return new KDBizException(ResManager.loadKDString(text, key, PROJECT, args));
    }

    /**
     * Builds a new DynamicObject named after the source entity, holding only its id and number, to
     * be used as the reference value.
     */
    private static DynamicObject ref(DynamicObject obj) {
        DynamicObject ref = new DynamicObject(obj.getEntityName());
        ref.set("id", obj.getLong("id"));
        ref.set("number", obj.get("number"));
        return ref;
    }
}
