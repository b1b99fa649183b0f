/*
 * Handles the callbacks of individual-tax direct-connection tasks: the acceptance id and the
 * query response.
 */
package kd.swc.hsas.business.cntax.apitask;

import java.util.Map;

public class TaxApiTaskServiceHelper {

    /**
     * 受理ID回调
     */
    public static Map<String, Object> handleAcceptIdCallback(String taskId, String acceptId) {
        throw new UnsupportedOperationException("area H");
    }

    /**
     * 查询结果回调
     */
    public static Map<String, Object> handleQueryResultCallback(String taskId, String queryResponse) {
        throw new UnsupportedOperationException("area H");
    }
}
