/*
 * Exposes a microservice entry point that saves result cover data for persons from a loosely typed
 * parameter map. The map is first validated by checkParamEmpty, then converted into a
 * SaveResultCoverRequest and handed to a ResultCoverService chosen by the operation type. Every
 * outcome is reported as a map with "message" and "success" keys instead of a thrown exception.
 */
package kd.swc.hsas.mservice;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.swc.hsas.business.cal.entity.SaveResultCoverRequest;
import kd.swc.hsas.business.cal.helper.CalResultCoverHelper;
import kd.swc.hsas.business.cal.service.ResultCoverService;
import kd.swc.hsas.mservice.api.IResultCoverService;
import kd.swc.hsbp.common.util.SWCJSONUtils;
import kd.swc.hsbp.common.util.SWCStringUtils;

public class ResultCoverServiceImpl implements IResultCoverService {

    private final static Log log = LogFactory.getLog(ResultCoverServiceImpl.class);

    @Override
    public Map<String, Object> addPersonCoverData(Map<String, Object> param) {

        // Validation runs before bean mapping, so an invalid map never reaches the save service;
        // any non-empty message returns at once with success false.
        String checkMsg = checkParamEmpty(param);
        Map<String, Object> result = new HashMap<>(2);
        if(SWCStringUtils.isNotEmpty(checkMsg)){
            result.put("message",ResManager.loadKDString("参数校验失败：{0}", "ResultCoverServiceImpl_0", "swc-hsas-mservice", checkMsg));
            result.put("success",false);
            return result;
        }
        SaveResultCoverRequest request = SWCJSONUtils.map2Bean(param, SaveResultCoverRequest.class);
        ResultCoverService resultCoverService = CalResultCoverHelper.getResultCoverService(request.getOpType());
        try {
            // On success the service's own map replaces the local one; if it throws, the local map
            // is returned with the catch block's message.
            result = resultCoverService.savePersonCoverDataForApi(request);
        } catch (Exception e) {
            log.error("addPersonCoverData error", e);
            result.put("message",ResManager.loadKDString("保存覆盖数据失败：{0}", "ResultCoverServiceImpl_4", "swc-hsas-mservice", e.getMessage()));
            result.put("success",false);
        }

        return result;
    }


    /**
     * Validates the request parameters; returns an empty string when they are valid,
     * otherwise the error message.
     */
    public String checkParamEmpty(Map<String, Object> param) {

        Object calTaskId = param.get("calTaskId");
        Object sumData = param.get("sumData");
        Object prorationData = param.get("prorationData");
        Object calType = param.get("calType");
        Object opType = param.get("opType");

        // Example: opType "1" with empty prorationData fails, while opType "2" needs sumData
        // instead; appending "" lets a non-String opType still compare.
        if(ObjectUtils.isEmpty(calTaskId)
                || ObjectUtils.isEmpty(calType)
                || ObjectUtils.isEmpty(opType)
                || SWCStringUtils.equals("1", opType + "") && ObjectUtils.isEmpty(prorationData)
                || SWCStringUtils.equals("2", opType + "") && ObjectUtils.isEmpty(sumData)
        ){
            return ResManager.loadKDString("必填数据存在空值，请重新填写。", "ResultCoverServiceImpl_1", "swc-hsas-mservice");
        }

        List<String> validCalTypes = Arrays.asList("unCal","onlyPreTaxCal","cal");
        List<String> validOpTypes = Arrays.asList("1","2");
        // contains uses equals on the raw objects, so an Integer 1 for opType passes the emptiness
        // check but is rejected as an illegal operation type below.
        if(!validCalTypes.contains(calType)){
            return ResManager.loadKDString("参数“计算类型”值非法，请重新填写。", "ResultCoverServiceImpl_2", "swc-hsas-mservice");
        }
        if(!validOpTypes.contains(opType)){
            return ResManager.loadKDString("参数“操作类型”值非法，请重新填写。", "ResultCoverServiceImpl_3", "swc-hsas-mservice");
        }

        // An empty string means valid, matching the caller's isNotEmpty test.
        return "";
    }
}
