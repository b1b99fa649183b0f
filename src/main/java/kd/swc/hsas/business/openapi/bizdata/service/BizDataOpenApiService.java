/*
 * The OpenAPI side of the business-data operations: hands the request models (their fields are the
 * helper's row keys) to BizDataNewServiceHelper and answers CustomApiResult lists with one response
 * model per row. Also gives out unused business-data codes, remembered in hsas_bizdatacode.
 */
package kd.swc.hsas.business.openapi.bizdata.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.swc.hsas.business.bizdata.service.BizDataNewServiceHelper;
import kd.swc.hsas.business.openapi.bizdata.model.request.BizDataDeleteMainModel;
import kd.swc.hsas.business.openapi.bizdata.model.request.BizDataEmpPosOrgRelMainModel;
import kd.swc.hsas.business.openapi.bizdata.model.request.RecurUpdatePayRollGrpMainModel;
import kd.swc.hsas.business.openapi.bizdata.model.request.RecurUpdateStartEndDateMainModel;
import kd.swc.hsas.business.openapi.bizdata.model.response.BizDataCommonResponseModel;
import kd.swc.hsas.business.openapi.bizdata.model.response.BizDataDeleteResponseModel;
import kd.swc.hsas.business.openapi.bizdata.model.response.RecurUpdatePayRollGrpResponseModel;
import kd.swc.hsas.business.openapi.bizdata.model.response.RecurUpdateStartEndDateResponseModel;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class BizDataOpenApiService {

    /**
     * One helper per service instance, used by all four business-data calls.
     */
    private final BizDataNewServiceHelper helper = new BizDataNewServiceHelper();

    /**
     * 前端业务数据新增，薪资档案按员工任职经历匹配
     */
    public CustomApiResult<List<BizDataCommonResponseModel>> synBizDataByEmpPosOrgRel(BizDataEmpPosOrgRelMainModel model) {
        // Each request takes the same path: model to map, helper call, then answer turns the
        // helper's result map into response models or a failure.
        return answer(helper.synBizData(toMap(model)), BizDataCommonResponseModel.class);
    }

    /**
     * 生成 count 个以 codePrefix 开头、未被使用过的业务数据识别号
     */
    public CustomApiResult<List<String>> getBizDataCodes(String codePrefix, Integer count) {
        // Codes are recorded in hsas_bizdatacode as they are handed out, so a later call, which
        // again starts counting at 1, skips them even before any business data uses them.
        SWCDataServiceHelper codeHelper = new SWCDataServiceHelper("hsas_bizdatacode");
        // A null count throws NullPointerException when it is unboxed here; a count of 0 returns
        // an empty list without querying.
        List<String> codes = new ArrayList<>(count);
        // Counts upward until count free codes are found; e.g. prefix BD and count 2, with BD1 a
        // business data and BD2 already handed out, skips BD1 and BD2 and saves and returns BD3
        // and BD4.
        for (int i = 1; codes.size() < count; i++) {
            QFilter[] filters = new QFilter("number", "=", codePrefix + i).toArray();
            // A number is free only if neither hsas_bizdata nor hsas_bizdatacode holds it.
            if (!new SWCDataServiceHelper("hsas_bizdata").isExists(filters) && !codeHelper.isExists(filters)) {
                DynamicObject code = codeHelper.generateEmptyDynamicObject();
                code.set("number", codePrefix + i);
                codeHelper.saveOne(code);
                codes.add(codePrefix + i);
            }
        }
        return CustomApiResult.success(codes);
    }

    /**
     * 删除/废弃业务数据
     */
    public CustomApiResult<List<BizDataDeleteResponseModel>> delBizData(BizDataDeleteMainModel model) {
        return answer(helper.delBizData(toMap(model)), BizDataDeleteResponseModel.class);
    }

    /**
     * 更新循环项业务数据薪资核算组
     */
    public CustomApiResult<List<RecurUpdatePayRollGrpResponseModel>> updateRecurBizDataPayRollGrp(RecurUpdatePayRollGrpMainModel model) {
        return answer(helper.updateRecurBizDataPayRollGrp(toMap(model)), RecurUpdatePayRollGrpResponseModel.class);
    }

    /**
     * 更新循环项业务数据生/失效日期
     */
    public CustomApiResult<List<RecurUpdateStartEndDateResponseModel>> updateRecurStartDateAndEndDate(RecurUpdateStartEndDateMainModel model) {
        return answer(helper.updateRecurStartDateAndEndDate(toMap(model)), RecurUpdateStartEndDateResponseModel.class);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toMap(Object model) {
        // For a bean, fastjson's JSON.toJSON returns a JSONObject, which is a Map keyed by the
        // bean's property names.
        return (Map<String, Object>) JSON.toJSON(model);
    }

    /**
     * 参数为空时失败，否则逐行结果转为响应模型
     */
    private static <T> CustomApiResult<List<T>> answer(Map<String, Object> result, Class<T> type) {
        // The helper's result map carries data and message; without data the call fails with code
        // 400 and that message.
        Object data = result.get("data");
        // The data is written to JSON text and read back as a list of type, matching keys to the
        // response model's properties; keys the model lacks are ignored.
        return data == null ? CustomApiResult.fail("400", (String) result.get("message"))
            : CustomApiResult.success(JSON.parseArray(JSON.toJSONString(data), type));
    }
}
