/*
 * Business-item data operations on maps: sync, recurring-data updates, delete or discard, and
 * usage queries. Each answers a map with success, message and data (one entry per row).
 */
package kd.swc.hsas.business.bizdata.service;

import java.util.Map;

public class BizDataNewServiceHelper {

    /**
     * 业务项目数据的同步
     */
    public Map<String, Object> synBizData(Map<String, Object> params) {
        throw new UnsupportedOperationException("area F");
    }

    /**
     * 修改周期性业务数据的发薪组
     */
    public Map<String, Object> updateRecurBizDataPayRollGrp(Map<String, Object> params) {
        throw new UnsupportedOperationException("area F");
    }

    /**
     * 修改周期性业务数据的开始时间和结束时间
     */
    public Map<String, Object> updateRecurStartDateAndEndDate(Map<String, Object> params) {
        throw new UnsupportedOperationException("area F");
    }

    /**
     * 业务项目数据的删除（已被核算使用的数据废弃）
     */
    public Map<String, Object> delBizData(Map<String, Object> params) {
        throw new UnsupportedOperationException("area F");
    }

    /**
     * 查询业务数据的使用次数
     */
    public Map<String, Object> queryUsageCount(Map<String, Object> params) {
        throw new UnsupportedOperationException("area F");
    }

    /**
     * 查询业务数据被使用的期间
     */
    public Map<String, Object> queryUsagePeriod(Map<String, Object> params) {
        throw new UnsupportedOperationException("area F");
    }
}
