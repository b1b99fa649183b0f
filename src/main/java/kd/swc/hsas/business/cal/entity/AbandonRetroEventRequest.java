/*
 * Request to abandon retro events: their ids and the reason.
 */
package kd.swc.hsas.business.cal.entity;

import java.util.List;

public class AbandonRetroEventRequest {

    private List<Long> retroEventIds;

    // 废弃原因
    private String abandonReason;

    public List<Long> getRetroEventIds() {
        return retroEventIds;
    }

    public void setRetroEventIds(List<Long> retroEventIds) {
        this.retroEventIds = retroEventIds;
    }

    public String getAbandonReason() {
        return abandonReason;
    }

    public void setAbandonReason(String abandonReason) {
        this.abandonReason = abandonReason;
    }
}
