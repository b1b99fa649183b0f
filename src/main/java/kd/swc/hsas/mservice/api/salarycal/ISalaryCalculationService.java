/*
 * Microservice interface for synchronous calculation, rollback and settlement calculation.
 */
package kd.swc.hsas.mservice.api.salarycal;

import java.util.Map;

public interface ISalaryCalculationService {

    /** 同步核算 */
    Map<String, Object> salaryCalForSync(Map<String, Object> param);

    /** 同步核算回滚 */
    Map<String, Object> calRollBackForSync(Map<String, Object> param);

    /** 结算计算 */
    Map<String, Object> calculateForSettlement(Map<String, Object> param);
}
