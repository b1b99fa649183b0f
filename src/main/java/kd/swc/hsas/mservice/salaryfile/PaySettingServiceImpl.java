/*
 * Exposes the employee pay-setting update as a service call that always answers with a map. The
 * result of UpdatePaySettingService is converted with ApiResult.toMap. Any exception becomes a
 * failed ApiResult whose message is the error enum's description followed by the exception
 * message.
 */
package kd.swc.hsas.mservice.salaryfile;

import java.util.Map;

import kd.bos.entity.api.ApiResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.swc.hsas.business.paysalarysetting.paysetting.UpdatePaySettingService;
import kd.swc.hsas.business.paysalarysetting.paysetting.entity.UpdatePaySettingErrorEnum;
import kd.swc.hsas.mservice.api.salaryfile.IPaySettingService;

public class PaySettingServiceImpl implements IPaySettingService {

    private Log log = LogFactory.getLog(PaySettingServiceImpl.class);

    @Override
    public Map<String, Object> synUpdateEmployeePaySetting(Map<String, Object> param) {
        try {
            UpdatePaySettingService service = new UpdatePaySettingService();
            return ApiResult.toMap(service.synUpdateEmployeePaySetting(param));
        } catch (Exception e) {
            // The exception is logged at info level and not rethrown, so callers learn of a
            // failure only through the returned map.
            log.info("error %s", e);
            return getErrorMessage(e.getMessage());
        }
    }

    private Map<String, Object> getErrorMessage(String detailMessage) {
        return ApiResult.toMap(
                ApiResult.fail(UpdatePaySettingErrorEnum.ERROR_ENUM.getDesc() + detailMessage, UpdatePaySettingErrorEnum.ERROR_ENUM.getErrorEnum()));
    }
}
