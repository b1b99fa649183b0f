/*
 * Request to create one retro event: the salary file to recalculate from a date, the business item
 * (0 for events created through the interface) and the consuming task type.
 */
package kd.swc.hsas.business.cal.entity;

import java.util.Date;

public class CreateRetroEventRequest {

    private Long salaryFileId;

    // 回溯起始日期
    private Date retroDate;

    private Long bizItemId;

    // 消费任务类型，未传时为"1"
    private String consumeTaskType;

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
}
