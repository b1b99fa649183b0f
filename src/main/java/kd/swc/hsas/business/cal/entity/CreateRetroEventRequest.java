/*
 * Request to create one retro event: the salary file to recalculate from a date, the cause, the
 * business item (0 for events created through the interface) and the consuming task type.
 */
package kd.swc.hsas.business.cal.entity;

import java.util.Date;

public class CreateRetroEventRequest {

    // 请求唯一标识
    private String unionId;

    private Long salaryFileId;

    // 回溯起始日期
    private Date retroDate;

    // 回溯原因
    private String retroCause;

    private Long bizItemId;

    // 消费任务类型，未传时为"1"
    private String consumeTaskType;

    private String description;

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public Long getSalaryFileId() {
        return salaryFileId;
    }

    public void setSalaryFileId(Long salaryFileId) {
        this.salaryFileId = salaryFileId;
    }

    public Date getRetroDate() {
        return retroDate;
    }

    public void setRetroDate(Date retroDate) {
        this.retroDate = retroDate;
    }

    public String getRetroCause() {
        return retroCause;
    }

    public void setRetroCause(String retroCause) {
        this.retroCause = retroCause;
    }

    public Long getBizItemId() {
        return bizItemId;
    }

    public void setBizItemId(Long bizItemId) {
        this.bizItemId = bizItemId;
    }

    public String getConsumeTaskType() {
        return consumeTaskType;
    }

    public void setConsumeTaskType(String consumeTaskType) {
        this.consumeTaskType = consumeTaskType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
