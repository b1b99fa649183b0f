/*
 * Microservice interface for updating the pay settings of employees.
 */
package kd.swc.hsas.mservice.api.salaryfile;

import java.util.Map;

public interface IPaySettingService {

    /** 同步更新员工发薪设置 */
    Map<String, Object> synUpdateEmployeePaySetting(Map<String, Object> param);
}
