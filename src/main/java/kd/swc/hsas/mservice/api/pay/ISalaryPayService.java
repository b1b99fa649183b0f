/*
 * Microservice interface for bank card edit bills, pay settings and pay detail bank cards.
 */
package kd.swc.hsas.mservice.api.pay;

import java.util.List;
import java.util.Map;

public interface ISalaryPayService {

    /** 根据员工ID获取银行卡变更单 */
    Map<String, Object> getPerBankCardEditBillByEmployeeId(Long employeeId);

    /** 员工是否有银行卡变更单 */
    Map<String, Object> havePerBankCardEditBillByEmployeeId(Long employeeId);

    /** 获取银行卡变更单明细 */
    Map<String, Object> getPerBankCardEditBillDetailById(Long billId);

    /** 根据银行卡ID获取变更单ID */
    Map<String, Object> getPerBankCardEditBillIdByPerBankCardId(Long perBankCardId);

    /** 根据银行卡ID废弃变更单 */
    Map<String, Object> abandonEditBillByPerBankCardId(Long perBankCardId);

    /** 废弃变更单并提交新变更单 */
    Map<String, Object> abandonAndSubmitNewEditBill(Map<String, Object> param);

    /** 同步更新员工发薪设置 */
    Map<String, Object> synUpdatePaySetting(Long employeeId);

    /** 修改发放明细银行卡 */
    Map<String, Object> modifyPayDetailBankCard(List<Map<String, Object>> dataList);
}
