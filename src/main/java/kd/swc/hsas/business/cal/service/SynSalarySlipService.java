/*
 * Releases, re-releases and recovers the salary slips of calculation persons.
 */
package kd.swc.hsas.business.cal.service;

import java.util.List;
import java.util.Map;

import kd.swc.hsbp.common.dto.salary.CalSalarySlipViewDTO;

public class SynSalarySlipService {

    /**
     * 发布工资条
     */
    public Map<String, Object> releaseSalarySlipForSync(Long calTaskId, List<Long> calPersonIds, CalSalarySlipViewDTO salarySlipView) {
        throw new UnsupportedOperationException("area D");
    }

    /**
     * 重新发布工资条
     */
    public Map<String, Object> repeatReleaseSalarySlipForSync(Long calTaskId, List<Long> calPersonIds, CalSalarySlipViewDTO salarySlipView) {
        throw new UnsupportedOperationException("area D");
    }

    /**
     * 收回工资条
     */
    public Map<String, Object> recoverSalarySlipForSync(Long calTaskId, List<Long> calPersonIds) {
        throw new UnsupportedOperationException("area D");
    }
}
