/*
 * Status codes put into the "code" of a BaseResult: INFO for a normal answer, ERROR for a failure.
 */
package kd.swc.hsas.common.enums;

public enum ResultStatusEnum {

    INFO("200"),
    ERROR("500");

    private final String code;

    ResultStatusEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
