/*
 * Stand-in for the hscs calculation app's microservice IHSCSService. salaryCalPreTax calculates each
 * calculation person of a task from the store: the business data of the person's salary file that
 * is valid in the task's period, summed per business item (itembs), and each salary item as the sum
 * of its business items (itemsl). The person's hsas_caltable row is replaced, its calstatus set,
 * and each business data used gets a usage entry for the task and period.
 */
package kd.swc.hscs.mservice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class HSCSService {

    /** 已废弃的业务数据不参与计算 */
    public static final String BIZDATA_DISCARD = "discard";

    public List<Map<String, Object>> salaryCalPreTax(Long taskId, List<Long> calPersonIds, String calType) {
        DynamicObject task = new SWCDataServiceHelper("hsas_calpayrolltask").queryOne(taskId);
        if (task == null) {
            throw new KDBizException("calculation task not found: " + taskId);
        }
        long periodId = task.getLong("period.id");
        DynamicObject period = new SWCDataServiceHelper("hsbs_calperiod").queryOne(periodId);
        if (period == null) {
            throw new KDBizException("period of the task not found: " + periodId);
        }
        SWCDataServiceHelper personHelper = new SWCDataServiceHelper("hsas_calperson");
        List<Map<String, Object>> results = new ArrayList<>(calPersonIds.size());
        for (Long calPersonId : calPersonIds) {
            Map<String, Object> result = new LinkedHashMap<>(8);
            result.put("calPersonId", calPersonId);
            DynamicObject person = personHelper.queryOne("", new QFilter[] {new QFilter("id", "=", calPersonId),
                new QFilter("caltask.id", "=", taskId)});
            if (person == null) {
                result.put("success", false);
                result.put("message", "calculation person not on the task: " + calPersonId);
            } else {
                List<Map<String, Object>> items = calPerson(task, period, person);
                person.set("calstatus", "preTaxCal".equals(calType) ? "onlyPreTaxCal" : "cal");
                personHelper.saveOne(person);
                result.put("success", true);
                result.put("items", items);
            }
            results.add(result);
        }
        return results;
    }

    private List<Map<String, Object>> calPerson(DynamicObject task, DynamicObject period, DynamicObject person) {
        Date start = period.getDate("startdate");
        Date end = period.getDate("enddate");
        SWCDataServiceHelper bizDataHelper = new SWCDataServiceHelper("hsas_bizdata");
        QFilter filter = new QFilter("salaryfile.id", "=", person.getLong("salaryfile.id"));
        filter.and(new QFilter("startdate", "<=", end));
        filter.and(new QFilter("status", "!=", BIZDATA_DISCARD));
        Map<Long, BigDecimal> bizItemValues = new LinkedHashMap<>(16);
        for (DynamicObject bizData : bizDataHelper.queryOriginalArray("", filter.toArray())) {
            if (bizData.getDate("enddate") != null && bizData.getDate("enddate").before(start)) {
                continue;
            }
            BigDecimal value = bizData.getBigDecimal("value");
            bizItemValues.merge(bizData.getLong("bizitem.id"), value == null ? BigDecimal.ZERO : value, BigDecimal::add);
            DynamicObjectCollection usages = bizData.getDynamicObjectCollection("usage");
            usages.removeIf(usage -> usage.getLong("caltask.id") == task.getLong("id"));
            DynamicObject usage = usages.addNew();
            usage.set("caltask", ref(task));
            usage.set("period", ref(period));
            bizDataHelper.saveOne(bizData);
        }
        List<Map<String, Object>> items = new ArrayList<>(16);
        bizItemValues.forEach((itemId, value) -> items.add(item("itembs", itemId, value)));
        for (DynamicObject salaryItem : new SWCDataServiceHelper("hsbs_salaryitem").queryOriginalArray("", null)) {
            BigDecimal sum = BigDecimal.ZERO;
            Object bizItems = salaryItem.get("bizitems");
            if (bizItems instanceof List) {
                for (Object bizItemId : (List<?>) bizItems) {
                    sum = sum.add(bizItemValues.getOrDefault(((Number) bizItemId).longValue(), BigDecimal.ZERO));
                }
            }
            items.add(item("itemsl", salaryItem.getLong("id"), sum));
        }
        SWCDataServiceHelper calTableHelper = new SWCDataServiceHelper("hsas_caltable");
        calTableHelper.deleteByFilter(new QFilter[] {new QFilter("calperson.id", "=", person.getLong("id"))});
        DynamicObject calTable = calTableHelper.generateEmptyDynamicObject();
        calTable.set("caltask", ref(task));
        calTable.set("calperson", ref(person));
        DynamicObjectCollection rows = calTable.getDynamicObjectCollection("items");
        for (Map<String, Object> item : items) {
            DynamicObject row = rows.addNew();
            item.forEach(row::set);
        }
        calTableHelper.saveOne(calTable);
        return items;
    }

    private static Map<String, Object> item(String itemType, Long itemId, BigDecimal value) {
        Map<String, Object> item = new HashMap<>(4);
        item.put("itemtype", itemType);
        item.put("itemid", itemId);
        item.put("value", value);
        return item;
    }

    private static DynamicObject ref(DynamicObject obj) {
        DynamicObject ref = new DynamicObject(obj.getEntityName());
        ref.set("id", obj.getLong("id"));
        if (obj.get("number") != null) {
            ref.set("number", obj.get("number"));
        }
        return ref;
    }
}
