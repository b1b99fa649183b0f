/*
 * Gives the result cover service for an operation type.
 */
package kd.swc.hsas.business.cal.helper;

import kd.swc.hsas.business.cal.service.ResultCoverService;

public class CalResultCoverHelper {

    /**
     * 按操作类型（1 分段数据，2 汇总数据）取覆盖数据服务
     */
    public static ResultCoverService getResultCoverService(String opType) {
        return new ResultCoverService(opType);
    }
}
