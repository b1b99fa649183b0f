/*
 * Lists the salary, fetch, business, attendance, support and standard items, accumulators,
 * functions, data grades and adjustment properties for the microservice.
 */
package kd.swc.hsas.business.salaryitem;

import java.util.List;
import java.util.Map;

public class SalaryItemQueryService {

    /** 薪酬项目列表 */
    public static List<Map<String, Object>> querySalaryItemList(Long orgId, Long countryId, String calBlock) {
        throw new UnsupportedOperationException("area H");
    }

    /** 取数项目列表 */
    public static List<Map<String, Object>> queryFetchItemList(Long countryId) {
        throw new UnsupportedOperationException("area H");
    }

    /** 业务项目列表 */
    public static List<Map<String, Object>> queryBizItemList(Long orgId, Long countryId) {
        throw new UnsupportedOperationException("area H");
    }

    /** 考勤业务项目列表 */
    public static List<Map<String, Object>> queryAttBizItemList(Long orgId, Long countryId) {
        throw new UnsupportedOperationException("area H");
    }

    /** 支持项目列表 */
    public static List<Map<String, Object>> querySupportItemList(Long orgId, Long countryId) {
        throw new UnsupportedOperationException("area H");
    }

    /** 累加器列表 */
    public static List<Map<String, Object>> queryAccumulatorList(Long orgId, Long countryId) {
        throw new UnsupportedOperationException("area H");
    }

    /** 函数列表 */
    public static List<Map<String, Object>> queryFuncListForApi(boolean isProrationFormula, String name) {
        throw new UnsupportedOperationException("area H");
    }

    /** 数据分级列表 */
    public static List<Map<String, Object>> queryDataGradeListForApi(Long orgId, Long countryId) {
        throw new UnsupportedOperationException("area H");
    }

    /** 标准项目列表 */
    public static List<Map<String, Object>> queryStandardItemList(Long orgId, Long countryId) {
        throw new UnsupportedOperationException("area H");
    }

    /** 调薪属性列表 */
    public static List<Map<String, Object>> queryAdjPropertyList() {
        throw new UnsupportedOperationException("area H");
    }
}
