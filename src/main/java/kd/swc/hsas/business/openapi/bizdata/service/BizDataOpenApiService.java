/*
 * The OpenAPI side of the business-data operations: takes the request models and answers
 * CustomApiResult lists with one response model per row.
 */
package kd.swc.hsas.business.openapi.bizdata.service;

import java.util.List;

import kd.bos.openapi.common.result.CustomApiResult;
import kd.swc.hsas.business.openapi.bizdata.model.request.BizDataDeleteMainModel;
import kd.swc.hsas.business.openapi.bizdata.model.request.BizDataEmpPosOrgRelMainModel;
import kd.swc.hsas.business.openapi.bizdata.model.request.RecurUpdatePayRollGrpMainModel;
import kd.swc.hsas.business.openapi.bizdata.model.request.RecurUpdateStartEndDateMainModel;
import kd.swc.hsas.business.openapi.bizdata.model.response.BizDataCommonResponseModel;
import kd.swc.hsas.business.openapi.bizdata.model.response.BizDataDeleteResponseModel;
import kd.swc.hsas.business.openapi.bizdata.model.response.RecurUpdatePayRollGrpResponseModel;
import kd.swc.hsas.business.openapi.bizdata.model.response.RecurUpdateStartEndDateResponseModel;

public class BizDataOpenApiService {

    /**
     * 前端业务数据新增，薪资档案按员工任职经历匹配
     */
    public CustomApiResult<List<BizDataCommonResponseModel>> synBizDataByEmpPosOrgRel(BizDataEmpPosOrgRelMainModel model) {
        throw new UnsupportedOperationException("area F");
    }

    /**
     * 生成 count 个以 codePrefix 开头、未被使用过的业务数据识别号
     */
    public CustomApiResult<List<String>> getBizDataCodes(String codePrefix, Integer count) {
        throw new UnsupportedOperationException("area F");
    }

    /**
     * 删除/废弃业务数据
     */
    public CustomApiResult<List<BizDataDeleteResponseModel>> delBizData(BizDataDeleteMainModel model) {
        throw new UnsupportedOperationException("area F");
    }

    /**
     * 更新循环项业务数据薪资核算组
     */
    public CustomApiResult<List<RecurUpdatePayRollGrpResponseModel>> updateRecurBizDataPayRollGrp(RecurUpdatePayRollGrpMainModel model) {
        throw new UnsupportedOperationException("area F");
    }

    /**
     * 更新循环项业务数据生/失效日期
     */
    public CustomApiResult<List<RecurUpdateStartEndDateResponseModel>> updateRecurStartDateAndEndDate(RecurUpdateStartEndDateMainModel model) {
        throw new UnsupportedOperationException("area F");
    }
}
