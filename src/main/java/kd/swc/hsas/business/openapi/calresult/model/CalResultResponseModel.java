/*
 * Calculation result of one calculation person for the OpenAPI: the values of the asked items of
 * one item type, by item id.
 */
package kd.swc.hsas.business.openapi.calresult.model;

import java.util.Map;

public class CalResultResponseModel {

    private Long calPersonId;

    // 项目类型：itemsl、itemft、itembs、itemsp
    private String itemType;

    // 项目ID -> 结果值
    private Map<Long, Object> itemValues;

    public Long getCalPersonId() {
        return calPersonId;
    }

    public void setCalPersonId(Long calPersonId) {
        this.calPersonId = calPersonId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public Map<Long, Object> getItemValues() {
        return itemValues;
    }

    public void setItemValues(Map<Long, Object> itemValues) {
        this.itemValues = itemValues;
    }
}
