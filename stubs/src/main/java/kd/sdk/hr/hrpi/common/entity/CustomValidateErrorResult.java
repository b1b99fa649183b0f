/*
 * Stand-in for one error of the HR person-info custom validate: level, the record's id and its
 * messages.
 */
package kd.sdk.hr.hrpi.common.entity;

import java.util.List;

import kd.bos.entity.validate.ErrorLevel;

public class CustomValidateErrorResult {

    private ErrorLevel errorLevel;

    private Object pkValue;

    private List<String> errorMsgList;

    public ErrorLevel getErrorLevel() {
        return errorLevel;
    }

    public void setErrorLevel(ErrorLevel errorLevel) {
        this.errorLevel = errorLevel;
    }

    public Object getPkValue() {
        return pkValue;
    }

    public void setPkValue(Object pkValue) {
        this.pkValue = pkValue;
    }

    public List<String> getErrorMsgList() {
        return errorMsgList;
    }

    public void setErrorMsgList(List<String> errorMsgList) {
        this.errorMsgList = errorMsgList;
    }
}
