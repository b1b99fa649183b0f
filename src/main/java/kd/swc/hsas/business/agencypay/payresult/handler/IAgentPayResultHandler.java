/*
 * Handles one kind of agency-pay result written back by the cash-management side.
 */
package kd.swc.hsas.business.agencypay.payresult.handler;

import java.util.Map;

public interface IAgentPayResultHandler {

    /**
     * 回写代发结果，返回各分录的处理结果
     */
    Object handPayResult(Map<String, Object> param);
}
