/*
 * Employee coordination of salary files and employee tax data, through both services.
 */
package kd.swc.hsas.mservice.coordination;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.hr.hbp.business.coordination.api.EmployeeCoordBizService;
import kd.hr.hbp.business.coordination.model.CoordBizContext.CoordBizStage;
import kd.swc.hsas.business.coordination.EmployeeUniqueConflictHandler;

class EmployeeCoordBizServiceTest {

    private final HsasEmployeeCoordBizService files = new HsasEmployeeCoordBizService();

    private final HsasEmployeeTaxCNCoordBizService tax = new HsasEmployeeTaxCNCoordBizService();

    @BeforeEach
    void load() {
        EntityStore.clear();
        // Employee 1 has salary file 21 in group 7 and tax record 31 (assignment 41, tax unit 51).
        // Employee 2 has salary files 22 and 23 and no tax record.
        EntityStore.load(("{'hsas_salaryfile':[{'id':21,'employee':{'id':1},'payrollgroup':{'id':7}},"
            + "{'id':22,'employee':{'id':2}},{'id':23,'employee':{'id':2}}],"
            + "'hrpi_employeetaxcn':[{'id':31,'employee':{'id':1},'assignment':{'id':41},'taxunit':{'id':51}}]}").replace('\'', '"'));
    }

    private static DynamicObject bill(String json) {
        // Wraps a JSON object as a DynamicObject of entity "bill". "employeev.boid" carries the
        // employee id.
        return EntityStore.toDynamicObject("bill", JSON.parseObject(json.replace('\'', '"')));
    }

    private static List<DynamicObject> all(String entity) {
        return EntityStore.query(entity, null);
    }

    @Test
    void plainJobs() {
        // Both services answer these plain jobs the same way, so one loop checks them.
        for (EmployeeCoordBizService service : Arrays.asList(files, tax)) {
            assertEquals(true, service.beforeGenerate(Collections.emptyList()).get("success"));
            assertEquals(true, service.revokeValidate(1L).get("success"));
            // The default context puts EmployeeUniqueConflictHandler first among the BEGIN_OPERATE
            // handlers.
            assertTrue(service.defaultBizContext(null).getHandlers(CoordBizStage.BEGIN_OPERATE).get(0) instanceof EmployeeUniqueConflictHandler);
        }
    }

    @Test
    void matchExistBizObject() {
        // Employee 2 yields both of its salary files and an empty, not missing, tax list.
        Map<String, List<DynamicObject>> found = files.matchExistBizObject(bill("{'employeev':{'boid':2}}"),
            Arrays.asList("hsas_salaryfile", "hrpi_employeetaxcn"));
        assertEquals(2, found.get("hsas_salaryfile").size());
        assertTrue(found.get("hrpi_employeetaxcn").isEmpty());
        assertThrows(NullPointerException.class, () -> files.matchExistBizObject(null, Collections.emptyList()));
        // Employee 1 has a tax record, but under unit 51, so a bill with unit 59 matches nothing.
        assertTrue(tax.matchExistBizObject(bill("{'employeev':{'boid':1},'taxunit_r91':{'id':59}}"),
            Collections.singletonList("hrpi_employeetaxcn")).get("hrpi_employeetaxcn").isEmpty());
    }

    @Test
    void matchExistBizObjectPropKeepsTaxunit() {
        String json = "{'employeev':{'boid':1},'assignment':{'id':41},'taxunit_r91':{'id':59}}";
        DynamicObject kept = bill(json);
        Map<String, List<String>> keep = Collections.singletonMap("hrpi_employeetaxcn", Collections.singletonList("taxunit"));
        // With "taxunit" kept, record 31 matches on employee and assignment even though the bill
        // names unit 59.
        assertEquals(31L, tax.matchExistBizObjectProp(kept, keep).get("hrpi_employeetaxcn").get(0).getLong("id"));
        // The match also overwrites the bill's taxunit_r91 with the record's unit 51.
        assertEquals(51L, kept.getLong("taxunit_r91.id"));
        keep = Collections.singletonMap("hrpi_employeetaxcn", Collections.singletonList("name"));
        // Keeping only "name" gives no match for the same bill.
        assertTrue(tax.matchExistBizObjectProp(bill(json), keep).get("hrpi_employeetaxcn").isEmpty());
    }

    @Test
    void saveBizObjectCreatesUpdatesAndRevokes() {
        // Employee 3 has no salary file, so this creates one.
        files.saveBizObject(bill("{'id':91,'employeev':{'boid':3},'name':'C'}"));
        // Employee 1 already has file 21, so this updates it to group 8.
        files.saveBizObject(bill("{'id':92,'employeev':{'boid':1},'payrollgroup':{'id':8}}"));
        assertEquals(8L, all("hsas_salaryfile").get(0).getLong("payrollgroup.id"));
        // A bill with group 9990_S revokes. Employee 1 returns file 21, and employee 3 returns 32,
        // the file created above.
        assertEquals(Arrays.asList(21L, 32L), Arrays.asList(revoke(1), revoke(3)));
        // Revoking restores file 21 to its earlier group 7.
        assertEquals(7L, all("hsas_salaryfile").get(0).getLong("payrollgroup.id"));
        // Back to three files, so revoking the created file deleted it.
        assertEquals(3, all("hsas_salaryfile").size());
        assertEquals("核定单信息不能为空。", files.saveBizObject(null).get("message"));
    }

    private Long revoke(long employeeId) {
        // Builds a revoke bill (group 9990_S) and returns the first id from the reply's data list.
        return (Long) ((List<?>) files.saveBizObject(bill("{'group':'9990_S','employeev':{'boid':" + employeeId + "}}"))
            .get("data")).get(0);
    }

    @Test
    void saveBizObjectRefusesSecondRecord() {
        // Employee 2 already holds salary files, so a new one is refused with a message naming the
        // employee and the entity.
        assertEquals("员工（2）已有其他hsas_salaryfile数据，不能重复。",
            files.saveBizObject(bill("{'employeev':{'boid':2},'name':'B'}")).get("message"));
        // Employee 1 already has a tax record, so a second one under unit 59 is refused.
        assertEquals(false, tax.saveBizObject(bill("{'employeev':{'boid':1},'taxunit_r91':{'id':59}}")).get("success"));
        DynamicObject taxBill = bill("{'employeev':{'boid':2},'assignment':{'id':42},'taxunit_r91':{'id':52}}");
        // Employee 2 gets a new tax record, which takes its unit, 52, from the bill's taxunit_r91.
        assertEquals(52L, ((DynamicObject) tax.saveBizObject(taxBill).get("data")).getLong("taxunit.id"));
        taxBill.set("group", "9990_S");
        // The same bill marked 9990_S revokes the new record, leaving only record 31.
        assertEquals(true, tax.saveBizObject(taxBill).get("success"));
        assertEquals(1, all("hrpi_employeetaxcn").size());
    }

    @Test
    void matchFilesForField() {
        List<String> keys = Collections.singletonList("hsas_salaryfile.payrollgroup");
        // Keys take the form entity.field. For org 5 the salary file service returns the filter
        // "org.id = 5".
        assertEquals("org.id = 5", files.matchFilesForField(keys, 5L, "1").get(keys.get(0)).get(0).toString());
        // The tax service returns an empty filter list for the same key.
        assertTrue(tax.matchFilesForField(keys, 5L, "").get(keys.get(0)).isEmpty());
    }
}
