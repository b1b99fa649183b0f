/*
 * Reads calculation results of calculation persons for the OpenAPI.
 */
package kd.swc.hsas.business.openapi.calresult;

import java.util.List;

import kd.bos.openapi.common.result.CustomApiResult;
import kd.swc.hsas.business.openapi.calresult.model.CalResultResponseModel;

public class CalResultOpenApiService {

    /**
     * 根据核算名单、项目类型和项目获取核算结果
     */
    public CustomApiResult<List<CalResultResponseModel>> getCalResultByCalPerson(List<Long> calPersonIdList, String itemType, List<Long> itemIdList) {
        throw new UnsupportedOperationException("area C");
    }
}
