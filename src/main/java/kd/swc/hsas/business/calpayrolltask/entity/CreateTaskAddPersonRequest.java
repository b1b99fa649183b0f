/*
 * One request of createAndAutoAddPerson: a calculation task to create for a payroll group, scene
 * and period; its calculation list is filled with the group's salary files valid in the period.
 */
package kd.swc.hsas.business.calpayrolltask.entity;

public class CreateTaskAddPersonRequest {

    // 请求唯一标识
    private String unionId;

    // 任务类型，"0"为通用类型
    private String taskType;

    // 是否隐藏，未传时为false
    private Boolean hide = Boolean.FALSE;

    private Long payrollGroupId;

    private Long payrollSceneId;

    private Long periodId;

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
}
