/*
 * Stand-in for the HR person-info custom validate result: success (true unless set) and the
 * errors per employee.
 */
package kd.sdk.hr.hrpi.common.entity;

import java.util.List;

public class CustomValidateRuleResult {

    private boolean success = true;

    private List<CustomValidateErrorResult> employeeErrorInfoList;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<CustomValidateErrorResult> getEmployeeErrorInfoList() {
        return employeeErrorInfoList;
    }

    public void setEmployeeErrorInfoList(List<CustomValidateErrorResult> employeeErrorInfoList) {
        this.employeeErrorInfoList = employeeErrorInfoList;
    }
}
