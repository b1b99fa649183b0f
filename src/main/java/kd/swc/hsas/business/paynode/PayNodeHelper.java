/*
 * Reads the pay-node times (hsas_paynodetime) of an organization's business item group in a
 * period.
 */
package kd.swc.hsas.business.paynode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;
import kd.swc.hsas.common.enums.ResultStatusEnum;
import kd.swc.hsas.common.utils.BaseResult;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class PayNodeHelper {

    /**
     * 查询发放节点时间，参数 id、bizitemgroupid、periodnumber；未查到时返回失败及提示
     */
    public static Map<String, Object> queryPayNodeTime(Map<String, Object> params) {
        // All three values must match; they are taken from params as given, without conversion.
        QFilter filter = new QFilter("org.id", "=", params.get("id"))
                .and(new QFilter("bizitemgroup.id", "=", params.get("bizitemgroupid")))
                .and(new QFilter("periodnumber", "=", params.get("periodnumber")));
        List<Object> nodes = new ArrayList<>(8);
        for (DynamicObject node : new SWCDataServiceHelper("hsas_paynodetime").queryOriginalArray("", filter.toArray())) {
            // Each record found is turned into a plain object before it is returned as result
            // data.
            nodes.add(EntityStore.toPlain(node));
        }
        // No records is a failure whose message names the three inputs through String.valueOf, so
        // an absent key shows as null; its data is null.
        if (nodes.isEmpty()) {
            return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), ResManager.loadKDString(
                    "组织{0}的项目组{1}在期间{2}没有发放节点时间。", "PayNodeHelper_0", "swc-hsas-business",
                    String.valueOf(params.get("id")), String.valueOf(params.get("bizitemgroupid")),
                    String.valueOf(params.get("periodnumber"))), null);
        }
        // Success carries the INFO code, the message success, and the list of records.
        return BaseResult.packageResult(true, ResultStatusEnum.INFO.getCode(), "success", nodes);
    }

    /**
     * 批量查询多个组织的发放节点时间，每个参数一个结果
     */
    public static List<Map<String, Object>> queryPayNodeTimeBatch(List<Map<String, Object>> params) {
        // One result per input map, in input order; a failure for one map does not stop the rest,
        // and an empty list gives an empty list.
        List<Map<String, Object>> results = new ArrayList<>(params.size());
        for (Map<String, Object> param : params) {
            results.add(queryPayNodeTime(param));
        }
        return results;
    }
}
