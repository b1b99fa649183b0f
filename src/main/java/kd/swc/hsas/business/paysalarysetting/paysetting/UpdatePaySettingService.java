/*
 * Sets the pay setting of employees' salary files to each employee's current bank card.
 */
package kd.swc.hsas.business.paysalarysetting.paysetting;

import java.util.List;
import java.util.Map;

import kd.bos.entity.api.ApiResult;
import kd.swc.hsas.business.paysalarysetting.paysetting.entity.UpdatePaySettingResult;

public class UpdatePaySettingService {

    /**
     * 更新员工薪资档案的发薪设置
     *
     * @param employeeIds 员工id
     * @param checkPermission 是否按 appId 校验权限
     * @param addOpLog 是否按 appId 记录操作日志
     * @param appId 应用id
     */
    public UpdatePaySettingResult synUpdatePaySetting(List<Long> employeeIds, Boolean checkPermission,
            Boolean addOpLog, String appId) {
        throw new UnsupportedOperationException("area G");
    }

    /**
     * 按参数更新员工薪资档案的发薪设置
     */
    public ApiResult synUpdateEmployeePaySetting(Map<String, Object> param) {
        throw new UnsupportedOperationException("area G");
    }
}
