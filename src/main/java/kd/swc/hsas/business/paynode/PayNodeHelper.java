/*
 * Reads the pay-node times of a salary item group in a period.
 */
package kd.swc.hsas.business.paynode;

import java.util.List;
import java.util.Map;

public class PayNodeHelper {

    /**
     * 查询发放节点时间，参数 id、bizitemgroupid、periodnumber
     */
    public static Map<String, Object> queryPayNodeTime(Map<String, Object> params) {
        throw new UnsupportedOperationException("area H");
    }

    /**
     * 批量查询多个组织的发放节点时间
     */
    public static List<Map<String, Object>> queryPayNodeTimeBatch(List<Map<String, Object>> params) {
        throw new UnsupportedOperationException("area H");
    }
}
