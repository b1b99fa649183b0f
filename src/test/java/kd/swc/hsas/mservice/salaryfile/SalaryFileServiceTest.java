/*
 * Salary-file jobs through SalaryFileService; the PersonService and HSASService tests load the same store.
 */
package kd.swc.hsas.mservice.salaryfile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;

/**
 * Drives SalaryFileService against an EntityStore reloaded before each test, and exposes p, get
 * and load for PersonServiceTest to reuse. Employee 1 owns salary file 10, which is open-ended,
 * and tax file 50. Employee 2 owns file 20, which ends 2026-06-30, and tax file 60. File 20 is
 * already related to tax file 50. Colla rows 80 and 81 belong to file 10 with deal status 0 and 1.
 * Results are checked by reading stored fields back through get.
 */
public class SalaryFileServiceTest {

    private final SalaryFileService service = new SalaryFileService();

    public static JSONObject p(String json) {
        return JSON.parseObject(json.replace('\'', '"'));
    }

    /**
     * Reads one field of the row with the given id; get(0) throws if no row has that id.
     */
    public static Object get(String entity, long id, String key) {
        return EntityStore.query(entity, new QFilter("id", "=", id).toArray()).get(0).get(key);
    }

    @BeforeEach
    public void load() {
        EntityStore.clear();
        EntityStore.load(("{'hrpi_employee':[{'id':1,'name':'A','adminorgvid':11,'nick':null},{'id':2,'name':'B'}],"
                + "'hsas_salaryfile':[{'id':10,'employee':{'id':1},'depemp':{'id':100},'startdate':'2026-01-01','enddate':'2999-12-31','cc':''},"
                + "{'id':20,'employee':{'id':2},'depemp':{'id':200},'startdate':'2026-01-01','enddate':'2026-06-30'}],"
                + "'itc_taxfile':[{'id':50,'employee':{'id':1}},{'id':60,'employee':{'id':2}}],"
                + "'hsas_salarytaxfilerel':[{'id':70,'salaryfile':{'id':20},'taxfile':{'id':50}}],"
                + "'colla':[{'id':80,'salaryfile':{'id':10},'dealstatus':'0','cc':''},{'id':81,'salaryfile':{'id':10},'dealstatus':'1'}]}").replace('\'', '"'));
    }

    @Test
    void refreshFileNameAndAdminorgVid() {
        // File 10 takes employee 1's name A and adminorgvid 11.
        service.refreshFileName(Collections.singleton(1L));
        service.refreshAdminorgVid(Collections.singleton(1L));
        assertEquals("A11", "" + get("hsas_salaryfile", 10, "name") + get("hsas_salaryfile", 10, "adminorgvid"));
    }

    @Test
    void matchSalaryFileSingle() {
        // Dep-emp 200 owns file 20, whose dates cover 2026-03-01.
        assertEquals(true, service.matchSalaryFile(200L, DynamicObject.toDate("2026-03-01")).get("isSalaryExist"));
    }

    @Test
    void matchSalaryFileAndValidate() {
        // The first row finds file 10 by depEmpId 100. The second has no depEmpId and gets a
        // message.
        List<Map<String, Object>> result = service.matchSalaryFileAndValidate(Arrays.asList(p("{'depEmpId':100,'endDate':'2026-08-01'}"), p("{'endDate':1}")));
        assertEquals("1 true", result.get(0).get("queryRowCount") + " " + result.get(1).containsKey("message"));
    }

    @Test
    void saveSalaryFile() {
        // A new file for employee 2 is stored as id 82, named B and numbered SF-82, and file 10
        // takes cc C. Unknown employee 9 and unknown file 99 make success false.
        Map<String, Object> result = service.saveSalaryFile(Arrays.asList(p("{'employee':{'id':2}}"), p("{'id':10,'cc':'C'}"), p("{'employee':9}"), p("{'id':99}")));
        assertEquals("false B SF-82 C", result.get("success") + " " + get("hsas_salaryfile", 82, "name") + " " + get("hsas_salaryfile", 82, "number")
                + " " + get("hsas_salaryfile", 10, "cc"));
    }

    @Test
    void relateSalaryWithTaxFile() {
        // The three rows end up one each as success, wait-deal and fail, and tax file 99 does not
        // exist.
        Map<String, Object> result = service.relateSalaryWithTaxFile(p("{'data':[{'salaryFileId':10,'taxFileId':50},{'salaryFileId':20,'taxFileId':60},"
                + "{'salaryFileId':10,'taxFileId':99}]}"));
        assertEquals("false 1 1 1", result.get("success") + " " + result.get("successRows") + " " + result.get("waitDealRows") + " " + result.get("failRows"));
        // An empty data list reports zero failed rows.
        assertEquals(0, service.relateSalaryWithTaxFile(p("{'data':[]}")).get("failRows"));
    }

    @Test
    void querySalaryFileBoByEmp() {
        // Employee 2 has only file 20.
        List<?> data = (List<?>) service.querySalaryFileBoByEmp(p("{'employeeIds':[2]}")).get("data");
        assertEquals("1 20", data.size() + " " + ((Map<?, ?>) data.get(0)).get("id"));
    }

    @Test
    void syncSalaryFileExtField() {
        // The first call sets cc to C. The second, with unknown field zz, returns success false
        // and leaves cc as C.
        service.syncSalaryFileExtField(p("{'salaryFileId':10,'param':{'cc':'C'}}"));
        assertEquals("false C", service.syncSalaryFileExtField(p("{'salaryFileId':10,'param':{'zz':1}}")).get("success") + " " + get("hsas_salaryfile", 10, "cc"));
    }

    @Test
    void syncExtFieldToDealColla() {
        // Only row 80, with deal status 0, takes cc C. Row 81 never had cc, so get gives null.
        service.syncExtFieldToDealColla(p("{'entity':'colla','salaryFileIds':[10],'param':{'cc':'C'}}"));
        assertEquals("Cnull", "" + get("colla", 80, "cc") + get("colla", 81, "cc"));
    }
}
