/*
 * Stand-in for the payroll platform's calculation task value object used by the mutex check.
 */
package kd.swc.hsbp.common.vo;

public class CalPayRollTask {

    private Long calPayRollTaskId;

    public Long getCalPayRollTaskId() {
        return calPayRollTaskId;
    }

    public void setCalPayRollTaskId(Long calPayRollTaskId) {
        this.calPayRollTaskId = calPayRollTaskId;
    }
}
