/*
 * Microservice interface for business data: synchronising, updating recurring data, deleting and
 * querying its usage.
 */
package kd.swc.hsas.mservice.api;

import java.util.Map;

public interface IBizDataService {

    /** 同步业务数据 */
    Map<String, Object> synBizData(Map<String, Object> params);

    /** 更新定期业务数据的薪资核算组 */
    Map<String, Object> updateRecurBizDataPayRollGrp(Map<String, Object> params);

    /** 更新定期业务数据的开始、结束日期 */
    Map<String, Object> updateRecurStartDateAndEndDate(Map<String, Object> params);

    /** 删除业务数据 */
    Map<String, Object> delBizData(Map<String, Object> params);

    /** 查询业务数据使用次数 */
    Map<String, Object> queryUsageCount(Map<String, Object> params);

    /** 查询业务数据使用期间 */
    Map<String, Object> queryUsagePeriod(Map<String, Object> params);
}
