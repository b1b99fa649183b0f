/*
 * Stand-in for the payroll platform's salary slip display scheme passed to slip release.
 */
package kd.swc.hsbp.common.dto.salary;

public class CalSalarySlipViewDTO {

    private Long id;

    private Long sourceVid;

    private Integer validDuration;

    private Boolean isUnlimited;

    private String caption;

    private Boolean isPushNotify;

    private Long msgTemplate;

    private String remark;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSourceVid() {
        return sourceVid;
    }

    public void setSourceVid(Long sourceVid) {
        this.sourceVid = sourceVid;
    }

    public Integer getValidDuration() {
        return validDuration;
    }

    public void setValidDuration(Integer validDuration) {
        this.validDuration = validDuration;
    }

    public Boolean getIsUnlimited() {
        return isUnlimited;
    }

    public void setIsUnlimited(Boolean isUnlimited) {
        this.isUnlimited = isUnlimited;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Boolean getIsPushNotify() {
        return isPushNotify;
    }

    public void setIsPushNotify(Boolean isPushNotify) {
        this.isPushNotify = isPushNotify;
    }

    public Long getMsgTemplate() {
        return msgTemplate;
    }

    public void setMsgTemplate(Long msgTemplate) {
        this.msgTemplate = msgTemplate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
