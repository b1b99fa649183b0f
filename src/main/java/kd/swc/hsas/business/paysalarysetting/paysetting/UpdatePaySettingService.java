/*
 * Sets the pay setting (hsas_paysetting) of employees' salary files to each employee's current
 * bank card; an employee without a current card or without salary files fails with the reason.
 */
package kd.swc.hsas.business.paysalarysetting.paysetting;

import static kd.swc.hsas.business.modifybankaccount.helper.BankAccountModifyHelper.PER_BANK_CARD;
import static kd.swc.hsas.common.utils.RefUtils.ref;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.entity.api.ApiResult;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.swc.hsas.business.paysalarysetting.paysetting.entity.UpdatePaySettingErrorEnum;
import kd.swc.hsas.business.paysalarysetting.paysetting.entity.UpdatePaySettingResult;
import kd.swc.hsbp.business.log.SWCOpLogServiceHelper;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class UpdatePaySettingService {

    private static final String PROJECT = "swc-hsas-business";

    private static final String PAY_SETTING = "hsas_paysetting";

    /**
     * 更新员工薪资档案的发薪设置为员工当前银行卡
     *
     * @param onlyUnset 为真时只给还没有发薪设置的薪资档案设置，已有的不改
     * @param addOpLog 为真时每个更新的薪资档案按 appId 记一条操作日志
     */
    public UpdatePaySettingResult synUpdatePaySetting(List<Long> employeeIds, Boolean onlyUnset,
            Boolean addOpLog, String appId) {
        // Starts out successful; the flag is recomputed from the failures at the end.
        UpdatePaySettingResult result = new UpdatePaySettingResult();
        // The pay-setting helper is reused for every file; the bank-card and salary-file helpers
        // are made anew for each employee.
        SWCDataServiceHelper settingHelper = new SWCDataServiceHelper(PAY_SETTING);
        for (Long employeeId : employeeIds) {
            QFilter empFilter = new QFilter("employee.id", "=", employeeId);
            DynamicObject card = new SWCDataServiceHelper(PER_BANK_CARD).queryOne("id",
                    new QFilter[] {empFilter, new QFilter("iscurrent", "=", Boolean.TRUE)});
            DynamicObject[] files = new SWCDataServiceHelper("hsas_salaryfile").queryOriginalArray("id,number", empFilter.toArray());
            // The card is checked first, so an employee with neither card nor files gets only the
            // card message; failures are keyed by the id as text, so a repeated id replaces its
            // earlier message.
            if (card == null || files.length == 0) {
                String id = String.valueOf(employeeId);
                result.getFailMsgs().put(id, card == null
                        ? ResManager.loadKDString("员工{0}没有当前银行卡。", "UpdatePaySettingService_0", PROJECT, id)
                        : ResManager.loadKDString("员工{0}没有薪资档案。", "UpdatePaySettingService_1", PROJECT, id));
                continue;
            }
            // Every salary file of the employee is pointed at the same current card.
            for (DynamicObject file : files) {
                DynamicObject setting = settingHelper.queryOne("id", new QFilter("salaryfile.id", "=", file.getLong("id")).toArray());
                // With onlyUnset true, a file that already has a setting is skipped and counts
                // neither as updated nor as failed.
                if (setting != null && Boolean.TRUE.equals(onlyUnset)) {
                    continue;
                }
                // Only a new setting is linked to its salary file; an existing one keeps its link
                // and has only its card replaced.
                if (setting == null) {
                    setting = settingHelper.generateEmptyDynamicObject();
                    setting.set("salaryfile", ref("hsas_salaryfile", file.getLong("id")));
                }
                setting.set("perbankcard", ref(PER_BANK_CARD, card.getLong("id")));
                settingHelper.saveOne(setting);
                // The file counts as updated even when the card it already had is the same one.
                result.getSuccessSalaryFileIds().add(file.getLong("id"));
                // One log entry per updated file, naming the file's number.
                if (Boolean.TRUE.equals(addOpLog)) {
                    SWCOpLogServiceHelper.addOpLog(appId, PAY_SETTING, "save",
                            new MultiLangEnumBridge("更新发薪设置", "UpdatePaySettingService_2", PROJECT), file.getString("number"),
                            new MultiLangEnumBridge("按员工当前银行卡更新发薪设置。", "UpdatePaySettingService_3", PROJECT));
                }
            }
        }
        // Success only when no employee failed; e.g. employee 1 with a card and two files and
        // employee 2 with no card give two updated file ids, one failure under "2", and success
        // false.
        result.setSuccess(result.getFailMsgs().isEmpty());
        return result;
    }

    /**
     * 按参数更新员工薪资档案的发薪设置：{employeeIds, onlyUnset, addOpLog, appId}；
     * 有失败的员工时为失败结果，数据都是更新结果
     */
    public ApiResult synUpdateEmployeePaySetting(Map<String, Object> param) {
        // A missing or empty employeeIds list throws before anything is read or saved.
        List<?> ids = (List<?>) MapUtils.getObject(param, "employeeIds");
        if (CollectionUtils.isEmpty(ids)) {
            throw new KDBizException(ResManager.loadKDString("员工id不能为空。", "UpdatePaySettingService_4", PROJECT));
        }
        // Each id goes through its text, so numbers and numeric strings both work; any other text
        // throws NumberFormatException.
        List<Long> employeeIds = ids.stream().map(id -> Long.valueOf(id.toString())).collect(Collectors.toList());
        // onlyUnset and addOpLog default to false when absent; appId may be null.
        UpdatePaySettingResult result = synUpdatePaySetting(employeeIds, MapUtils.getBoolean(param, "onlyUnset", false),
                MapUtils.getBoolean(param, "addOpLog", false), MapUtils.getString(param, "appId"));
        // The failure message is the error prefix followed by every failure message, joined by
        // spaces in employee order.
        ApiResult apiResult = result.isSuccess() ? ApiResult.success(result)
                : ApiResult.fail(UpdatePaySettingErrorEnum.ERROR_ENUM.getDesc() + String.join(" ", result.getFailMsgs().values()),
                        UpdatePaySettingErrorEnum.ERROR_ENUM.getErrorEnum());
        // The result is set as data on both paths, so a failed answer still lists the files that
        // were updated.
        apiResult.setData(result);
        return apiResult;
    }
}
