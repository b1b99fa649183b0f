/*
 * Stand-in for the HR person-info custom validate parameter: the ids to check.
 */
package kd.sdk.hr.hrpi.common.entity;

import java.util.List;

public class CustomValidateRuleParam {

    private List<Long> employeeIdList;

    private List<Long> assignmentIdList;

    private List<Long> empPosOrgRelIdList;

    public List<Long> getEmployeeIdList() {
        return employeeIdList;
    }

    public void setEmployeeIdList(List<Long> employeeIdList) {
        this.employeeIdList = employeeIdList;
    }

    public List<Long> getAssignmentIdList() {
        return assignmentIdList;
    }

    public void setAssignmentIdList(List<Long> assignmentIdList) {
        this.assignmentIdList = assignmentIdList;
    }

    public List<Long> getEmpPosOrgRelIdList() {
        return empPosOrgRelIdList;
    }

    public void setEmpPosOrgRelIdList(List<Long> empPosOrgRelIdList) {
        this.empPosOrgRelIdList = empPosOrgRelIdList;
    }
}
