/*
 * One request of createTask: a calculation task to create for a payroll group, scene and period,
 * the salary files to put on its calculation list, and the calculation type to run.
 */
package kd.swc.hsas.business.calpayrolltask.entity;

import java.util.List;

public class CreateTaskRequest {

    // 请求唯一标识
    private String unionId;

    // 任务类型，"0"为通用类型
    private String taskType;

    // 是否隐藏，未传时为false
    private Boolean hide = Boolean.FALSE;

    private Long payrollGroupId;

    private Long payrollSceneId;

    private Long periodId;

    // 计算类型：preTaxCal、afterTaxCal、cal
    private String calType;

    // 薪资档案ID列表
    private List<Long> salaryFiles;

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public Boolean getHide() {
        return hide;
    }

    public void setHide(Boolean hide) {
        this.hide = hide;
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

    public String getCalType() {
        return calType;
    }

    public void setCalType(String calType) {
        this.calType = calType;
    }

    public List<Long> getSalaryFiles() {
        return salaryFiles;
    }

    public void setSalaryFiles(List<Long> salaryFiles) {
        this.salaryFiles = salaryFiles;
    }
}
