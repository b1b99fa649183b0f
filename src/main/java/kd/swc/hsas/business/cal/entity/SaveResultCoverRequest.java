/*
 * Request to save result cover data of a calculation task: opType "1" carries proration data,
 * "2" sum data; each row names a calculation person, an item and its value.
 */
package kd.swc.hsas.business.cal.entity;

import java.util.List;
import java.util.Map;

public class SaveResultCoverRequest {

    private Long calTaskId;

    // 计算类型：unCal、onlyPreTaxCal、cal
    private String calType;

    // 操作类型：1 分段数据，2 汇总数据
    private String opType;

    // 汇总覆盖数据
    private List<Map<String, Object>> sumData;

    // 分段覆盖数据
    private List<Map<String, Object>> prorationData;

    public Long getCalTaskId() {
        return calTaskId;
    }

    public void setCalTaskId(Long calTaskId) {
        this.calTaskId = calTaskId;
    }

    public String getCalType() {
        return calType;
    }

    public void setCalType(String calType) {
        this.calType = calType;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public List<Map<String, Object>> getSumData() {
        return sumData;
    }

    public void setSumData(List<Map<String, Object>> sumData) {
        this.sumData = sumData;
    }

    public List<Map<String, Object>> getProrationData() {
        return prorationData;
    }

    public void setProrationData(List<Map<String, Object>> prorationData) {
        this.prorationData = prorationData;
    }
}
