/*
 * Writes the statuses of one agency pay bill's entries from the SKY write-back params and saves
 * the bill; builds the failure row of a param. A param names its entry on the bill by its source
 * entry id (the bill is its source bill).
 */
package kd.swc.hsas.business.agencypay.skywriteback.handler;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.swc.hsas.business.agencypay.skywriteback.vo.SKYWriteBackParam;
import kd.swc.hsas.business.agencypay.skywriteback.vo.SKYWriteBackResult;
import kd.swc.hsas.business.agencypay.skywriteback.vo.SKYWriteBackResultData;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class SKYWriteBackHandler {

    /**
     * 按来源分录id回写状态与描述并保存单据，单据上没有的分录失败
     */
    public SKYWriteBackResult handle(List<SKYWriteBackParam> params, DynamicObject bill) {
        DynamicObjectCollection entries = bill.getDynamicObjectCollection("entryentity");
        SKYWriteBackResult result = new SKYWriteBackResult();
        for (SKYWriteBackParam param : params) {
            DynamicObject entry = entries.stream().filter(row -> param.getSourceEntryId() != null
                    && row.getLong("id") == param.getSourceEntryId()).findFirst().orElse(null);
            if (entry == null) {
                result.addData(buildFailResult(param, "entry not found, sourceEntryId=" + param.getSourceEntryId()));
                continue;
            }
            entry.set("paystate", param.getStatus());
            entry.set("description", param.getDescription());
            result.addData(buildResult(param, true, null));
        }
        new SWCDataServiceHelper(bill.getEntityName()).saveOne(bill);
        return result;
    }

    public SKYWriteBackResultData buildFailResult(SKYWriteBackParam param, String message) {
        return buildResult(param, false, message);
    }

    private SKYWriteBackResultData buildResult(SKYWriteBackParam param, boolean success, String message) {
        SKYWriteBackResultData data = new SKYWriteBackResultData();
        data.setSourceBillId(param.getSourceBillId());
        data.setSourceBillNumber(param.getSourceBillNumber());
        data.setSourceEntryId(param.getSourceEntryId());
        data.setEntryId(param.getEntryId());
        data.setSuccess(success);
        data.setMessage(message);
        return data;
    }
}
