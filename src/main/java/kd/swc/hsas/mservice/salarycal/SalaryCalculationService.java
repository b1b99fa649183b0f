/*
 * Validates synchronous payroll-calculation requests given as maps and forwards them to
 * SalaryCalService or CalRollBackService. Each public method reads calTaskId and calPersonIdList
 * from the map, and sometimes calRecordId and batchNum. On the first failed check it returns early
 * through fillErrorResultData. Otherwise it either returns the service map directly (calculation)
 * or wraps the service data in a success map (rollback and settlement). All responses share the
 * keys success, message, calTaskId, calRecordId and data.
 */
package kd.swc.hsas.mservice.salarycal;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.swc.hsas.business.cal.service.CalRollBackService;
import kd.swc.hsas.business.cal.service.SalaryCalService;
import kd.swc.hsas.mservice.api.salarycal.ISalaryCalculationService;
import kd.swc.hsbp.common.util.SWCListUtils;
import kd.swc.hsbp.common.util.SWCStringUtils;

/**
 * @Description 核算
 */
public class SalaryCalculationService implements ISalaryCalculationService {
    private static final Log LOGGER = LogFactory.getLog(SalaryCalculationService.class);

    @Override
    public Map<String, Object> salaryCalForSync(Map<String, Object> param) {
        LOGGER.info("salaryCalForSync start");
        // Values are cast directly from the map, so a calTaskId held as an Integer or String
        // throws ClassCastException instead of producing an error response.
        Long calTaskId = (Long)param.get("calTaskId");
        List<Long> calPersonIdList = (List<Long>)param.get("calPersonIdList");
        // 创建响应结果Map
        Map<String, Object> response = new HashMap<String, Object>(16);
        // 参数校验
        if (calTaskId == null) {
            String msg = ResManager.loadKDString("请输入薪资核算任务ID，数量上限为1。", "SalaryCalculationService_0", "swc-hsas-mservice");
            fillErrorResultData(response,msg,calTaskId,null);
            return response;
        }
        // 是否传递了过多的人员数量（仅当isCheckCount明确为false时不限制）
        Boolean isCheckCount = (Boolean)param.get("isCheckCount");
        // The list must be non-empty, and the 500 limit applies when isCheckCount is absent or
        // true. Only an explicit false lets, for example, 800 ids through, while 501 ids with no
        // flag are rejected.
        if (SWCListUtils.isEmpty(calPersonIdList) || ((isCheckCount == null || isCheckCount) && calPersonIdList.size() > 500)) {
            String msg = ResManager.loadKDString("请输入符合计算条件的核算名单ID，数量上限为500。", "SalaryCalculationService_1", "swc-hsas-mservice");
            fillErrorResultData(response,msg,calTaskId,null);
            return response;
        }
        // 核算名单id是否重复
        Set<Long> idSet = new HashSet<>(calPersonIdList.size());
        StringBuilder repeatStr = new StringBuilder();
        for (Long id : calPersonIdList) {
            if (!idSet.add(id)) {
                repeatStr.append(id).append(',');
            }
        }
        if (repeatStr.length() > 0) {
            String msg = ResManager.loadKDString("核算名单ID重复，接口调用失败：{0}", "SalaryCalculationService_2", "swc-hsas-mservice");
            // The trailing comma is cut off before formatting, so [5, 7, 5, 5] puts "5,5" into the
            // message.
            fillErrorResultData(response,MessageFormat.format(msg, repeatStr.substring(0, repeatStr.length() - 1)),calTaskId,null);
            return response;
        }
        Long calRecordId = (Long)param.get("calRecordId");
        SalaryCalService calService = new SalaryCalService();
        // The locally built map is replaced by whatever salaryCal returns, with Boolean.TRUE fixed
        // as its third argument and calRecordId passed through even when null.
        response = calService.salaryCal(calTaskId, calPersonIdList, Boolean.TRUE, calRecordId);
        LOGGER.info("salaryCalForSync end");
        return response;
    }

    // 返回错误信息
    private static void fillErrorResultData(Map<String, Object> response,String msg,Long calTaskId,Long calRecordId){
        // Always writes all five response keys, so error responses have the same shape as
        // successful ones, with data null and the ids echoed as given, possibly null.
        response.put("success", Boolean.FALSE);
        // 失败原因
        response.put("message",msg);
        // 核算任务ID
        response.put("calTaskId",calTaskId);
        // 核算批次ID
        response.put("calRecordId",calRecordId);
        // 核算结果
        response.put("data", null);
    }

    @Override
    public Map<String, Object> calRollBackForSync(Map<String, Object> param) {
        LOGGER.info("calRollBackForSync start");
        Long calTaskId;
        List<Long> calPersonIdList;
        Long calRecordId;
        String batchNum;
        // 创建响应结果Map
        Map<String, Object> response = new HashMap<String, Object>(16);
        // 参数校验
        if (param == null || param.size()==0) {
            String msg = ResManager.loadKDString("接口参数为空。", "SalaryCalculationService_4", "swc-hsas-mservice");
            fillErrorResultData(response, msg, null, null);
            return response;
        }
        calTaskId = (Long)param.get("calTaskId");
        calPersonIdList = (List<Long>)param.get("calPersonIdList");
        calRecordId = (Long)param.get("calRecordId");
        batchNum = (String)param.get("batchNum");
        if (calTaskId == null) {
            String msg = ResManager.loadKDString("请输入薪资核算任务ID，数量上限为1。", "SalaryCalculationService_0", "swc-hsas-mservice");
            fillErrorResultData(response, msg, null, null);
            return response;
        }
        // Here the 500 cap is unconditional; there is no isCheckCount override as in
        // salaryCalForSync.
        if (SWCListUtils.isEmpty(calPersonIdList) || calPersonIdList.size() > 500) {
            String msg = ResManager.loadKDString("请输入符合计算回滚条件的核算名单ID，数量上限为500。", "SalaryCalculationService_3", "swc-hsas-mservice");
            fillErrorResultData(response, msg, calTaskId, calRecordId);
            return response;
        }
        // 校验回滚任务状态，如果校验信息不为空，则返回错误信息
        SalaryCalService salaryCalService = new SalaryCalService();
        // cancelCalCheck looks only at the task and runs before the rollback service is built; any
        // non-empty message is returned as the failure reason, and no rollback happens.
        String msg = salaryCalService.cancelCalCheck(calTaskId);
        if (SWCStringUtils.isNotEmpty(msg)) {
            fillErrorResultData(response, msg, calTaskId, calRecordId);
            return response;
        }
        // 生成回滚服务并执行回滚操作
        CalRollBackService calRollBackService = new CalRollBackService(calTaskId, calPersonIdList);
        // Rollback runs under the operation key "cancelcal", with batchNum and calRecordId passed
        // through as given, either possibly null; the returned list becomes the data entry.
        List<Map<String, Object>> dataList = calRollBackService.syncCalRollBack("cancelcal",
            batchNum, calRecordId);

        // 成功结果
        response.put("success",Boolean.TRUE);
        // 失败原因
        response.put("message",null);
        // 核算任务ID
        response.put("calTaskId",calTaskId);
        // 核算批次ID
        response.put("calRecordId",calRecordId);
        // 核算结果
        response.put("data", dataList);
        LOGGER.info("calRollBackForSync end");
        return response;
    }

    /**
     * 结算计算
     * @param param
     *      "calTaskId":"薪资核算任务ID",
     *      "calPersonIdList":["待计算的名单id"],
     *      "calRecordId":"核算批次ID",
     *      "batchNum":"批次号"
     * @return Map{
     *      success:Boolean,
     *      message:String,
     *      calTaskId:Long,
     *      calRecordId:Long,
     *      data : {
     *          ${calPersonId}: Map<String, Object>
     *      }
     * }
     */
    @Override
    public Map<String, Object> calculateForSettlement(Map<String,Object> param){
        LOGGER.info("calculateForSettlement start");
        // 创建响应结果Map
        Map<String, Object> response = new HashMap<String, Object>(16);
        if (param == null || param.size()==0){
            String msg = ResManager.loadKDString("接口参数为空。", "SalaryCalculationService_4", "swc-hsas-mservice");
            fillErrorResultData(response,msg,null,null);
            return response;
        }
        Long calTaskId = (Long)param.get("calTaskId");
        List<Long> calPersonIdList = (List<Long>)param.get("calPersonIdList");
        Long calRecordId = (Long)param.get("calRecordId");
        String batchNum = (String)param.get("batchNum");
        if (calTaskId == null) {
            String msg = ResManager.loadKDString("请输入薪资核算任务ID，数量上限为1。", "SalaryCalculationService_0", "swc-hsas-mservice");
            fillErrorResultData(response,msg,null,null);
            return response;
        }
        // Only emptiness is checked here, so settlement accepts lists longer than 500 and does not
        // reject duplicate ids.
        if (SWCListUtils.isEmpty(calPersonIdList)) {
            String msg = ResManager.loadKDString("请输入符合计算条件的核算名单ID。", "SalaryCalculationService_5", "swc-hsas-mservice");
            fillErrorResultData(response,msg,calTaskId,calRecordId);
            return response;
        }

        SalaryCalService salaryCalService = new SalaryCalService();
        // The result map is keyed by calPersonId and goes into the response without further
        // processing.
        Map<Long, Map<String, Object>> dataMap = salaryCalService.calculateForSettlement(calTaskId, calPersonIdList, batchNum, calRecordId);
        // 成功结果
        response.put("success",Boolean.TRUE);
        // 失败原因
        response.put("message",null);
        // 核算任务ID
        response.put("calTaskId",calTaskId);
        // 核算批次ID
        response.put("calRecordId",calRecordId);
        // 核算结果
        response.put("data", dataMap);
        LOGGER.info("calculateForSettlement end");
        return response;

    }
}
