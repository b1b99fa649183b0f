/*
 * Result of one addPerson request: its unionId and a message.
 */
package kd.swc.hsas.business.calpayrolltask.entity;

/**
 * Plain holder built with both values at once; the setters let a caller overwrite either later.
 * Neither value is checked, so a null unionId or message is kept as given.
 */
public class AddPersonResult {

    private String unionId;

    private String message;

    public AddPersonResult(String unionId, String message) {
        this.unionId = unionId;
        this.message = message;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
