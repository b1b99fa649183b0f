/*
 * One request of addPerson: the salary files to add to an existing calculation task.
 */
package kd.swc.hsas.business.calpayrolltask.entity;

import java.util.List;

public class AddPersonRequest {

    private String unionId;

    private Long calTaskId;

    // 薪资档案ID列表
    private List<Long> salaryFiles;

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public Long getCalTaskId() {
        return calTaskId;
    }

    public void setCalTaskId(Long calTaskId) {
        this.calTaskId = calTaskId;
    }

    public List<Long> getSalaryFiles() {
        return salaryFiles;
    }

    public void setSalaryFiles(List<Long> salaryFiles) {
        this.salaryFiles = salaryFiles;
    }
}
