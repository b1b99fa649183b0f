/*
 * Writes one pay result (its pay state) onto the agency pay bill entries that the write-back map
 * names and answers their outcomes.
 */
package kd.swc.hsas.business.agencypay.payresult.handler;

import java.util.Map;

public class AgentPayResultStatusHandler implements IAgentPayResultHandler {

    private final String payState;

    public AgentPayResultStatusHandler(String payState) {
        this.payState = payState;
    }

    @Override
    public Object handPayResult(Map<String, Object> param) {
        throw new UnsupportedOperationException("area G");
    }
}
