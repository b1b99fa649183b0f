/*
 * Writes extension-field values onto an employee and answers success and message.
 */
package kd.swc.hsas.business.personhr;

import java.util.Map;

import kd.swc.hsas.business.salaryfile.SalaryFileServiceHelper;

public class PersonServiceHelper {

    /**
     * 同步员工人员信息中的扩展字段
     *
     * @param param employeeId, param[扩展字段编码 -> 值]
     * @return success, message
     */
    public Map<String, Object> syncEmployeeExtField(Map<String, Object> param) {
        return SalaryFileServiceHelper.writeExtFields("hrpi_employee", param.get("employeeId"), param);
    }
}
