/*
 * Microservice interface of payroll accounting: salary-tax file relations, salary-file matching,
 * pay-node times, item, function and grade lists, and tax API tasks.
 */
package kd.swc.hsas.mservice.api;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Every list query here takes one params map and answers a map, while the SalaryItemQueryService
 * methods of the same names take typed arguments such as orgId and countryId and answer lists. The
 * two delete methods take ids as one String and answer a map, whereas those of
 * SalaryTaxFileRelServiceHelper take List<Long> and answer a BaseResult, whose toMap gives
 * success, code, message and data. saveOrUpdateSalaryTaxFileRel takes only cond here, while the
 * helper of that name also needs isUpdate. matchSalaryFileByTaxFile, batchRelateSalaryTaxFile and
 * matchSalaryFile take the same arguments as the helpers of those names.
 */
public interface IHSASService {

    /** 解密字段 */
    String decode(String encryptType, long personId, long salaryfileId, String encryptedValue);

    /** 保存或更新薪资-税务档案关系 */
    Map<String, Object> saveOrUpdateSalaryTaxFileRel(Map<String, Object> cond);

    /** 批量关联薪资-税务档案关系 */
    Map<String, Object> batchRelateSalaryTaxFile(Map<String, Object> cond);

    /** 根据税务档案匹配薪资档案 */
    Map<String, Object> matchSalaryFileByTaxFile(Map<String, Object> cond);

    /** 匹配薪资档案 */
    List<Map<String, Object>> matchSalaryFile(List<Map<String, Object>> params);

    /** 删除薪资-税务档案关系，通过薪资档案判断（JSON数组） */
    Map<String, Object> deleteSalaryTaxFileRel(String ids);

    /** 删除薪资-税务档案关系，通过税务档案判断（JSON数组） */
    Map<String, Object> deleteSalaryTaxFileRelByTax(String taxFileIds);

    /** 查询发放节点时间 */
    Map<String, Object> queryPayNodeTime(Map<String, Object> params);

    /** 批量查询多个组织的发放节点时间 */
    Map<String, Object> queryPayNodeTimes(List<Map<String, Object>> params);

    /** 查询薪酬项目列表 */
    Map<String, Object> querySalaryItemList(Map<String, Object> params);

    /** 查询取数项目列表 */
    Map<String, Object> queryFetchItemList(Map<String, Object> params);

    /** 查询业务项目列表 */
    Map<String, Object> queryBizItemList(Map<String, Object> params);

    /** 查询考勤业务项目列表 */
    Map<String, Object> queryAttBizItemList(Map<String, Object> params);

    /** 查询支持项目列表 */
    Map<String, Object> querySupportItemList(Map<String, Object> params);

    /** 查询累加器列表 */
    Map<String, Object> queryAccumulatorList(Map<String, Object> params);

    /** 查询函数列表 */
    Map<String, Object> queryFuncList(Map<String, Object> params);

    /** 查询数据分级列表 */
    Map<String, Object> queryDataGradeList(Map<String, Object> params);

    /** 查询标准项目列表 */
    Map<String, Object> queryStandardItemList(Map<String, Object> params);

    /** 查询调薪属性列表 */
    Map<String, Object> queryAdjPropertyList(Map<String, Object> params);

    /** 创建个税直连任务 */
    Map<String, Object> createTaxApiTask(String taskTypeEnumStr, List<DynamicObject> bizData, Map<String, Object> param);
}
