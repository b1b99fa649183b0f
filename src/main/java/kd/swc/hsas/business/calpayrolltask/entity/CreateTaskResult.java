/*
 * What createTaskAndAddPerson made for one request: the request's unionId as unique code, the new
 * task id (0 when creation failed) and the ids of its calculation persons.
 */
package kd.swc.hsas.business.calpayrolltask.entity;

import java.util.List;

public class CreateTaskResult {

    private String uniqueCode;

    private Long taskId;

    private List<Long> personIdList;

    public CreateTaskResult(String uniqueCode, Long taskId, List<Long> personIdList) {
        this.uniqueCode = uniqueCode;
        this.taskId = taskId;
        this.personIdList = personIdList;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public List<Long> getPersonIdList() {
        return personIdList;
    }

    public void setPersonIdList(List<Long> personIdList) {
        this.personIdList = personIdList;
    }
}
