/*
 * Saves, relates, matches and deletes relations between salary files and tax files.
 */
package kd.swc.hsas.business.salaryfile;

import java.util.List;
import java.util.Map;

import kd.swc.hsas.common.utils.BaseResult;

public class SalaryTaxFileRelServiceHelper {

    /**
     * 保存或更新薪资-税务档案关系
     */
    public static Map<String, Object> saveOrUpdateSalaryTaxFileRel(Map<String, Object> cond, boolean isUpdate) {
        throw new UnsupportedOperationException("area E");
    }

    /**
     * 批量关联薪资-税务档案关系
     */
    public static Map<String, Object> batchRelateSalaryTaxFile(Map<String, Object> cond) {
        throw new UnsupportedOperationException("area E");
    }

    /**
     * 根据税务档案匹配薪资档案
     */
    public static Map<String, Object> matchSalaryFileByTaxFile(Map<String, Object> cond) {
        throw new UnsupportedOperationException("area E");
    }

    /**
     * 关联薪资档案与税务档案，返回结果含failRows、successRows、waitDealRows
     */
    public static Map<String, Object> relateSalaryWithTaxFile(Map<String, Object> params) {
        throw new UnsupportedOperationException("area E");
    }

    /**
     * 按薪资档案删除薪资-税务档案关系
     */
    public static BaseResult deleteSalaryTaxFileRel(List<Long> salaryFileIds) {
        throw new UnsupportedOperationException("area E");
    }

    /**
     * 按税务档案删除薪资-税务档案关系
     */
    public static BaseResult deleteSalaryTaxFileRelByTax(List<Long> taxFileIds) {
        throw new UnsupportedOperationException("area E");
    }
}
