/*
 * Calculates the persons of a payroll calculation task, checks whether a task may be rolled back,
 * and calculates persons for settlement.
 */
package kd.swc.hsas.business.cal.service;

import java.util.List;
import java.util.Map;

public class SalaryCalService {

    /**
     * 核算，返回 success、message、calTaskId、calRecordId、data
     */
    public Map<String, Object> salaryCal(Long calTaskId, List<Long> calPersonIds, boolean isSync, Long calRecordId) {
        throw new UnsupportedOperationException("area C");
    }

    /**
     * 核算回滚前校验任务，可回滚时返回空
     */
    public String cancelCalCheck(Long calTaskId) {
        throw new UnsupportedOperationException("area C");
    }

    /**
     * 结算计算，返回 核算名单ID -> 核算结果
     */
    public Map<Long, Map<String, Object>> calculateForSettlement(Long calTaskId, List<Long> calPersonIds, String batchNum, Long calRecordId) {
        throw new UnsupportedOperationException("area C");
    }
}
