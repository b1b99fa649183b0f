/*
 * Offers three salary slip entry points: first release, repeat release and recovery, all following
 * one pattern. checkSalarySlipCommon validates the parameter map and, unless disabled, runs the
 * task mutex check. The specific step then calls SynSalarySlipService, and a finally block calls
 * PayrollTaskHelper.release with the same operation key. Failures are reported as a map with
 * success false, built by fillErrorResultData, rather than thrown. The class keeps no state
 * besides its logger.
 */
package kd.swc.hsas.mservice.pay;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.swc.hsas.business.cal.helper.PaySalarySlipHelper;
import kd.swc.hsas.business.cal.service.SynSalarySlipService;
import kd.swc.hsas.business.calpayrolltask.CalPayrollTaskHelper;
import kd.swc.hsas.mservice.api.pay.ISalarySlipService;
import kd.swc.hsbp.business.cal.helper.PayrollTaskHelper;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.dto.salary.CalSalarySlipViewDTO;
import kd.swc.hsbp.common.enums.CalPersonOperationEnum;
import kd.swc.hsbp.common.util.SWCListUtils;
import kd.swc.hsbp.common.util.SWCStringUtils;
import kd.swc.hsbp.common.vo.CalPayRollTask;

import org.apache.commons.collections4.MapUtils;

/**
 * 工资条同步服务
 */
public class SalarySlipService implements ISalarySlipService{


    private final static Log LOGGER = LogFactory.getLog(SalarySlipService.class);

    @Override
    public Map<String, Object> releaseSalarySlipForSync(Map<String, Object> param) {
        LOGGER.info("releaseSalarySlipForSync start");
        Long calTaskId = null;
        // This map is replaced by the check result and later by the service result. Errors caught
        // below are written into whichever map it references at that moment.
        Map<String, Object> response = new HashMap<>(16);
        // 首先校验参数
        try {
            response = checkSalarySlipCommon(param, CalPersonOperationEnum.OP_CREATESALARY);
            // A passing check returns an empty map, so the missing success key falls back to the
            // default true and processing continues. Any failure map carries success false.
            if (!MapUtils.getBoolean(response, "success", true)) {
                return response;
            }
            calTaskId = MapUtils.getLong(param, "calTaskId");
            Long salarySlipViewId = MapUtils.getLong(param, "salarySlipViewId");
            // The unchecked cast relies on the list having passed the emptiness, size and
            // duplicate checks in checkSalarySlipCommon.
            List<Long> calPersonIdList = (List<Long>) param.get("calPersonIdList");
            if (salarySlipViewId == null) {
                String msg = ResManager.loadKDString("请填写显示方案。", "SalarySlipService_6", "swc-hsas-business");
                fillErrorResultData(response, msg, calTaskId);
                return response;
            }
            // 根据显示方案ID查询显示方案，不存在则修改结果
            DynamicObject salarySlipView = getSalarySlipView(salarySlipViewId);
            if (salarySlipView == null) {
                String msg = ResManager.loadKDString("显示方案不可用,不存在或已删除。", "SalarySlipService_4", "swc-hsas-business");
                fillErrorResultData(response, msg, calTaskId);
                return response;
            }
            // 构造显示方案对象传递到业务服务使用
            CalSalarySlipViewDTO calSalarySlipView = PaySalarySlipHelper.getCalSalarySlipViewBySalaryView(salarySlipView);
            // A non-empty caption from the caller overrides the view's caption, and an empty or
            // missing one keeps it. The remark, by contrast, is always overwritten, with null when
            // the key is absent.
            String caption = MapUtils.getString(param, "caption");
            if (SWCStringUtils.isNotEmpty(caption)) {
                calSalarySlipView.setCaption(caption);
            }
            calSalarySlipView.setRemark(MapUtils.getString(param, "remark"));
            SynSalarySlipService service = new SynSalarySlipService();
            response = service.releaseSalarySlipForSync(calTaskId, calPersonIdList, calSalarySlipView);
        } catch (Exception ex) {
            LOGGER.error("releaseSalarySlipForSync error ", ex);
            fillErrorResultData(response, ex.getMessage(), calTaskId);
        } finally {
            // This runs on every exit, including the early returns after a failed check, and calls
            // release for this task with the create-salary operation key.
            PayrollTaskHelper.release("hsas_calpayrolltask", String.valueOf(calTaskId), CalPersonOperationEnum.OP_CREATESALARY.getOperationKey());
        }
        LOGGER.info("releaseSalarySlipForSync end");
        return response;
    }

    @Override
    public Map<String, Object> repeatReleaseSalarySlipForSync(Map<String, Object> param) {
        LOGGER.info("repeatReleaseSalarySlipForSync start");
        Map<String, Object> response = new HashMap<>(16);
        Long calTaskId = null;
        // 首先校验参数
        try {
            response = checkSalarySlipCommon(param, CalPersonOperationEnum.OP_CREATESALARY);
            if (!MapUtils.getBoolean(response, "success", true)) {
                return response;
            }
            calTaskId = MapUtils.getLong(param, "calTaskId");
            List<Long> calPersonIdList = (List<Long>) param.get("calPersonIdList");
            // 构造显示方案对象传递到业务服务使用
            CalSalarySlipViewDTO calSalarySlipView = new CalSalarySlipViewDTO();
            // Unlike first release, no salarySlipViewId is read or checked here. The service
            // receives an empty view DTO.
            SynSalarySlipService service = new SynSalarySlipService();
            response = service.repeatReleaseSalarySlipForSync(calTaskId, calPersonIdList, calSalarySlipView);
        } catch (Exception ex) {
            LOGGER.error("repeatReleaseSalarySlipForSync error ", ex);
            fillErrorResultData(response, ex.getMessage(), calTaskId);
        } finally {
            PayrollTaskHelper.release("hsas_calpayrolltask", String.valueOf(calTaskId), CalPersonOperationEnum.OP_CREATESALARY.getOperationKey());
        }
        LOGGER.info("repeatReleaseSalarySlipForSync end");
        return response;
    }

    @Override
    public Map<String, Object> recoverSalarySlipForSync(Map<String, Object> param) {
        LOGGER.info("repeatReleaseSalarySlipForSync start");
        Map<String, Object> response = new HashMap<>(16);
        Long calTaskId = null;
        // 首先校验参数
        try {
            // Recovery runs the shared checks under the recover-salary operation key, which the
            // finally block also uses for release. No view is passed to the service at all.
            response = checkSalarySlipCommon(param, CalPersonOperationEnum.OP_RECOVERSALARY);
            if (!MapUtils.getBoolean(response, "success", true)) {
                return response;
            }
            calTaskId = MapUtils.getLong(param, "calTaskId");
            List<Long> calPersonIdList = (List<Long>) param.get("calPersonIdList");
            SynSalarySlipService service = new SynSalarySlipService();
            response = service.recoverSalarySlipForSync(calTaskId, calPersonIdList);
        } catch (Exception ex) {
            LOGGER.error("repeatReleaseSalarySlipForSync error ", ex);
            fillErrorResultData(response, ex.getMessage(), calTaskId);
        } finally {
            PayrollTaskHelper.release("hsas_calpayrolltask", String.valueOf(calTaskId), CalPersonOperationEnum.OP_RECOVERSALARY.getOperationKey());
        }
        LOGGER.info("repeatReleaseSalarySlipForSync end");
        return response;
    }

    /**
     * 校验 工资条相关的公共参数
     * @param param 传入参数
     * @param calPersonOperationEnum 操作选项
     * @return 返回消息
     */
    private Map<String,Object> checkSalarySlipCommon(Map<String, Object> param, CalPersonOperationEnum calPersonOperationEnum) {
        // Each check returns on the first failure, so the message reports only the first problem
        // found.
        Map<String,Object> response = new HashMap<>(16);
        String msg ;
        if (param == null) {
            msg = ResManager.loadKDString("请传入参数。" , "SalarySlipService_0", "swc-hsas-business");
            fillErrorResultData(response, msg, null);
            return response;
        }
        // Checks run in a fixed order: parameters present, task id given, task exists, list size,
        // duplicates, then mutex. Because the task is confirmed before the list checks, every
        // failure after that point carries the task id.
        Long calTaskId = MapUtils.getLong(param, "calTaskId");
        List<Long> calPersonIdList = (List<Long>) param.get("calPersonIdList");
        // 校验核算任务ID不为空且核算任务存在
        if (calTaskId == null) {
            msg = ResManager.loadKDString("请填写核算任务。", "SalarySlipService_5", "swc-hsas-business");
            fillErrorResultData(response, msg, null);
            return response;
        }
        // 根据核算任务id找到该条任务信息
        DynamicObject calTaskData = CalPayrollTaskHelper.queryTaskInfoById(calTaskId);
        if (calTaskData == null) {
            msg = ResManager.loadKDString("核算任务不存在或已删除。", "SalarySlipService_1", "swc-hsas-business");
            fillErrorResultData(response, msg, calTaskId);
            return response;
        }
        // isCheckCount defaults to true, in which case 500 ids pass and 501 fail. When it is
        // false, any non-empty list passes, but an empty or missing list always fails.
        Boolean isCheckCount = MapUtils.getBoolean(param, "isCheckCount", true);
        if (SWCListUtils.isEmpty(calPersonIdList) || (isCheckCount && calPersonIdList.size() > 500)) {
            msg = ResManager.loadKDString("请输入符合条件的核算名单ID，数量上限为500。", "SalarySlipService_2", "swc-hsas-mservice");
            fillErrorResultData(response, msg, calTaskId);
            return response;
        }
        // Every occurrence after the first is collected: ids [1, 2, 2, 3, 3, 3] give "2,3,3,". The
        // trailing comma is cut off before the text is formatted into the message.
        Set<Long> idSet = new HashSet<>(calPersonIdList.size());
        StringBuilder repeatStr = new StringBuilder();
        for (Long id : calPersonIdList) {
            if (!idSet.add(id)) {
                repeatStr.append(id).append(',');
            }
        }
        if (repeatStr.length() > 0) {
            msg = ResManager.loadKDString("核算名单ID重复，接口调用失败：{0}", "SalarySlipService_3", "swc-hsas-mservice");
            fillErrorResultData(response, MessageFormat.format(msg, repeatStr.substring(0, repeatStr.length() - 1)), calTaskId);
            return response;
        }

        // isAddMutex defaults to true. When false, the mutex check is skipped and only the
        // validations above apply. A non-empty message from the helper means the task is locked by
        // a conflicting operation.
        Boolean isAddMutex = MapUtils.getBoolean(param, "isAddMutex", true);
        if (isAddMutex) {
            CalPayRollTask calPayRollTask = new CalPayRollTask();
            calPayRollTask.setCalPayRollTaskId(calTaskId);
            msg = CalPayrollTaskHelper.checkCalPayRollTaskIsMutex(calPayRollTask, calPersonOperationEnum);
            if (SWCStringUtils.isNotEmpty(msg)) {
                fillErrorResultData(response, msg, calTaskId);
                return response;
            }
        }
        return response;
    }

    /**
     * 填充错误信息到结果集
     */
    private static void fillErrorResultData(Map<String, Object> response, String msg, Long calTaskId ) {
        // Every failure sets the same five keys, clearing calRecordId and data to null, so callers
        // see one response shape. calTaskId is null for failures found before the task id is
        // known.
        response.put("success", Boolean.FALSE);
        response.put("message", msg);
        response.put("calTaskId", calTaskId);
        response.put("calRecordId", null);
        response.put("data", null);
    }

    /**
     * 获取工资条显示方案
     */
    private DynamicObject getSalarySlipView(Long salarySlipViewId) {
        // The view matches by id only if it is enabled, has status C, and is the current version.
        // loadOne reads just the listed fields, and the caller treats a null result as a missing
        // view.
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hsbs_salaryslipview");
        QFilter filter = new QFilter("enable", "=", "1");
        filter.and(new QFilter("status", "=", "C"));
        filter.and(new QFilter("id", "=", salarySlipViewId));
        filter.and(new QFilter("iscurrentversion", "=", "1"));
        return helper.loadOne("id,sourcevid,validduration,isunlimited,defaulttitle,ispushnotify,msgtemplate", filter.toArray());
    }

}
