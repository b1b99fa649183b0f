/*
 * OpenAPI response row for one business data: its code, id, and whether the operation on it
 * succeeded, with the reason when it did not.
 */
package kd.swc.hsas.business.openapi.bizdata.model.response;

public class BizDataCommonResponseModel {

    private String bizDataCode;
    private Long id;
    private boolean success;
    private String message;

    public String getBizDataCode() {
        return bizDataCode;
    }

    public void setBizDataCode(String bizDataCode) {
        this.bizDataCode = bizDataCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
