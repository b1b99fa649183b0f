/*
 * Matches salary files to the given conditions and synchronises their extension fields.
 */
package kd.swc.hsas.business.salaryfile;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.MapUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

/**
 * The matching methods are instance methods and the extension-field methods are static; result
 * also builds the success and message maps of the other salary file helpers in this package.
 */
public class SalaryFileServiceHelper {

    private static final String FILE = "hsas_salaryfile";

    /**
     * 匹配薪资档案，每组条件(depEmpId, endDate)返回depEmpId、queryRowCount、salaryFileIds
     */
    public List<Map<String, Object>> matchSalaryFile(List<Map<String, Object>> params) {
        // Gives one result per condition, in input order, with no check for a missing depEmpId or
        // endDate.
        return params.stream().map(this::match).collect(Collectors.toList());
    }

    /**
     * 匹配薪资档案并校验，缺少depEmpId或endDate的条件返回message
     */
    public List<Map<String, Object>> matchSalaryFileAndValidate(List<Map<String, Object>> params) {
        return params.stream().map(param -> {
            // Both keys must be non-null; otherwise the result has only depEmpId, which may be
            // null, and message, without queryRowCount or salaryFileIds.
            if (param.get("depEmpId") != null && param.get("endDate") != null) {
                return match(param);
            }
            Map<String, Object> result = new HashMap<>(4);
            result.put("depEmpId", param.get("depEmpId"));
            result.put("message", ResManager.loadKDString("任职经历ID和截止日期不能为空。",
                    "SalaryFileServiceHelper_0", "swc-hsas-business"));
            return result;
        }).collect(Collectors.toList());
    }

    /**
     * 任职经历在截止日期有效的薪资档案
     */
    private Map<String, Object> match(Map<String, Object> param) {
        Date endDate = DynamicObject.toDate(param.get("endDate"));
        // Both bounds are inclusive: a file whose startdate or enddate equals endDate still
        // matches.
        QFilter filter = new QFilter("depemp.id", "=", param.get("depEmpId"))
                .and(new QFilter("startdate", "<=", endDate)).and(new QFilter("enddate", ">=", endDate));
        List<Long> ids = Arrays.stream(new SWCDataServiceHelper(FILE).queryOriginalArray("id", filter.toArray()))
                .map(file -> file.getLong("id")).collect(Collectors.toList());
        Map<String, Object> result = new HashMap<>(4);
        result.put("depEmpId", param.get("depEmpId"));
        // queryRowCount is the size of salaryFileIds: 0 when no file is valid, and above 1 when
        // several files of the same depEmpId cover endDate.
        result.put("queryRowCount", ids.size());
        result.put("salaryFileIds", ids);
        return result;
    }

    /**
     * 同步薪资档案扩展字段
     * @param param salaryFileId, param[扩展字段编码 -> 值]
     */
    public static Map<String, Object> syncSalaryFileExtField(Map<String, Object> param) {
        // The whole param map is passed and writeExtFields reads only its param entry, so
        // salaryFileId only picks the record and is never written.
        return writeExtFields(FILE, param.get("salaryFileId"), param);
    }

    /**
     * 同步扩展字段到待处理协作：实体entity中引用salaryFileIds且dealstatus不为1的记录
     * @param param entity, salaryFileIds, param[扩展字段编码 -> 值]
     */
    public static Map<String, Object> syncExtFieldToDealColla(Map<String, Object> param) {
        String entity = MapUtils.getString(param, "entity");
        // Only ids are selected here; writeExtFields loads each record again in full before
        // writing it.
        DynamicObject[] records = new SWCDataServiceHelper(entity).queryOriginalArray("id",
                new QFilter("salaryfile.id", "in", param.get("salaryFileIds")).and(new QFilter("dealstatus", "!=", "1")).toArray());
        for (DynamicObject record : records) {
            Map<String, Object> result = writeExtFields(entity, record.getLong("id"), param);
            // The loop stops at the first failing record and answers its failure; records written
            // before it stay saved and the rest are left untouched.
            if (!MapUtils.getBooleanValue(result, "success")) {
                return result;
            }
        }
        // The count is every matched record, so when none match this is a success that reports 0.
        return result(true, ResManager.loadKDString("已同步{0}条待处理记录。", "SalaryFileServiceHelper_1", "swc-hsas-business", records.length));
    }

    /**
     * 将param中的扩展字段写到实体的一条记录上，记录不存在或含记录没有的字段时失败
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> writeExtFields(String entity, Object id, Map<String, Object> param) {
        // Without a param entry the map is empty: no field is checked or set, yet the record must
        // exist and is saved unchanged.
        Map<String, Object> fields = MapUtils.getMap(param, "param", Collections.emptyMap());
        SWCDataServiceHelper helper = new SWCDataServiceHelper(entity);
        DynamicObject record = helper.queryOne(id);
        if (record == null) {
            return result(false, ResManager.loadKDString("{0}中不存在ID为{1}的记录。", "SalaryFileServiceHelper_2",
                    "swc-hsas-business", entity, String.valueOf(id)));
        }
        // All unknown keys are gathered before any value is set, so one unknown key keeps every
        // field from being written; with keys a and b missing the message names a,b.
        String unknown = fields.keySet().stream().filter(key -> !record.containsProperty(key))
                .collect(Collectors.joining(","));
        if (!unknown.isEmpty()) {
            return result(false, ResManager.loadKDString("{0}中不存在字段：{1}。", "SalaryFileServiceHelper_3",
                    "swc-hsas-business", entity, unknown));
        }
        fields.forEach(record::set);
        helper.saveOne(record);
        return result(true, ResManager.loadKDString("同步成功。", "SalaryFileServiceHelper_4", "swc-hsas-business"));
    }

    /**
     * The message may be null, and callers add further keys such as data, id or number to the map
     * returned.
     */
    static Map<String, Object> result(boolean success, String message) {
        Map<String, Object> result = new HashMap<>(4);
        result.put("success", success);
        result.put("message", message);
        return result;
    }
}
