/*
 * Request to abandon retro events: their ids.
 */
package kd.swc.hsas.business.cal.entity;

import java.util.List;

public class AbandonRetroEventRequest {

    /**
     * Ids of the events to abandon; abandonRetroEvent aborts the whole request if any one of them
     * is unknown or consumed.
     */
    private List<Long> retroEventIds;

    public List<Long> getRetroEventIds() {
        return retroEventIds;
    }

    public void setRetroEventIds(List<Long> retroEventIds) {
        this.retroEventIds = retroEventIds;
    }
}
