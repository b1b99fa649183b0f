/*
 * Loads the agency pay bills that a pay-result write-back names.
 */
package kd.swc.hsas.business.agencypay.payresult;

import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;

public class AgentPayResultWriteBackHelper {

    /**
     * 按id查询代发单及其分录
     */
    public static DynamicObject[] queryAgentPayBill(Collection<Long> billIds) {
        throw new UnsupportedOperationException("area G");
    }
}
