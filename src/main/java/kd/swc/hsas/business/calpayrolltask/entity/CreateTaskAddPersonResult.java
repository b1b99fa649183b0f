/*
 * Result of one createAndAutoAddPerson request: its unionId, the new task id (null on failure)
 * and a message.
 */
package kd.swc.hsas.business.calpayrolltask.entity;

public class CreateTaskAddPersonResult {

    private String unionId;

    private Long taskId;

    private String message;

    public CreateTaskAddPersonResult(String unionId, Long taskId, String message) {
        this.unionId = unionId;
        this.taskId = taskId;
        this.message = message;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
