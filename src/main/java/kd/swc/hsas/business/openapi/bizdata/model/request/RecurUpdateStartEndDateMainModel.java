/*
 * OpenAPI request: recurring business data by code, each with its new start and end date.
 */
package kd.swc.hsas.business.openapi.bizdata.model.request;

import java.util.Date;
import java.util.List;

/**
 * Serialized to a map by BizDataOpenApiService.toMap, so data, bizDataCode, startDate and endDate
 * are the keys that updateRecurStartDateAndEndDate receives.
 */
public class RecurUpdateStartEndDateMainModel {

    /**
     * One entry per recurring business data to change, each found by its code.
     */
    private List<Entry> data;

    public List<Entry> getData() {
        return data;
    }

    public void setData(List<Entry> data) {
        this.data = data;
    }

    /**
     * 业务数据识别号与新的生效、失效日期
     */
    public static class Entry {
        private String bizDataCode;
        /**
         * Both dates travel together in a row; nothing here checks that startDate comes before
         * endDate or that either is set.
         */
        private Date startDate;
        private Date endDate;

        public String getBizDataCode() {
            return bizDataCode;
        }

        public void setBizDataCode(String bizDataCode) {
            this.bizDataCode = bizDataCode;
        }

        public Date getStartDate() {
            return startDate;
        }

        public void setStartDate(Date startDate) {
            this.startDate = startDate;
        }

        public Date getEndDate() {
            return endDate;
        }

        public void setEndDate(Date endDate) {
            this.endDate = endDate;
        }
    }
}
