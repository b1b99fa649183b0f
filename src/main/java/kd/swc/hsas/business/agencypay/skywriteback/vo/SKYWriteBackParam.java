/*
 * One row of a SKY pay-result write-back: the bill and entry it names, its status and description.
 */
package kd.swc.hsas.business.agencypay.skywriteback.vo;

public class SKYWriteBackParam {

    /**
     * Id of the agency pay bill the row names; AgentPayResultStatusHandler groups rows by it and
     * loads the bill with it.
     */
    private Long sourceBillId;
    /**
     * Only copied into the result row; AgentPayResultStatusHandler does not set it, so its rows
     * carry null here.
     */
    private String sourceBillNumber;
    /**
     * Matched against the id of an entry in the bill's entryentity. A null value matches no entry
     * and gives a failed row.
     */
    private Long sourceEntryId;
    /**
     * Only copied into the result row; it plays no part in finding the entry.
     */
    private Long entryId;
    /**
     * Written into the matched entry's paystate.
     */
    private String status;
    /**
     * Written into the entry's description as given. A null value replaces the entry's earlier
     * text too.
     */
    private String description;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
