/*
 * Exposes an OpenAPI endpoint under "/hsas_caltable" that returns salary calculation results. It
 * filters them by calculation-list person IDs, an item type and item IDs. The stateless controller
 * only validates that all three arguments are present and hands them to a new
 * CalResultOpenApiService.
 */
package kd.swc.hsas.mservice.openapi.calresult.controller;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.swc.hsas.business.openapi.calresult.CalResultOpenApiService;
import kd.swc.hsas.business.openapi.calresult.model.CalResultResponseModel;

/**
 * 薪资核算结果
 */
@ApiController(value = "hsas", desc = "薪资核算结果OpenAPI入口")
@ApiMapping(value = "/hsas_caltable")
public class CalResultController {

    /**
     * 根据核算名单->项目，获取核算结果数据
     */
    @ApiPostMapping(value = "getCalResultByCalPerson", desc = "根据核算名单获取结果数据")
    public CustomApiResult<List<CalResultResponseModel>> getCalResultByCalPerson(
        @Valid @NotNull @ApiParam(value = "核算名单id集合", required = true, example = "\"LIST\"") List<Long> calPersonIdList,
        @Valid @NotNull @ApiParam(value = "项目类型", required = true, example = "\"薪酬项目itemsl、取数项目itemft、业务项目itembs、支持项目itemsp\"") String itemType,
        @Valid @NotNull @ApiParam(value = "项目id集合", required = true, example = "\"LIST\"") List<Long> itemIdList) {
        // The item type is a code such as itemsl, itemft, itembs or itemsp, as the parameter
        // example lists; checking the code is left to the service.
        CalResultOpenApiService service = new CalResultOpenApiService();
        return service.getCalResultByCalPerson(calPersonIdList, itemType, itemIdList);
    }
}
