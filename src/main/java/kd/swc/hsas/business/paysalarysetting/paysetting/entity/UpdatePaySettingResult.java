/*
 * Result of a pay-setting update: the salary files updated, and the employees that failed (by
 * employee id as text) with the reason.
 */
package kd.swc.hsas.business.paysalarysetting.paysetting.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UpdatePaySettingResult {

    private boolean success = true;
    private List<Long> successSalaryFileIds = new ArrayList<>(10);
    private Map<String, String> failMsgs = new LinkedHashMap<>(16);

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<Long> getSuccessSalaryFileIds() {
        return successSalaryFileIds;
    }

    public Map<String, String> getFailMsgs() {
        return failMsgs;
    }
}
