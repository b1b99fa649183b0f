/*
 * Receives payment-result write-backs in two forms. execute reads an "operate" code from the
 * incoming map, uses AgentPayResultHandEnum to pick a handler, and gives it the whole map.
 * skyExecute takes a JSON string under "reqData" and turns each element of its "data" list into a
 * SKYWriteBackParam. It groups these by source bill id, loads all those bills in one query and
 * lets one SKYWriteBackHandler process each bill's group. Params whose bill was not loaded get a
 * failure entry, and all entries are merged into one result, returned as a JSON structure.
 */
package kd.swc.hsas.mservice;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.swc.hsas.business.agencypay.payresult.AgentPayResultHandEnum;
import kd.swc.hsas.business.agencypay.payresult.AgentPayResultWriteBackHelper;
import kd.swc.hsas.business.agencypay.payresult.handler.IAgentPayResultHandler;
import kd.swc.hsas.business.agencypay.skywriteback.handler.SKYWriteBackHandler;
import kd.swc.hsas.business.agencypay.skywriteback.vo.SKYWriteBackParam;
import kd.swc.hsas.business.agencypay.skywriteback.vo.SKYWriteBackResult;
import kd.swc.hsas.business.agencypay.skywriteback.vo.SKYWriteBackResultData;
import kd.swc.hsas.mservice.api.CasWriteBackService;

import org.apache.commons.collections4.MapUtils;

/**
 * 回写相关服务
 */
public class CasWriteBackServiceImpl implements CasWriteBackService {
    private static final Log logger = LogFactory.getLog(CasWriteBackServiceImpl.class);

    @Override
    public Object execute(Object synParam) {
        logger.info("[PayResult]CasWriteBackServiceImpl execute start...");
        // The argument must be a Map, or the cast throws ClassCastException. A null argument
        // passes the cast, and MapUtils.getString then yields null for operate.
        Map<String, Object> agentPayWbParam = (Map<String, Object>) synParam;
        String operate = MapUtils.getString(agentPayWbParam, "operate");
        IAgentPayResultHandler handler = AgentPayResultHandEnum.getHandler(operate);
        // An unknown or missing operate code ends the call with null instead of an error, so
        // callers must treat null as "not handled".
        if (handler == null) {
            logger.info("[PayResult]CasWriteBackServiceImpl execute operate({}) handler is null... ", operate);
            return null;
        }

        logger.info("[PayResult]CasWriteBackServiceImpl execute operate is {},handler is {}", operate, handler);
        Object result = handler.handPayResult(agentPayWbParam);

        logger.info("[PayResult]CasWriteBackServiceImpl execute end, result is {}.", result);

        return result;
    }

    @Override
    public Object skyExecute(Map<String, Object> reqDataParam) {
        String reqDataJson = MapUtils.getString(reqDataParam, "reqData");
        if (reqDataJson == null) {
            logger.info("[PayResult]CasWriteBackServiceImpl skyExecute reqData is null");
            return null;
        }
        // fastjson parses the string into a plain map. A malformed string makes parseObject throw,
        // and that exception is not caught here.
        Map<String, Object> shrApiParam = JSON.parseObject(reqDataJson, Map.class);
        Object dataObj = shrApiParam.get("data");
        if (dataObj == null) {
            logger.info("[PayResult]CasWriteBackServiceImpl skyExecute data is null");
            return null;
        }
        // Each element is expected to be a JSON object, which fastjson represents as a map. The
        // cast is unchecked, so a wrong element type fails only when the loop reads it.
        List<Map<String, Object>> paramList = (List<Map<String, Object>>) dataObj;
        if (paramList.isEmpty()) {
            logger.info("[PayResult]CasWriteBackServiceImpl skyExecute param is empty");
            return null;
        }
        // 按单据id分组，以便一次查询所有单据
        Map<Long, List<SKYWriteBackParam>> billIdGroupMap = new HashMap<>();
        for (Map<String, Object> param : paramList) {
            Long sourceBillId = MapUtils.getLong(param, "sourcebillid");
            String sourceBillNumber = MapUtils.getString(param, "sourcebillnumber");
            Long sourceEntryId = MapUtils.getLong(param, "sourceentryid");
            Long entryId = MapUtils.getLong(param, "entryid");
            String status = MapUtils.getString(param, "status");
            String description = MapUtils.getString(param, "description");
            logger.info("[PayResult]CasWriteBackServiceImpl skyExecute param: sourcebillid={}, sourcebillnumber={}, sourceentryid={}, entryid={}, status={}, description={}",
                sourceBillId, sourceBillNumber, sourceEntryId, entryId, status, description);
            SKYWriteBackParam writeBackParam = new SKYWriteBackParam();
            writeBackParam.setSourceBillId(sourceBillId);
            writeBackParam.setSourceBillNumber(sourceBillNumber);
            writeBackParam.setSourceEntryId(sourceEntryId);
            writeBackParam.setEntryId(entryId);
            writeBackParam.setStatus(status);
            writeBackParam.setDescription(description);
            // Params that share a bill id go into one list. For example, rows with sourcebillid
            // 10, 10 and 20 give {10=[p1,p2], 20=[p3]}. Rows without an id are grouped under a
            // null key.
            billIdGroupMap.computeIfAbsent(sourceBillId, k -> new ArrayList<>()).add(writeBackParam);
        }
        // One query for all distinct bill ids, so the handler needs no lookups per row.
        DynamicObject[] bills = AgentPayResultWriteBackHelper.queryAgentPayBill(billIdGroupMap.keySet());

        SKYWriteBackResult finalResult = new SKYWriteBackResult();
        Set<Long> handledBillIds = new HashSet<>();
        SKYWriteBackHandler skyWriteBackHandler = new SKYWriteBackHandler();
        for (DynamicObject bill : bills) {
            Long billId = bill.getLong("id");
            List<SKYWriteBackParam> skyWriteBackParams = billIdGroupMap.get(billId);
            // Skips a returned bill whose id has no params in the map.
            if (skyWriteBackParams == null || skyWriteBackParams.isEmpty()) {
                continue;
            }
            SKYWriteBackResult result = skyWriteBackHandler.handle(skyWriteBackParams, bill);
            for (SKYWriteBackResultData data : result.getData()) {
                finalResult.addData(data);
            }
            // Recorded so the next loop can tell which groups got no bill.
            handledBillIds.add(billId);
        }
        // 未找到单据的参数返回失败结果
        for (Map.Entry<Long, List<SKYWriteBackParam>> entry : billIdGroupMap.entrySet()) {
            if (handledBillIds.contains(entry.getKey())) {
                continue;
            }
            logger.warn("[PayResult]CasWriteBackServiceImpl skyExecute bill not found, sourceBillId={}", entry.getKey());
            for (SKYWriteBackParam param : entry.getValue()) {
                // Every param of an unmatched group gets its own failure entry, so no incoming row
                // is silently dropped when its bill is missing.
                finalResult.addData(skyWriteBackHandler.buildFailResult(param, "bill not found, sourceBillId=" + entry.getKey()));
            }
        }

        // JSON.toJSON turns the result object into fastjson's JSON structure rather than a string.
        return JSON.toJSON(finalResult);
    }
}
