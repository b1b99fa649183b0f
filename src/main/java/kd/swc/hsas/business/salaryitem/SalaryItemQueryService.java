/*
 * Lists the salary, fetch, business, attendance, support and standard items, accumulators,
 * functions, data grades and adjustment properties for the microservice: the enabled records of
 * each entity as maps, narrowed by organization, country and the entity's own arguments.
 */
package kd.swc.hsas.business.salaryitem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

/**
 * Every public method reduces to queryList with one entity name, passing 0 and null for
 * organization and country where a list is not narrowed by them.
 */
public class SalaryItemQueryService {

    /** 薪酬项目列表 */
    public static List<Map<String, Object>> querySalaryItemList(Long orgId, Long countryId, String calBlock) {
        // A null calBlock adds no calblock condition.
        return queryList("hsbs_salaryitem", orgId, countryId, calBlock == null ? null : new QFilter("calblock", "=", calBlock));
    }

    /** 取数项目列表 */
    public static List<Map<String, Object>> queryFetchItemList(Long countryId) {
        return queryList("hsbs_fetchitem", 0L, countryId, null);
    }

    /** 业务项目列表 */
    public static List<Map<String, Object>> queryBizItemList(Long orgId, Long countryId) {
        return queryList("hsbs_bizitem", orgId, countryId, null);
    }

    /** 考勤业务项目列表 */
    public static List<Map<String, Object>> queryAttBizItemList(Long orgId, Long countryId) {
        return queryList("hsbs_attbizitem", orgId, countryId, null);
    }

    /** 支持项目列表 */
    public static List<Map<String, Object>> querySupportItemList(Long orgId, Long countryId) {
        return queryList("hsbs_supportitem", orgId, countryId, null);
    }

    /** 累加器列表 */
    public static List<Map<String, Object>> queryAccumulatorList(Long orgId, Long countryId) {
        return queryList("hsbs_accumulator", orgId, countryId, null);
    }

    /** 函数列表：name非空时按名称包含过滤，分摊公式时只取分摊函数 */
    public static List<Map<String, Object>> queryFuncListForApi(boolean isProrationFormula, String name) {
        // A null name gives the pattern %%, which narrows nothing beyond needing a name, while the
        // name tax gives %tax%.
        QFilter filter = new QFilter("name", "like", "%" + (name == null ? "" : name) + "%");
        if (isProrationFormula) {
            filter.and(new QFilter("isproration", "=", "1"));
        }
        // Functions are narrowed by name and proration only, never by organization or country.
        return queryList("hsbs_func", 0L, null, filter);
    }

    /** 数据分级列表 */
    public static List<Map<String, Object>> queryDataGradeListForApi(Long orgId, Long countryId) {
        return queryList("hsbs_datagrade", orgId, countryId, null);
    }

    /** 标准项目列表 */
    public static List<Map<String, Object>> queryStandardItemList(Long orgId, Long countryId) {
        return queryList("hsbs_standarditem", orgId, countryId, null);
    }

    /** 调薪属性列表 */
    public static List<Map<String, Object>> queryAdjPropertyList() {
        // Adjustment properties are narrowed by enable alone.
        return queryList("hsbs_adjproperty", 0L, null, null);
    }

    /**
     * 查询实体的可用记录，组织为0、国家为空时不过滤
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> queryList(String entityName, Long orgId, Long countryId, QFilter other) {
        // Only records whose enable is 1 are listed, and each further condition is joined to this
        // one with and.
        QFilter filter = new QFilter("enable", "=", "1");
        // orgId is unboxed here, so it must not be null; 0 means every organization.
        if (orgId != 0L) {
            filter.and(new QFilter("org.id", "=", orgId));
        }
        // A null countryId means every country, while 0 still filters on country.id equal to 0.
        if (countryId != null) {
            filter.and(new QFilter("country.id", "=", countryId));
        }
        if (other != null) {
            filter.and(other);
        }
        List<Map<String, Object>> list = new ArrayList<>(16);
        for (Object obj : new SWCDataServiceHelper(entityName).queryOriginalArray("", filter.toArray())) {
            // Each record becomes a plain map through EntityStore.toPlain; when nothing matches
            // the list is empty, not null.
            list.add((Map<String, Object>) EntityStore.toPlain(obj));
        }
        return list;
    }
}
