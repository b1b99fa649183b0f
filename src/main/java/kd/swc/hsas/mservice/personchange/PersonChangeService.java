/*
 * Exposes employee change-plan operations as service methods that forward the caller's list of
 * request maps to one shared PersonChangeServiceHelper and return its result maps as they are.
 * Generating plans, abandoning by change-plan id and abandoning by linked business-data id all run
 * through that helper. This class keeps no other state and does no checking of its own.
 */
package kd.swc.hsas.mservice.personchange;

import java.util.List;
import java.util.Map;

import kd.swc.hsas.business.personchange.PersonChangeServiceHelper;
import kd.swc.hsas.mservice.api.personchange.IPersonChangeService;

/**
 * 员工变更单接口
 */
public class PersonChangeService implements IPersonChangeService {
    /**
     * Obtained once per service instance from getInstance and shared by all three methods below.
     */
    private final PersonChangeServiceHelper serviceHelper = PersonChangeServiceHelper.getInstance();

    /**
     * 生成员工变更单方案
     * {
     * "person":"员工编号",
     * "personChangePlanEntity":[
     * {
     * "changeReasonsId":"变更原因id",
     * "effectiveDate":"生效日期",
     * "remark":"备注",
     * "personChangePlanDetailEntity":[
     * {
     * "changeItemId":"变更项id",
     * "isFuture":"是否未来",
     * "targetEntryObjId":"目标属性页id",
     * "targetValue":"目标值",
     * "targetExtObjId":"目标附加信息id",
     * "options":"预留扩展参数"
     * }
     * ]
     * }
     * ],
     * "saveOption":"保存动作",
     * "options":"预留扩展参数"
     * }
     *
     * @param params saveOption: 0:保存;1:提交
     * @return Map{
     * success:是否成功,boolean,
     * msg:返回消息,String,
     * data: ArrayList{
     * 一条数据记录对应一个员工变更单,Map{
     * personNumber:员工编号,String
     * result: Map{
     * success:是否成功,boolean,
     * msg:错误信息,String,
     * data:一个personChangePlan一条数据，并与personChangePlan顺序对应,ArrayList{
     * Map{
     * success:是否成功,boolean,
     * msg:错误信息,String,
     * data:错误索引，所有变更项的索引和值在一个数组里返回，{错误索引，错误提示}（数组内部数据不做分割),ArrayList{String}
     * },
     * ...
     * }
     * },
     * options:预留参数,Map（目前为无意义空Map）
     * }
     * },
     * options:预留参数,Map（目前为无意义空Map）
     * }
     */
    @Override
    public Map<String, Object> genPersonChange(List<Map<String, Object>> params) {
        // The helper builds the per-employee and per-plan results; this method adds nothing to
        // them.
        return serviceHelper.genPersonChangeIF(params);
    }

    /**
     * 放弃变更单
     * {"ids":[最新待发起变更单id],"options":"预留参数"}
     *
     * @param params 人员变更单ID列表
     * @return Map{
     * success:是否成功,boolean,
     * msg:失败原因,String
     * data: ArrayList{
     * 一条数据记录对应一个变更单结果,Map{
     * id:变更单id,Long,
     * result: Map{
     * success:是否成功,boolean,
     * msg:错误码,String
     * },
     * options:预留参数,Map（目前为无意义空Map）
     * }
     * },
     * options:预留参数,Map（目前为无意义空Map）
     * }
     */
    @Override
    public Map<String, Object> abandonPersonChange(List<Map<String, Object>> params) {
        return serviceHelper.abandonPersonChangeIF(params);
    }
    /**
     * 放弃变更单
     * {"bizDataIds":[与员工变更单建立业务关联的模型ID]}
     *
     * @param params 业务关联模型ID列表
     * @return Map{
     * success:是否成功,boolean,
     * msg:失败原因,String
     * }
     */
    @Override
    public Map<String, Object> abandonPersonChangeForBizData(List<Map<String, Object>> params){
        // Routes through the helper's abandonPersonChange with the fixed code "2", whereas
        // abandonPersonChange above uses abandonPersonChangeIF; changing this literal changes
        // which handling the helper applies to these maps.
        return serviceHelper.abandonPersonChange("2", params);
    }
}
