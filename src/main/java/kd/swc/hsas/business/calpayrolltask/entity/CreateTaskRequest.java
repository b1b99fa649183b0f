/*
 * One request of createTask: a calculation task to create for a payroll group, scene and period,
 * the salary files to put on its calculation list, and the calculation type to run.
 */
package kd.swc.hsas.business.calpayrolltask.entity;

import java.util.List;

public class CreateTaskRequest extends CreateTaskAddPersonRequest {

    // 计算类型：preTaxCal、afterTaxCal、cal
    private String calType;

    // 薪资档案ID列表
    private List<Long> salaryFiles;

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
