/*
 * OpenAPI request: recurring business data by code, each with its new payroll group.
 */
package kd.swc.hsas.business.openapi.bizdata.model.request;

import java.util.List;

/**
 * Serialized to a map by BizDataOpenApiService.toMap, so data, bizDataCode and payRollGrpNumber
 * are the keys that updateRecurBizDataPayRollGrp receives.
 */
public class RecurUpdatePayRollGrpMainModel {

    private List<Entry> data;

    public List<Entry> getData() {
        return data;
    }

    public void setData(List<Entry> data) {
        this.data = data;
    }

    /**
     * 业务数据识别号与目标薪资核算组编码
     */
    public static class Entry {
        private String bizDataCode;
        /**
         * Each row carries its own target group, so rows in one request may move to different
         * groups.
         */
        private String payRollGrpNumber;

        public String getBizDataCode() {
            return bizDataCode;
        }

        public void setBizDataCode(String bizDataCode) {
            this.bizDataCode = bizDataCode;
        }

        public String getPayRollGrpNumber() {
            return payRollGrpNumber;
        }

        public void setPayRollGrpNumber(String payRollGrpNumber) {
            this.payRollGrpNumber = payRollGrpNumber;
        }
    }
}
