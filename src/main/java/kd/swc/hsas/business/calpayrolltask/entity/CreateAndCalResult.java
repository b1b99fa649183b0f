/*
 * Result of one createTask request: its unionId, payroll group, scene and period, whether it
 * succeeded with a message, and the calculation results of its persons.
 */
package kd.swc.hsas.business.calpayrolltask.entity;

import java.util.List;
import java.util.Map;

/**
 * Holds the outcome of one createTask request. Every constructor sets the four identifying fields,
 * while success, message and result stay null unless the six-argument constructor or the setters
 * fill them.
 */
public class CreateAndCalResult {

    /**
     * Carries the request's unionId under the name uniqueCode.
     */
    private String uniqueCode;

    private Long payrollGroupId;

    private Long payrollSceneId;

    private Long periodId;

    /**
     * A Boolean object rather than a primitive, so it is null, not false, after the four-argument
     * constructor; a reader must allow for null.
     */
    private Boolean success;

    private String message;

    // 核算结果，每个核算人员一条
    private List<Map<String, Object>> result;

    /**
     * Sets only the identifying fields; success, message and result stay null until a setter fills
     * them.
     */
    public CreateAndCalResult(String uniqueCode, Long payrollGroupId, Long payrollSceneId, Long periodId) {
        this.uniqueCode = uniqueCode;
        this.payrollGroupId = payrollGroupId;
        this.payrollSceneId = payrollSceneId;
        this.periodId = periodId;
    }

    /**
     * Delegates to the four-argument constructor first so the identifying fields are set the same
     * way in both, then adds the outcome; result still stays null.
     */
    public CreateAndCalResult(String uniqueCode, Long payrollGroupId, Long payrollSceneId, Long periodId, Boolean success, String message) {
        this(uniqueCode, payrollGroupId, payrollSceneId, periodId);
        this.success = success;
        this.message = message;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public Long getPayrollGroupId() {
        return payrollGroupId;
    }

    public void setPayrollGroupId(Long payrollGroupId) {
        this.payrollGroupId = payrollGroupId;
    }

    public Long getPayrollSceneId() {
        return payrollSceneId;
    }

    public void setPayrollSceneId(Long payrollSceneId) {
        this.payrollSceneId = payrollSceneId;
    }

    public Long getPeriodId() {
        return periodId;
    }

    public void setPeriodId(Long periodId) {
        this.periodId = periodId;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show in this object.
     */
    public List<Map<String, Object>> getResult() {
        return result;
    }

    public void setResult(List<Map<String, Object>> result) {
        this.result = result;
    }
}
