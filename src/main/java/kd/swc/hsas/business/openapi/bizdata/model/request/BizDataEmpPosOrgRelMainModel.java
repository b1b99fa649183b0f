/*
 * OpenAPI request: rows of business data to add, each naming the employee's position relation
 * (任职经历) through which its salary file is found.
 */
package kd.swc.hsas.business.openapi.bizdata.model.request;

import java.util.Date;
import java.util.List;

/**
 * BizDataOpenApiService.toMap turns an instance into a map with fastjson, so the property names
 * here (data and the Entry property names) become the keys that BizDataNewServiceHelper.synBizData
 * receives; renaming a getter or setter changes that key.
 */
public class BizDataEmpPosOrgRelMainModel {

    /**
     * The rows to add; null when the request has no data, and passed on as it is by the shown
     * service.
     */
    private List<Entry> data;

    public List<Entry> getData() {
        return data;
    }

    public void setData(List<Entry> data) {
        this.data = data;
    }

    /**
     * 一条业务数据：识别号、任职经历、业务项目、值、核算组、是否循环、生/失效日期
     */
    public static class Entry {
        private String bizDataCode;
        /**
         * Boxed so that a row without a position relation holds null instead of 0.
         */
        private Long empPosOrgRelId;
        private String bizItemNumber;
        /**
         * Held as text for every business item, whatever type the item's value has.
         */
        private String value;
        private String payRollGrpNumber;
        /**
         * Boxed, so a row may leave it unset and carry null rather than false.
         */
        private Boolean recurring;
        /**
         * Together with endDate this bounds the data's effective period; neither date is checked
         * here against the other.
         */
        private Date startDate;
        private Date endDate;

        public String getBizDataCode() {
            return bizDataCode;
        }

        public void setBizDataCode(String bizDataCode) {
            this.bizDataCode = bizDataCode;
        }

        public Long getEmpPosOrgRelId() {
            return empPosOrgRelId;
        }

        public void setEmpPosOrgRelId(Long empPosOrgRelId) {
            this.empPosOrgRelId = empPosOrgRelId;
        }

        public String getBizItemNumber() {
            return bizItemNumber;
        }

        public void setBizItemNumber(String bizItemNumber) {
            this.bizItemNumber = bizItemNumber;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getPayRollGrpNumber() {
            return payRollGrpNumber;
        }

        public void setPayRollGrpNumber(String payRollGrpNumber) {
            this.payRollGrpNumber = payRollGrpNumber;
        }

        public Boolean getRecurring() {
            return recurring;
        }

        public void setRecurring(Boolean recurring) {
            this.recurring = recurring;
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
