/*
 * Salary files in the employee coordination scene: matches a verification bill to existing
 * salary files, saves or revokes them from the bill, gives field filters, and builds the answer
 * maps (success, message, data). The save and revoke routines take the entity as a parameter and
 * serve the employee tax data too.
 */
package kd.swc.hsas.business.coordination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.coordination.api.ext.CoordBizFieldFilterGenerator;
import kd.hr.hbp.business.coordination.api.ext.CoordBizOldMatcher;
import kd.hr.hbp.business.coordination.api.ext.CoordBizSaveHandler;
import kd.hr.hbp.business.coordination.api.ext.impl.DefaultCoordBizOldMatcher;
import kd.hr.hbp.business.coordination.model.CoordBizContext;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

/**
 * All members are static. saveRecord and revokeRecords are package-private so
 * EmployeeTaxCNCoordHelper can pass in its own entity, matcher and field table. They work as a
 * pair: saveRecord writes verifbill and revokedata on the record, and revokeRecords reads them
 * back to undo the save.
 */
public class SalaryFileCoordHelper {

    /**
     * 薪资档案字段 - 核定单字段
     */
    private static final String[][] FILE_FIELDS = {{"number", "number"}, {"name", "name"}, {"depemp", "depemp"},
        {"adminorgvid", "adminorgvid"}, {"payrollgroup", "payrollgroup"}, {"startdate", "startdate"},
        {"enddate", "enddate"}, {"status", "status"}};

    /**
     * {success:true, data}
     */
    public static Map<String, Object> success(Object data) {
        // Capacity 4 leaves room for the message key that error adds.
        Map<String, Object> result = new HashMap<>(4);
        result.put("success", Boolean.TRUE);
        result.put("data", data);
        return result;
    }

    /**
     * {success:false, message, data}
     */
    public static Map<String, Object> error(Object data, String message) {
        // Built from success so both maps carry the same data key; success is then overwritten
        // with false.
        Map<String, Object> result = success(data);
        result.put("success", Boolean.FALSE);
        result.put("message", message);
        return result;
    }

    /**
     * 按核定单匹配各实体已存在的数据
     */
    public static Map<String, List<DynamicObject>> matchExistBizObject(DynamicObject verifBill, List<String> entityList,
            CoordBizOldMatcher matcher) {
        // Each entity name maps to the matcher's list for that name; a name listed twice is
        // matched twice and keeps the later list.
        Map<String, List<DynamicObject>> result = new HashMap<>(entityList.size());
        entityList.forEach(entity -> result.put(entity, matcher.match(verifBill, entity)));
        return result;
    }

    /**
     * 按核定单保存薪资档案
     */
    public static Map<String, Object> saveBizObject(DynamicObject verifBill, CoordBizContext context) {
        // Uses the default matcher, whereas the tax data also filters by the bill's tax unit.
        return saveRecord(verifBill, context, "hsas_salaryfile", new DefaultCoordBizOldMatcher(), FILE_FIELDS);
    }

    /**
     * 按核定单撤销薪资档案（9990_S）
     */
    public static Map<String, Object> revokeSalaryFile(DynamicObject verifBill, CoordBizContext context) {
        // Uses the same matcher as saveBizObject, so revoking looks at the same records a save
        // would choose.
        return revokeRecords(verifBill, "hsas_salaryfile", new DefaultCoordBizOldMatcher());
    }

    /**
     * 各字段的数据过滤条件
     */
    public static Map<String, List<QFilter>> matchFilesForField(List<String> fullFieldKeys, Long orgId,
            String ctrlStrategy, CoordBizFieldFilterGenerator generator, String appId) {
        // Each key maps to the generator's filter list for that key, org and control strategy.
        Map<String, List<QFilter>> result = new HashMap<>(fullFieldKeys.size());
        fullFieldKeys.forEach(key -> result.put(key, generator.generate(key, orgId, ctrlStrategy)));
        return result;
    }

    /**
     * 按核定单新增或更新员工在该实体的数据：取匹配到的第一条，无则新增（员工取核定单的 employee，没有时取
     * employeev.boid）；fields 为 {实体字段, 核定单字段}，核定单有的字段才写入。先执行 BEGIN_OPERATE 处理器，再保存；记下核定单(verifbill)与被改字段的原值
     * (revokedata，新增时为空)，供撤销使用。
     */
    static Map<String, Object> saveRecord(DynamicObject verifBill, CoordBizContext context, String entity,
            CoordBizOldMatcher matcher, String[][] fields) {
        // Only the first match is updated; any further matches are left unchanged.
        List<DynamicObject> exists = matcher.match(verifBill, entity);
        SWCDataServiceHelper helper = new SWCDataServiceHelper(entity);
        DynamicObject record = exists.isEmpty() ? helper.generateEmptyDynamicObject() : exists.get(0);
        // Stays null for a new record, which is how revokeRecords later knows to delete it instead
        // of restoring values.
        DynamicObject oldValues = null;
        if (exists.isEmpty()) {
            // The bill's employee reference is used when present; only when it is absent is a bare
            // hrpi_employee holding just the id from employeev.boid used.
            DynamicObject employee = verifBill.getDynamicObject("employee");
            if (employee == null) {
                employee = new DynamicObject("hrpi_employee");
                employee.set("id", verifBill.getLong("employeev.boid"));
            }
            record.set("employee", employee);
        } else {
            // Starts empty; only the fields the bill carries are copied into it below.
            oldValues = new DynamicObject(entity);
        }
        // Example with FILE_FIELDS: a bill carrying name and status but not enddate updates name
        // and status, stores their previous values in oldValues, and leaves enddate untouched on
        // the record and absent from oldValues.
        for (String[] field : fields) {
            if (verifBill.containsProperty(field[1])) {
                if (oldValues != null) {
                    // The old value must be read before the set on the next line, or the new value
                    // would be stored as the old one.
                    oldValues.set(field[0], record.get(field[0]));
                }
                record.set(field[0], verifBill.get(field[1]));
            }
        }
        // Only the id is set on this reference; its presence marks the record as last saved
        // through coordination, which revokeRecords relies on.
        DynamicObject bill = new DynamicObject("verifbill");
        bill.set("id", verifBill.getLong("id"));
        record.set("verifbill", bill);
        record.set("revokedata", oldValues);
        // Handlers run after all fields are set and before saving, so a handler such as
        // EmployeeUniqueConflictHandler sees the final record and can stop the save by throwing.
        for (CoordBizSaveHandler handler : context.getHandlers(CoordBizContext.CoordBizStage.BEGIN_OPERATE)) {
            handler.handle(verifBill, record, context);
        }
        helper.saveOne(record);
        return success(record);
    }

    /**
     * 撤销核定单员工匹配到的数据上最近一次协同保存所做的修改：新增的删除，更新的恢复原值；返回撤销的数据id
     */
    static Map<String, Object> revokeRecords(DynamicObject verifBill, String entity, CoordBizOldMatcher matcher) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper(entity);
        List<Long> ids = new ArrayList<>(4);
        // Every matched record is examined, not only the first one that saveRecord would change.
        for (DynamicObject record : matcher.match(verifBill, entity)) {
            // Records never saved through coordination, or already revoked, have no verifbill and
            // are skipped.
            if (record.get("verifbill") == null) {
                continue;
            }
            DynamicObject oldValues = record.getDynamicObject("revokedata");
            // No stored old values means saveRecord created this record, so it is deleted rather
            // than restored.
            if (oldValues == null) {
                helper.deleteByFilter(new QFilter("id", "=", record.getLong("id")).toArray());
            } else {
                // Writes back each stored field value; fields the bill did not carry were never
                // stored and keep their current values.
                oldValues.getValues().forEach(record::set);
                // Clearing both markers makes a second revoke skip this record instead of
                // restoring it again.
                record.set("verifbill", null);
                record.set("revokedata", null);
                helper.saveOne(record);
            }
            // Ids of deleted and of restored records are both listed; the id is read from the
            // in-memory record, so a deleted record still supplies it.
            ids.add(record.getLong("id"));
        }
        return success(ids);
    }
}
