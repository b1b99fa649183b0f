/*
 * Types of individual-tax direct-connection tasks, each with the code the callers pass.
 */
package kd.sdk.swc.hsas.common.enums;

public enum TaxApiTaskTypeEnum {

    // 人员信息报送
    PERSON_DECLARE("1"),
    // 人员报送结果查询
    PERSON_QUERY("2"),
    // 个税申报
    TAX_DECLARE("3"),
    // 申报结果查询
    TAX_QUERY("4");

    private final String code;

    TaxApiTaskTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * 按编码取任务类型，编码为空或未知时返回null
     */
    public static TaxApiTaskTypeEnum getByCode(String code) {
        for (TaxApiTaskTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
