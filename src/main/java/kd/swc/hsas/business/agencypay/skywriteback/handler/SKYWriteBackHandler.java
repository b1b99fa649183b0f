/*
 * Writes the statuses of one agency pay bill's entries from the SKY write-back params and saves
 * the bill; builds the failure row of a param.
 */
package kd.swc.hsas.business.agencypay.skywriteback.handler;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.swc.hsas.business.agencypay.skywriteback.vo.SKYWriteBackParam;
import kd.swc.hsas.business.agencypay.skywriteback.vo.SKYWriteBackResult;
import kd.swc.hsas.business.agencypay.skywriteback.vo.SKYWriteBackResultData;

public class SKYWriteBackHandler {

    /**
     * 按分录id回写状态与描述并保存单据
     */
    public SKYWriteBackResult handle(List<SKYWriteBackParam> params, DynamicObject bill) {
        throw new UnsupportedOperationException("area G");
    }

    public SKYWriteBackResultData buildFailResult(SKYWriteBackParam param, String message) {
        throw new UnsupportedOperationException("area G");
    }
}
