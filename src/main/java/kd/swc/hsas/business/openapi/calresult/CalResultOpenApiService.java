/*
 * Reads calculation results of calculation persons for the OpenAPI from hsas_caltable.
 */
package kd.swc.hsas.business.openapi.calresult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.swc.hsas.business.openapi.calresult.model.CalResultResponseModel;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class CalResultOpenApiService {

    /**
     * 根据核算名单、项目类型和项目获取核算结果
     */
    public CustomApiResult<List<CalResultResponseModel>> getCalResultByCalPerson(List<Long> calPersonIdList, String itemType, List<Long> itemIdList) {
        // Only the four item types listed are accepted; any other, null included, fails with code
        // 400 and a message naming the type given.
        if (!Arrays.asList("itemsl", "itemft", "itembs", "itemsp").contains(itemType)) {
            return CustomApiResult.fail("400", ResManager.loadKDString("项目类型值非法：{0}", "CalResultOpenApiService_0", "swc-hsas-business", itemType));
        }
        // Loads only the person and the item entries of the calculation tables of the listed
        // persons; a person without a table gets no model, and one with several tables gets one
        // model per table.
        DynamicObject[] calTables = new SWCDataServiceHelper("hsas_caltable").queryOriginalArray("calperson,items",
            new QFilter("calperson.id", "in", calPersonIdList).toArray());
        List<CalResultResponseModel> models = new ArrayList<>(calTables.length);
        for (DynamicObject calTable : calTables) {
            // Insertion order follows the table's item entries, not itemIdList; an asked item
            // missing from the table is absent from the map, and a repeated item id keeps its last
            // value.
            Map<Long, Object> itemValues = new LinkedHashMap<>(itemIdList.size());
            for (DynamicObject item : calTable.getDynamicObjectCollection("items")) {
                // Both type and id must match; e.g. asking itemsl with ids [5] skips an itemft
                // entry whose id is 5.
                if (itemType.equals(item.getString("itemtype")) && itemIdList.contains(item.getLong("itemid"))) {
                    itemValues.put(item.getLong("itemid"), item.get("value"));
                }
            }
            CalResultResponseModel model = new CalResultResponseModel();
            model.setCalPersonId(calTable.getLong("calperson.id"));
            model.setItemType(itemType);
            model.setItemValues(itemValues);
            models.add(model);
        }
        return CustomApiResult.success(models);
    }
}
