/*
 * Result of one retro event request: its unionId, the new event id, success and a message.
 */
package kd.swc.hsas.business.cal.entity;

public class CreateRetroEventResult {

    private String unionId;

    private Long retroEventId;

    private Boolean success;

    private String message;

    public CreateRetroEventResult() {
    }

    public CreateRetroEventResult(String unionId, Long retroEventId, Boolean success, String message) {
        this.unionId = unionId;
        this.retroEventId = retroEventId;
        this.success = success;
        this.message = message;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public Long getRetroEventId() {
        return retroEventId;
    }

    public void setRetroEventId(Long retroEventId) {
        this.retroEventId = retroEventId;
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
}
