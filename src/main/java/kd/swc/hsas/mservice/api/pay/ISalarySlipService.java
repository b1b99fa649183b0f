/*
 * Microservice interface for releasing, re-releasing and recovering salary slips.
 */
package kd.swc.hsas.mservice.api.pay;

import java.util.Map;

public interface ISalarySlipService {

    /** 发布工资条 */
    Map<String, Object> releaseSalarySlipForSync(Map<String, Object> param);

    /** 重新发布工资条 */
    Map<String, Object> repeatReleaseSalarySlipForSync(Map<String, Object> param);

    /** 收回工资条 */
    Map<String, Object> recoverSalarySlipForSync(Map<String, Object> param);
}
