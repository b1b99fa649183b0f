/*
 * Loads the agency pay bills (hsas_agencypaybill, entries in entryentity) that a pay-result
 * write-back names.
 */
package kd.swc.hsas.business.agencypay.payresult;

import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class AgentPayResultWriteBackHelper {

    /**
     * 按id查询代发单及其分录
     */
    public static DynamicObject[] queryAgentPayBill(Collection<Long> billIds) {
        return new SWCDataServiceHelper("hsas_agencypaybill").queryOriginalArray(
                "id,billno,entryentity.id,entryentity.paystate,entryentity.description", new QFilter("id", "in", billIds).toArray());
    }
}
