/*
 * OpenAPI response row for deleting one business data; discarded tells that the data was already
 * used by a calculation and so was discarded instead of deleted.
 */
package kd.swc.hsas.business.openapi.bizdata.model.response;

public class BizDataDeleteResponseModel extends BizDataCommonResponseModel {

    private boolean discarded;

    public boolean isDiscarded() {
        return discarded;
    }

    public void setDiscarded(boolean discarded) {
        this.discarded = discarded;
    }
}
