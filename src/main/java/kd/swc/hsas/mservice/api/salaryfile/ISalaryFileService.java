/*
 * Microservice interface for salary files: names, admin org versions, matching, saving, tax file
 * relations and extension fields.
 */
package kd.swc.hsas.mservice.api.salaryfile;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ISalaryFileService {

    /** 刷新员工的薪资档案名称 */
    void refreshFileName(Set<Long> employeeIds);

    /** 刷新员工的薪资档案行政组织版本 */
    void refreshAdminorgVid(Set<Long> employeeIds);

    /** 匹配薪资档案 */
    List<Map<String, Object>> matchSalaryFile(List<Map<String, Object>> params);

    /** 匹配薪资档案并校验 */
    List<Map<String, Object>> matchSalaryFileAndValidate(List<Map<String, Object>> params);

    /** 任职经历在生效时间是否有薪资档案 */
    Map<String, Object> matchSalaryFile(long depEmpId, Date effectTime);

    /** 保存薪资档案 */
    Map<String, Object> saveSalaryFile(List<Map<String, Object>> params);

    /** 关联薪资档案与税务档案 */
    Map<String, Object> relateSalaryWithTaxFile(Map<String, Object> params);

    /** 根据员工查询薪资档案 */
    Map<String, Object> querySalaryFileBoByEmp(Map<String, Object> param);

    /** 同步薪资档案扩展字段 */
    Map<String, Object> syncSalaryFileExtField(Map<String, Object> param);

    /** 同步扩展字段到待处理协作 */
    Map<String, Object> syncExtFieldToDealColla(Map<String, Object> param);
}
