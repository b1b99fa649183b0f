/*
 * OpenAPI request: the codes of the business data to delete (or discard when already used).
 */
package kd.swc.hsas.business.openapi.bizdata.model.request;

import java.util.List;

public class BizDataDeleteMainModel {

    private List<String> bizDataCodes;

    public List<String> getBizDataCodes() {
        return bizDataCodes;
    }

    public void setBizDataCodes(List<String> bizDataCodes) {
        this.bizDataCodes = bizDataCodes;
    }
}
