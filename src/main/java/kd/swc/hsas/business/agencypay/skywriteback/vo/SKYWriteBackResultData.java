/*
 * Outcome of one SKY write-back row: the bill and entry it named, success and message.
 */
package kd.swc.hsas.business.agencypay.skywriteback.vo;

public class SKYWriteBackResultData {

    /**
     * Copied from the param. For a bill that was not found, it is also the id named in the
     * message.
     */
    private Long sourceBillId;
    private String sourceBillNumber;
    /**
     * The entry the row named; null when the param had none, which always gives a failed row.
     */
    private Long sourceEntryId;
    private Long entryId;
    /**
     * True only when the entry was found and its state set. The bill is saved after all of its
     * rows, so a failing save throws rather than turning rows false.
     */
    private boolean success;
    /**
     * Null on success; on failure a text such as "entry not found, sourceEntryId=5" or "bill not
     * found, sourceBillId=7".
     */
    private String message;

    public Long getSourceBillId() {
        return sourceBillId;
    }

    public void setSourceBillId(Long sourceBillId) {
        this.sourceBillId = sourceBillId;
    }

    public String getSourceBillNumber() {
        return sourceBillNumber;
    }

    public void setSourceBillNumber(String sourceBillNumber) {
        this.sourceBillNumber = sourceBillNumber;
    }

    public Long getSourceEntryId() {
        return sourceEntryId;
    }

    public void setSourceEntryId(Long sourceEntryId) {
        this.sourceEntryId = sourceEntryId;
    }

    public Long getEntryId() {
        return entryId;
    }

    public void setEntryId(Long entryId) {
        this.entryId = entryId;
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
