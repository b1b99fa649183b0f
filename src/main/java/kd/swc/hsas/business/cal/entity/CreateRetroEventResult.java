/*
 * Result of one retro event request: its salary file, the new event id, success and a message.
 */
package kd.swc.hsas.business.cal.entity;

public class CreateRetroEventResult {

    private Long salaryFileId;

    private Long retroEventId;

    private Boolean success;

    private String message;

    public CreateRetroEventResult(Long salaryFileId, Long retroEventId, Boolean success, String message) {
        this.salaryFileId = salaryFileId;
        this.retroEventId = retroEventId;
        this.success = success;
        this.message = message;
    }

    public Long getSalaryFileId() {
        return salaryFileId;
    }

    public Long getRetroEventId() {
        return retroEventId;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
