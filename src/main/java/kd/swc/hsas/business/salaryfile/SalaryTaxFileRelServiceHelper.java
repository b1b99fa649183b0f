/*
 * Saves, relates, matches and deletes relations between salary files and tax files
 * (hsas_salarytaxfilerel: salaryfile, taxfile; a tax file itc_taxfile has an employee).
 */
package kd.swc.hsas.business.salaryfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.swc.hsas.common.enums.ResultStatusEnum;
import kd.swc.hsas.common.utils.BaseResult;
import kd.swc.hsas.common.utils.RefUtils;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class SalaryTaxFileRelServiceHelper {

    /**
     * REL and TAX are shared by every static method, while salary files get a new helper on each
     * call.
     */
    private static final SWCDataServiceHelper REL = new SWCDataServiceHelper("hsas_salarytaxfilerel");

    private static final SWCDataServiceHelper TAX = new SWCDataServiceHelper("itc_taxfile");

    /**
     * 保存或更新薪资-税务档案关系（cond: salaryFileId, taxFileId），isUpdate时替换已有关系
     */
    public static Map<String, Object> saveOrUpdateSalaryTaxFileRel(Map<String, Object> cond, boolean isUpdate) {
        // A missing salaryFileId or taxFileId becomes 0 through getLongValue, and relate then
        // reports fail unless a record with id 0 exists.
        Map<String, Object> result = relate(MapUtils.getLongValue(cond, "salaryFileId"), MapUtils.getLongValue(cond, "taxFileId"), isUpdate);
        // Adds a boolean next to the status string, and both waitDeal and fail give false.
        result.put("success", "success".equals(result.get("status")));
        return result;
    }

    /**
     * 批量关联薪资-税务档案关系：每个税务档案（cond: taxFileIds）关联其员工的薪资档案
     */
    public static Map<String, Object> batchRelateSalaryTaxFile(Map<String, Object> cond) {
        List<Map<String, Object>> data = new ArrayList<>(10);
        // Every salary file of the tax file's employee is related to it with isUpdate false, so
        // one tax file can give several rows or none, and ids that match no tax file give none.
        for (DynamicObject taxFile : TAX.queryOriginalArray("id,employee", new QFilter("id", "in", cond.get("taxFileIds")).toArray())) {
            salaryFileIds(taxFile).forEach(fileId -> data.add(relate(fileId, taxFile.getLong("id"), false)));
        }
        Map<String, Object> result = count(data);
        // Only fail rows make this false: 2 success rows and 1 waitDeal row still give true, and
        // so does an empty result.
        result.put("success", MapUtils.getIntValue(result, "failRows") == 0);
        return result;
    }

    /**
     * 根据税务档案（cond: taxFileId）匹配薪资档案：data为其员工的薪资档案ID
     */
    public static Map<String, Object> matchSalaryFileByTaxFile(Map<String, Object> cond) {
        DynamicObject taxFile = TAX.queryOne(cond.get("taxFileId"));
        // data is null when the tax file is missing; otherwise it is a list, empty when the
        // employee has no salary file.
        Map<String, Object> result = SalaryFileServiceHelper.result(taxFile != null, taxFile != null ? null : notFound(cond.get("taxFileId")));
        result.put("data", taxFile == null ? null : salaryFileIds(taxFile));
        return result;
    }

    private static String notFound(Object taxFileId) {
        return ResManager.loadKDString("税务档案不存在：{0}。", "SalaryTaxFileRelServiceHelper_0", "swc-hsas-business", String.valueOf(taxFileId));
    }

    private static List<Long> salaryFileIds(DynamicObject taxFile) {
        // Files are matched by employee only, without any date or status condition.
        return Arrays.stream(new SWCDataServiceHelper("hsas_salaryfile").queryOriginalArray("id",
                new QFilter("employee.id", "=", taxFile.getLong("employee")).toArray())).map(file -> file.getLong("id")).collect(Collectors.toList());
    }

    /**
     * 关联薪资档案与税务档案（params: data[salaryFileId, taxFileId]），无data时只有message
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> relateSalaryWithTaxFile(Map<String, Object> params) {
        List<Map<String, Object>> rows = (List<Map<String, Object>>) params.get("data");
        // Null or empty data answers a map with only message, without success or any row counts.
        if (CollectionUtils.isEmpty(rows)) {
            Map<String, Object> result = new HashMap<>(4);
            result.put("message", ResManager.loadKDString("参数data为空。", "SalaryTaxFileRelServiceHelper_1", "swc-hsas-business"));
            return result;
        }
        // Rows are related in input order and never replace an existing relation, since isUpdate
        // is false.
        return count(rows.stream().map(row -> relate(MapUtils.getLongValue(row, "salaryFileId"), MapUtils.getLongValue(row, "taxFileId"), false))
                .collect(Collectors.toList()));
    }

    private static Map<String, Object> count(List<Map<String, Object>> data) {
        Map<String, Object> result = new HashMap<>(8);
        // Each count is present even at 0, under failRows, successRows and waitDealRows; statuses
        // success, fail, success give 1, 2 and 0.
        for (String status : new String[] {"fail", "success", "waitDeal"}) {
            result.put(status + "Rows", (int) data.stream().filter(row -> status.equals(row.get("status"))).count());
        }
        result.put("data", data);
        return result;
    }

    /**
     * 档案或税务档案不存在时fail，已关联其他税务档案且不更新时waitDeal
     */
    private static Map<String, Object> relate(long fileId, long taxFileId, boolean isUpdate) {
        Map<String, Object> result = new HashMap<>(8);
        result.put("salaryFileId", fileId);
        result.put("taxFileId", taxFileId);
        boolean fileExists = new SWCDataServiceHelper("hsas_salaryfile").isExists(new QFilter("id", "=", fileId).toArray());
        // The relation is looked up by salary file alone and a single one is taken; its taxfile
        // decides the waitDeal case below.
        DynamicObject rel = REL.queryOne("id,taxfile", new QFilter("salaryfile.id", "=", fileId).toArray());
        // A missing salary file is reported first, even when the tax file is missing too.
        if (!fileExists || !TAX.isExists(new QFilter("id", "=", taxFileId).toArray())) {
            result.put("status", "fail");
            result.put("message", fileExists ? notFound(taxFileId) : ResManager.loadKDString("薪资档案不存在：{0}。",
                    "SalaryTaxFileRelServiceHelper_2", "swc-hsas-business", String.valueOf(fileId)));
        } else if (rel != null && rel.getLong("taxfile") != taxFileId && !isUpdate) {
            // Reached only when the relation points to another tax file and isUpdate is false; a
            // relation to the same tax file falls to the branch below and is saved again, and with
            // isUpdate an existing relation gets the new tax file.
            result.put("status", "waitDeal");
            result.put("message", ResManager.loadKDString("薪资档案已关联其他税务档案。", "SalaryTaxFileRelServiceHelper_3", "swc-hsas-business"));
        } else {
            // Only a new relation gets its salaryfile; an existing one keeps its own.
            if (rel == null) {
                rel = REL.generateEmptyDynamicObject();
                rel.set("salaryfile", RefUtils.ref("hsas_salaryfile", fileId));
            }
            rel.set("taxfile", RefUtils.ref("itc_taxfile", taxFileId));
            // id holds whatever saveOne answers for the relation.
            result.put("id", REL.saveOne(rel));
            result.put("status", "success");
        }
        return result;
    }

    /**
     * 按薪资档案删除薪资-税务档案关系
     */
    public static BaseResult deleteSalaryTaxFileRel(List<Long> salaryFileIds) {
        return delete("salaryfile.id", salaryFileIds);
    }

    /**
     * 按税务档案删除薪资-税务档案关系
     */
    public static BaseResult deleteSalaryTaxFileRelByTax(List<Long> taxFileIds) {
        return delete("taxfile.id", taxFileIds);
    }

    private static BaseResult delete(String property, List<Long> ids) {
        // A null or empty list answers a failure with the ERROR code and null data, without
        // deleting anything.
        if (CollectionUtils.isEmpty(ids)) {
            return new BaseResult(false, ResultStatusEnum.ERROR.getCode(), ResManager.loadKDString("参数为空。", "SalaryTaxFileRelServiceHelper_4", "swc-hsas-business"), null);
        }
        // success is true even when the filter deleted nothing; data and the message carry the
        // count.
        int count = REL.deleteByFilter(new QFilter(property, "in", ids).toArray());
        return new BaseResult(true, ResultStatusEnum.INFO.getCode(),
                ResManager.loadKDString("已删除{0}条薪资-税务档案关系。", "SalaryTaxFileRelServiceHelper_5", "swc-hsas-business", count), count);
    }
}
