/*
 * The pay-result codes ("operate") of the agency-pay write-back and the handler of each.
 */
package kd.swc.hsas.business.agencypay.payresult;

import kd.swc.hsas.business.agencypay.payresult.handler.AgentPayResultStatusHandler;
import kd.swc.hsas.business.agencypay.payresult.handler.IAgentPayResultHandler;

public enum AgentPayResultHandEnum {

    /**
     * Each constant holds one handler instance, created once with the enum, so every call for an
     * operate code shares that handler. The three constants differ only in the pay state they
     * write: paid, failed or cancelled.
     */
    PAY_SUCCESS("paySuccess", new AgentPayResultStatusHandler("paid")),
    PAY_FAIL("payFail", new AgentPayResultStatusHandler("failed")),
    PAY_CANCEL("payCancel", new AgentPayResultStatusHandler("cancelled"));

    private final String operate;
    private final IAgentPayResultHandler handler;

    AgentPayResultHandEnum(String operate, IAgentPayResultHandler handler) {
        this.operate = operate;
        this.handler = handler;
    }

    /**
     * 按回写操作码取处理器，未知操作码返回 null
     */
    public static IAgentPayResultHandler getHandler(String operate) {
        // Scans the three constants in order. operate.equals(null) is false, so a null code falls
        // through to null just like an unknown one such as "payDone", and callers must check for
        // null before calling handPayResult.
        for (AgentPayResultHandEnum value : values()) {
            if (value.operate.equals(operate)) {
                return value.handler;
            }
        }
        return null;
    }
}
