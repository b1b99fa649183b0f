/*
 * Exposes payroll bank card and pay setting operations as map-shaped responses. Each method
 * creates a fresh business service or calls a static helper, wraps the returned value in an
 * ApiResult, and flattens it with ApiResult.toMap. The methods share no state, so they can be
 * called in any order. Only the bank-card-id lookup builds a failure result from an empty query.
 * Only the pay detail card change turns thrown exceptions into a failure map, through
 * getErrorMessage.
 */
package kd.swc.hsas.mservice.pay;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.api.ApiResult;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.swc.hsas.business.modifybankaccount.helper.BankAccountModifyHelper;
import kd.swc.hsas.business.modifybankaccount.service.PerBankcardEditBillService;
import kd.swc.hsas.business.paysalarysetting.paysetting.UpdatePaySettingService;
import kd.swc.hsas.business.paysalarysetting.paysetting.entity.UpdatePaySettingErrorEnum;
import kd.swc.hsas.business.paysalarysetting.paysetting.entity.UpdatePaySettingResult;
import kd.swc.hsas.mservice.api.pay.ISalaryPayService;

public class SalaryPayService implements ISalaryPayService {

    private static final Log LOGGER = LogFactory.getLog(SalaryPayService.class);

    @Override
    public Map<String, Object> getPerBankCardEditBillByEmployeeId(Long employeeId) {
        PerBankcardEditBillService service = new PerBankcardEditBillService();
        // The service's return value becomes the data of a success result without being inspected,
        // so callers must read the data to tell whether a bill was found.
        ApiResult result = ApiResult.success(service.getPerBankCardEditBillByEmployeeId(employeeId));
        return ApiResult.toMap(result);
    }

    @Override
    public Map<String, Object> havePerBankCardEditBillByEmployeeId(Long employeeId) {
        PerBankcardEditBillService service = new PerBankcardEditBillService();
        ApiResult result = ApiResult.success(service.havePerBankCardEditBillByEmployeeId(employeeId));
        return ApiResult.toMap(result);
    }


    @Override
    public Map<String, Object> getPerBankCardEditBillDetailById(Long billId) {
        PerBankcardEditBillService service = new PerBankcardEditBillService();
        ApiResult result = ApiResult.success(service.getPerBankCardEditBillDetailById(billId));
        return ApiResult.toMap(result);
    }

    @Override
    public Map<String, Object> getPerBankCardEditBillIdByPerBankCardId(Long perBankCardId) {
        PerBankcardEditBillService service = new PerBankcardEditBillService();
        DynamicObject[] billDataArray = service.getPerBankCardEditBillByPerBankCardId(perBankCardId);
        ApiResult result;
        // Only the first returned bill is used: with bills A and B, the data is A's id. A null or
        // empty array yields a failure whose data is set to 0L rather than left unset, so callers
        // reading a long from data still get a number.
        if (billDataArray!=null && billDataArray.length > 0) {
            DynamicObject billData = billDataArray[0];
            result = ApiResult.success(billData.getLong("id"));
        } else {
            result = ApiResult.fail("data is null");
            result.setData(0L);
        }
        return ApiResult.toMap(result);
    }

    @Override
    public Map<String, Object> abandonEditBillByPerBankCardId(Long perBankCardId) {
        PerBankcardEditBillService service = new PerBankcardEditBillService();
        OperationResult result = service.abandonEditBillByPerBankCardId(perBankCardId);
        // The OperationResult is wrapped in a success result as it is, so the outcome of the
        // abandon operation travels inside the data and has to be read from there.
        ApiResult apiResult = ApiResult.success(result);

        return ApiResult.toMap(apiResult);
    }

    @Override
    public Map<String, Object> abandonAndSubmitNewEditBill(Map<String, Object> param) {
        PerBankcardEditBillService service = new PerBankcardEditBillService();
        OperationResult result = service.abandonAndSubmitNewEditBill(param);
        // As with abandoning, the envelope always reports success, and the real result of the
        // abandon-and-submit operation is the OperationResult carried as data.
        ApiResult apiResult = ApiResult.success(result);
        return ApiResult.toMap(apiResult);
    }

    @Override
    public Map<String, Object> synUpdatePaySetting(Long employeeId) {
        String appId = "/UHMBBGZQ65X";

        UpdatePaySettingService service = new UpdatePaySettingService();
        // Runs the pay setting update on a list holding just this employee, with the two flags
        // passed as FALSE then TRUE and the appId constant as the last argument.
        UpdatePaySettingResult result = service.synUpdatePaySetting(Collections.singletonList(employeeId), Boolean.FALSE, Boolean.TRUE, appId);
        return ApiResult.toMap(ApiResult.success(result));
    }

    @Override
    public Map<String, Object> modifyPayDetailBankCard(List<Map<String, Object>> dataList) {
        // Exceptions from the helper are turned into a failure map rather than propagated, so
        // callers of this method always receive a map.
        try {
            ApiResult apiResult = BankAccountModifyHelper.modifyPayDetailBankCard(dataList);
            return ApiResult.toMap(apiResult);
        } catch (Exception e) {
            return getErrorMessage(e.getMessage());
        }
    }

    private Map<String, Object> getErrorMessage(String detailMessage) {
        // The failure message is the error enum's description with the exception message appended
        // directly, and the enum's error code is passed as the second argument.
        return ApiResult.toMap(ApiResult.fail(UpdatePaySettingErrorEnum.ERROR_ENUM.getDesc() + detailMessage,
                UpdatePaySettingErrorEnum.ERROR_ENUM.getErrorEnum()));

    }
}
