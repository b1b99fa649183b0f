/*
 * Employee bank-card edit bills: the bills in progress of an employee or of a bank card, a bill's
 * detail, abandoning them and submitting a new one.
 */
package kd.swc.hsas.business.modifybankaccount.service;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;

public class PerBankcardEditBillService {

    /**
     * 员工进行中的银行卡变更单
     */
    public List<Map<String, Object>> getPerBankCardEditBillByEmployeeId(Long employeeId) {
        throw new UnsupportedOperationException("area G");
    }

    /**
     * 员工是否有进行中的银行卡变更单
     */
    public boolean havePerBankCardEditBillByEmployeeId(Long employeeId) {
        throw new UnsupportedOperationException("area G");
    }

    /**
     * 银行卡变更单详情
     */
    public Map<String, Object> getPerBankCardEditBillDetailById(Long billId) {
        throw new UnsupportedOperationException("area G");
    }

    /**
     * 银行卡进行中的变更单
     */
    public DynamicObject[] getPerBankCardEditBillByPerBankCardId(Long perBankCardId) {
        throw new UnsupportedOperationException("area G");
    }

    /**
     * 废弃银行卡进行中的变更单
     */
    public OperationResult abandonEditBillByPerBankCardId(Long perBankCardId) {
        throw new UnsupportedOperationException("area G");
    }

    /**
     * 废弃银行卡进行中的变更单并按参数提交新的变更单
     */
    public OperationResult abandonAndSubmitNewEditBill(Map<String, Object> param) {
        throw new UnsupportedOperationException("area G");
    }
}
