/*
 * Receives callbacks for individual-tax direct-connection tasks under "/hsas_taxcalapitask". One
 * callback reports an acceptance ID and the other delivers a query response. Each method passes
 * its arguments to a static TaxApiTaskServiceHelper handler and wraps the returned map in a
 * successful CustomApiResult. No state is held between callbacks.
 */
package kd.swc.hsas.mservice.openapi.tax;

import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.swc.hsas.business.cntax.apitask.TaxApiTaskServiceHelper;

/**
 * 个税直连任务回调接口
 */
@ApiController(value = "hsas", desc = "个税直连任务回调接口")
@ApiMapping(value = "/hsas_taxcalapitask")
public class TaxApiTaskController {

    /**
     * 受理ID回调
     * @param taskId 任务ID（必填）
     * @param acceptId 受理ID（选填）
     * @return 处理结果
     */
    @ApiPostMapping(value = "acceptIdCallback", desc = "受理ID回调")
    public CustomApiResult<Map<String, Object>> acceptIdCallback(
            @Valid @NotNull @ApiParam(value = "任务ID", required = true, example = "\"123456789\"") String taskId,
            @Valid @ApiParam(value = "受理ID", required = false, example = "\"ACC-20260415-001\"") String acceptId) {
        // acceptId has no @NotNull, so it may reach the helper as null, and only taskId is
        // required.
        Map<String, Object> result = TaxApiTaskServiceHelper.handleAcceptIdCallback(taskId, acceptId);
        // The reply is always built as success; any outcome the helper reports appears only inside
        // the returned map, unless the helper throws.
        return CustomApiResult.success(result);
    }

    /**
     * 查询结果回调
     * @param taskId 任务ID（必填）
     * @param queryResponse 查询结果响应内容（必填）
     * @return 处理结果
     */
    @ApiPostMapping(value = "queryResultCallback", desc = "查询结果回调")
    public CustomApiResult<Map<String, Object>> queryResultCallback(
            @Valid @NotNull @ApiParam(value = "任务ID", required = true, example = "\"123456789\"") String taskId,
            @Valid @NotNull @ApiParam(value = "查询结果响应内容", required = true, example = "\"{...}\"") String queryResponse) {
        // The raw query response string is forwarded unparsed, and the helper interprets its
        // content.
        Map<String, Object> result = TaxApiTaskServiceHelper.handleQueryResultCallback(taskId, queryResponse);
        return CustomApiResult.success(result);
    }
}
