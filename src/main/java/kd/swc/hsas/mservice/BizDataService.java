/*
 * Exposes the business-item data operations: syncing, deleting, changing the pay-roll group or the
 * start and end dates of recurring data, and querying how often and in which periods the data is
 * used. Each method builds a new BizDataNewServiceHelper, passes it the caller's parameter map
 * unchanged and returns the helper's result map as is. No state is kept between calls, and all
 * validation and error reporting happen in the helper.
 */
package kd.swc.hsas.mservice;

import java.util.Map;

import kd.swc.hsas.business.bizdata.service.BizDataNewServiceHelper;
import kd.swc.hsas.mservice.api.IBizDataService;

public class BizDataService implements IBizDataService {
    /**
     * 业务项目数据的同步
     *
     * @param params 同步参数
     */
    @Override
    public Map<String, Object> synBizData(Map<String, Object> params) {
        // A new helper per call keeps calls independent. Nothing here checks params, so a null or
        // malformed map reaches the helper untouched.
        BizDataNewServiceHelper bizDataNewServiceHelper = new BizDataNewServiceHelper();
        return bizDataNewServiceHelper.synBizData(params);
    }

    /**
     * 修改周期性业务数据的发薪组
     *
     * @param params 修改参数
     */
    @Override
    public Map<String, Object> updateRecurBizDataPayRollGrp(Map<String, Object> params) {
        BizDataNewServiceHelper bizDataNewServiceHelper = new BizDataNewServiceHelper();
        return bizDataNewServiceHelper.updateRecurBizDataPayRollGrp(params);
    }

    /**
     * 修改周期性业务数据的开始时间和结束时间
     *
     * @param params 修改参数
     */
    @Override
    public Map<String, Object> updateRecurStartDateAndEndDate(Map<String, Object> params) {
        BizDataNewServiceHelper bizDataNewServiceHelper = new BizDataNewServiceHelper();
        return bizDataNewServiceHelper.updateRecurStartDateAndEndDate(params);
    }

    /**
     * 业务项目数据的删除
     *
     * @param params 删除参数
     */
    @Override
    public Map<String, Object> delBizData(Map<String, Object> params) {
        BizDataNewServiceHelper bizDataNewServiceHelper = new BizDataNewServiceHelper();
        return bizDataNewServiceHelper.delBizData(params);
    }

    /**
     * 查询业务数据的使用次数
     */
    @Override
    public Map<String, Object> queryUsageCount(Map<String, Object> params) {
        // As in the other methods, the helper's map is returned without wrapping, so success or
        // failure shows only in its contents.
        BizDataNewServiceHelper bizDataNewServiceHelper = new BizDataNewServiceHelper();
        return bizDataNewServiceHelper.queryUsageCount(params);
    }

    /**
     * 查询业务数据被使用的期间
     */
    @Override
    public Map<String, Object> queryUsagePeriod(Map<String, Object> params) {
        BizDataNewServiceHelper bizDataNewServiceHelper = new BizDataNewServiceHelper();
        return bizDataNewServiceHelper.queryUsagePeriod(params);
    }
}
