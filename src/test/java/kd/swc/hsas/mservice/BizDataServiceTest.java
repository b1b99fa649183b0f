/*
 * Business data jobs through BizDataService on a small store.
 */
package kd.swc.hsas.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;

import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;

/**
 * Each test runs against the in-memory EntityStore and reads back the service's answer rows or the
 * stored business data to check the outcome.
 */
public class BizDataServiceTest {

    private final BizDataService service = new BizDataService();

    @BeforeEach
    public void load() {
        EntityStore.clear();
        // Fixture: position relation 7 and salary file 1 share depemp 8. Item B has id 2 and
        // payroll group G has id 3. Code R is recurring with two usage rows, both in period P.
        // Code R1 is not marked recurring and has no usage rows. Single quotes become double
        // quotes before loading.
        EntityStore.load(("{'hrpi_empposorgrel':[{'id':7,'depemp':{'id':8}}],'hsas_salaryfile':[{'id':1,'depemp':{'id':8}}],'hsbs_bizitem':"
            + "[{'id':2,'number':'B'}],'hsas_payrollgrp':[{'id':3,'number':'G'}],'hsas_bizdata':[{'number':'R','isrecur':true,'usage':"
            + "[{'period':{'number':'P'}},{'period':{'number':'P'}}]},{'number':'R1'}]}").replace('\'', '"'));
    }

    /**
     * Collects the given key from every row under "data" as a JSON-like string, e.g.
     * "[true,false]". A row that lacks the key adds nothing to the list.
     */
    static String rows(Map<String, Object> answer, String key) {
        return JSONPath.eval(answer, "$.data[*]." + key).toString();
    }

    /**
     * Only the quote swap is done, so test JSON can hold no apostrophe inside a value.
     */
    static Map<String, Object> p(String json) {
        return JSON.parseObject(json.replace('\'', '"'));
    }

    /**
     * Returns the key (a dotted path such as "bizitem.id" works) from the first hsas_bizdata row
     * whose number equals the code, or null when no row matches. Public so the controller test can
     * reuse it.
     */
    public static Object field(String code, String key) {
        return EntityStore.query("hsas_bizdata", new QFilter("number", "=", code).toArray()).stream().map(obj -> obj.get(key)).findFirst().orElse(null);
    }

    @Test
    void synBizDataFailsTakenCodeOrUnknownFileOrItem() {
        // N succeeds with known file 1 and item B. R fails because the code is already taken. X
        // fails on unknown file 9 and Y on unknown item Z.
        assertEquals("[true,false,false,false]", rows(service.synBizData(p("{'data':[{'bizDataCode':'N','salaryFileId':1,'bizItemNumber':'B'},"
            + "{'bizDataCode':'R','salaryFileId':1,'bizItemNumber':'B'},{'bizDataCode':'X','salaryFileId':9,'bizItemNumber':'B'},"
            + "{'bizDataCode':'Y','salaryFileId':1,'bizItemNumber':'Z'}]}")), "success"));
        assertEquals(2L, field("N", "bizitem.id"));
    }

    @Test
    void updateRecurBizDataPayRollGrpRefusesOneOffData() {
        // R is recurring and takes group G. R1 lacks isrecur, so it is refused.
        assertEquals("[true,false]", rows(service.updateRecurBizDataPayRollGrp(p("{'data':[{'bizDataCode':'R','payRollGrpNumber':'G'},"
            + "{'bizDataCode':'R1','payRollGrpNumber':'G'}]}")), "success"));
        assertEquals(3L, field("R", "payrollgroup.id"));
    }

    @Test
    void updateRecurStartDateAndEndDateRefusesStartAfterEnd() {
        // The first row sets only an end date. The second has 2024-05-01 after 2024-04-30 and is
        // refused.
        assertEquals("[true,false]", rows(service.updateRecurStartDateAndEndDate(p("{'data':[{'bizDataCode':'R','endDate':'2024-03-31'},"
            + "{'bizDataCode':'R','startDate':'2024-05-01','endDate':'2024-04-30'}]}")), "success"));
        assertEquals("2024-03-31", EntityStore.toPlain(field("R", "enddate")));
    }

    @Test
    void delBizDataDiscardsUsedAndDeletesUnused() {
        // R has usage rows, so it is discarded. R1 has none, so it is deleted outright and reports
        // discarded false.
        assertEquals("[true,false]", rows(service.delBizData(p("{'bizDataCodes':['R','R1']}")), "discarded"));
        // R1's id reads null because its row is gone.
        assertEquals("discard null", field("R", "status") + " " + field("R1", "id"));
    }

    @Test
    void queryUsageCountFailsUnknownCode() {
        // R counts its two usage rows and R1 counts 0. The unknown code Q adds no count, so the
        // list holds two values for three codes.
        assertEquals("[2,0]", rows(service.queryUsageCount(p("{'bizDataCodes':['R','R1','Q']}")), "count"));
    }

    @Test
    void queryUsagePeriodListsEachPeriodOnceAndNeedsCodes() {
        // Both of R's usage rows name period P, which is listed once. A null request answers
        // success false.
        assertEquals("[\"P\"]false", rows(service.queryUsagePeriod(p("{'bizDataCodes':['R']}")), "periods") + service.queryUsagePeriod(null).get("success"));
    }
}
