/*
 * Writes one pay result (its pay state) onto the agency pay bill entries that the write-back map
 * names and answers their outcomes. The map: {operate, data: [{sourcebillid, sourceentryid,
 * description}]}, keys as in the SKY write-back.
 */
package kd.swc.hsas.business.agencypay.payresult.handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import org.apache.commons.collections4.MapUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.swc.hsas.business.agencypay.payresult.AgentPayResultWriteBackHelper;
import kd.swc.hsas.business.agencypay.skywriteback.handler.SKYWriteBackHandler;
import kd.swc.hsas.business.agencypay.skywriteback.vo.SKYWriteBackParam;
import kd.swc.hsas.business.agencypay.skywriteback.vo.SKYWriteBackResult;

public class AgentPayResultStatusHandler implements IAgentPayResultHandler {

    /**
     * The pay state written onto every entry this handler touches. It is fixed at construction and
     * is the same for all rows of a call.
     */
    private final String payState;

    public AgentPayResultStatusHandler(String payState) {
        this.payState = payState;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object handPayResult(Map<String, Object> param) {
        // A missing "data" key gives an empty list, and the result then has no rows; a value that
        // is not a list of maps fails at the cast or in the loop.
        List<Map<String, Object>> rows = (List<Map<String, Object>>) MapUtils.getObject(param, "data", Collections.emptyList());
        // Groups rows by source bill id in arrival order, so each bill is loaded and saved once
        // even when several of its entries are named. For example, rows for bills 7, 9 and 7 give
        // {7: [row1, row3], 9: [row2]}.
        Map<Long, List<SKYWriteBackParam>> billParams = new LinkedHashMap<>(16);
        for (Map<String, Object> row : rows) {
            SKYWriteBackParam writeBackParam = new SKYWriteBackParam();
            writeBackParam.setSourceBillId(MapUtils.getLong(row, "sourcebillid"));
            writeBackParam.setSourceEntryId(MapUtils.getLong(row, "sourceentryid"));
            // The status comes from this handler, not from the row; the row supplies only the ids
            // and the description.
            writeBackParam.setStatus(payState);
            writeBackParam.setDescription(MapUtils.getString(row, "description"));
            billParams.computeIfAbsent(writeBackParam.getSourceBillId(), k -> new ArrayList<>()).add(writeBackParam);
        }
        SKYWriteBackHandler handler = new SKYWriteBackHandler();
        SKYWriteBackResult result = new SKYWriteBackResult();
        // remove takes each found bill's params out of the map. After the loop only the ids with
        // no bill in hsas_agencypaybill remain, and they feed the failure step below.
        for (DynamicObject bill : AgentPayResultWriteBackHelper.queryAgentPayBill(billParams.keySet())) {
            handler.handle(billParams.remove(bill.getLong("id")), bill).getData().forEach(result::addData);
        }
        // 剩下的是未找到单据的行
        billParams.values().forEach(params -> params.forEach(
                p -> result.addData(handler.buildFailResult(p, "bill not found, sourceBillId=" + p.getSourceBillId()))));
        // Result rows come in the order the query returned the bills, followed by the not-found
        // rows; JSON.toJSON turns the result into fastjson structures.
        return JSON.toJSON(result);
    }
}
