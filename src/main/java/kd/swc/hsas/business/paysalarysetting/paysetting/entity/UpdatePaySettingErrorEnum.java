/*
 * Error of the pay-setting services: the message prefix and the error code of a failed call.
 */
package kd.swc.hsas.business.paysalarysetting.paysetting.entity;

public enum UpdatePaySettingErrorEnum {

    ERROR_ENUM("更新发薪设置失败：", "PAYSETTING_ERROR");

    private final String desc;
    private final String errorEnum;

    UpdatePaySettingErrorEnum(String desc, String errorEnum) {
        this.desc = desc;
        this.errorEnum = errorEnum;
    }

    public String getDesc() {
        return desc;
    }

    public String getErrorEnum() {
        return errorEnum;
    }
}
