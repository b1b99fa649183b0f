/*
 * Exposes salary business-data operations as OpenAPI endpoints under "/hsas_bizdata". These cover
 * adding data from payroll staff position history, generating business-data codes, deleting or
 * discarding data, and updating the payroll group and the effective and expiry dates of recurring
 * items. Each method validates its non-null request model, creates a new BizDataOpenApiService and
 * returns that service's CustomApiResult unchanged. The controller holds no state, so calls do not
 * depend on each other's order.
 */
package kd.swc.hsas.mservice.openapi.bizdata.controller;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiGetMapping;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiResponseBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.swc.hsas.business.openapi.bizdata.model.request.BizDataDeleteMainModel;
import kd.swc.hsas.business.openapi.bizdata.model.request.BizDataEmpPosOrgRelMainModel;
import kd.swc.hsas.business.openapi.bizdata.model.request.RecurUpdatePayRollGrpMainModel;
import kd.swc.hsas.business.openapi.bizdata.model.request.RecurUpdateStartEndDateMainModel;
import kd.swc.hsas.business.openapi.bizdata.model.response.BizDataCommonResponseModel;
import kd.swc.hsas.business.openapi.bizdata.model.response.BizDataDeleteResponseModel;
import kd.swc.hsas.business.openapi.bizdata.model.response.RecurUpdatePayRollGrpResponseModel;
import kd.swc.hsas.business.openapi.bizdata.model.response.RecurUpdateStartEndDateResponseModel;
import kd.swc.hsas.business.openapi.bizdata.service.BizDataOpenApiService;

/**
 * 前端业务数据
 */
@ApiController(value = "hsas", desc = "前端业务数据OpenAPI入口")
@ApiMapping(value = "/hsas_bizdata")
public class BizDataController {

    /**
     * 前端业务数据新增(by 计薪人员任职经历)
     */
    @ApiPostMapping(value = "synBizDataByEmpPosOrgRel", desc = "前端业务数据新增by计薪人员任职经历")
    public CustomApiResult<List<@ApiResponseBody BizDataCommonResponseModel>> synBizDataByEmpPosOrgRel(
        @Valid @NotNull @ApiParam(value = "前端业务数据", required = true) BizDataEmpPosOrgRelMainModel bizDataMap) {
        // A new service instance per request means no state is shared between calls; @NotNull
        // rejects a missing body before this line runs.
        BizDataOpenApiService service = new BizDataOpenApiService();
        return service.synBizDataByEmpPosOrgRel(bizDataMap);
    }

    /**
     * 根据前端识别号前缀生成业务数据识别号
     */
    @ApiGetMapping(value = "getBizDataCodes", desc = "获取业务数据识别号")
    public CustomApiResult<List<String>> getBizDataCodes(
            @Valid @NotNull @ApiParam(value = "前端识别号前缀", required = true, example = "\"HSAS_\"") String codeprefix,
            @Valid @NotNull @ApiParam(value = "生成数量", required = true, example = "10") Integer count) {
        // Both arguments are required; for example, prefix "HSAS_" with count 10 asks the service
        // for ten codes built on that prefix.
        BizDataOpenApiService service = new BizDataOpenApiService();
        return service.getBizDataCodes(codeprefix, count);
    }

    /**
     * 删除/废弃业务数据
     */
    @ApiPostMapping(value = "delBizData", desc = "删除/废弃业务数据")
    public CustomApiResult<List<BizDataDeleteResponseModel>> delBizData(
        @Valid @NotNull @ApiParam(value = "业务数据包数据", required = true) BizDataDeleteMainModel bizDataMap) {
        // Deletion or discarding is decided wholly by BizDataOpenApiService, and the per-item
        // results come back as a list.
        BizDataOpenApiService service = new BizDataOpenApiService();
        return service.delBizData(bizDataMap);
    }

    /**
     * 更新循环项业务数据薪资核算组
     */
    @ApiPostMapping(value = "updateRecurBizDataPayRollGrp", desc = "更新循环项业务数据薪资核算组")
    public CustomApiResult<List<RecurUpdatePayRollGrpResponseModel>> updateRecurBizDataPayRollGrp(
        @Valid @NotNull @ApiParam(value = "业务数据包数据", required = true) RecurUpdatePayRollGrpMainModel bizDataMap) {
        // The request model carries the recurring items and their target payroll group; the
        // service returns one response entry per item.
        BizDataOpenApiService service = new BizDataOpenApiService();
        return service.updateRecurBizDataPayRollGrp(bizDataMap);
    }

    /**
     * 更新循环项业务数据生/失效日期
     */
    @ApiPostMapping(value = "updateRecurStartDateAndEndDate", desc = "更新循环项业务数据生/失效日期")
    public CustomApiResult<List<RecurUpdateStartEndDateResponseModel>> updateRecurStartDateAndEndDate(
        @Valid @NotNull @ApiParam(value = "业务数据包数据", required = true) RecurUpdateStartEndDateMainModel bizDataMap) {
        // The new effective and expiry dates travel in the request model, and the service's result
        // is passed through unchanged.
        BizDataOpenApiService service = new BizDataOpenApiService();
        return service.updateRecurStartDateAndEndDate(bizDataMap);
    }
}
