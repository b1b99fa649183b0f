/*
 * Calculation, settlement and rollback through the start.
 */
package kd.swc.hsas.mservice.salarycal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.host.Host;
import kd.bos.orm.EntityStore;

/**
 * Calls ISalaryCalculationService through Host.call and checks the toString of each answer. The
 * fixture is reloaded per test. Salary item 7 is built from biz item 6, which holds a biz data
 * value of 300 for salary file 2. Task 9, on period 4, has person 51 (file 2) and person 52. Task
 * 10 has person 53, whose slip is released. Rollback works only on persons already calculated.
 */
class SalaryCalculationServiceTest {

    @BeforeEach
    void load() {
        EntityStore.clear();
        EntityStore.load(("{'hsbs_calperiod':[{'id':4}],'hsbs_salaryitem':[{'id':7,'bizitems':[6]}],"
            + "'hsas_calpayrolltask':[{'id':9,'period':{'id':4}},{'id':10}],"
            + "'hsas_bizdata':[{'salaryfile':{'id':2},'bizitem':{'id':6},'value':300}],"
            + "'hsas_calperson':[{'id':51,'caltask':{'id':9},'salaryfile':{'id':2}},{'id':52,'caltask':{'id':9}},"
            + "{'id':53,'caltask':{'id':10},'salaryslipstatus':'released'}]}").replace('\'', '"'));
    }

    private static String call(String method, String param) throws Exception {
        return Host.call("ISalaryCalculationService", method, Collections.singletonList(param.replace('\'', '"'))).toString();
    }

    @Test
    void calculatesAndSettlesPersonsAndReportsOnesNotOnTheTask() throws Exception {
        // Person 99 is not on task 9 and task 8 does not exist, and each is named in its failure
        // message.
        assertTrue(call("salaryCalForSync", "{'calTaskId':9,'calPersonIdList':[51,99]}").contains("失败：99"));
        assertTrue(call("salaryCalForSync", "{'calTaskId':8,'calPersonIdList':[51]}").contains("不存在：8"));
        // Settling person 51 gives item 7 the value 300 from the biz data of its salary file.
        assertTrue(call("calculateForSettlement", "{'calTaskId':9,'calPersonIdList':[51]}").matches(".*51=.*itemid=7.*300.*"));
    }

    @Test
    void rollBackUndoesCalculatedPersonsOnlyAndNotReleasedSlips() throws Exception {
        call("salaryCalForSync", "{'calTaskId':9,'calPersonIdList':[51]}");
        // Person 52 was never calculated, so its rollback fails. Rolling back 51 empties
        // hsas_caltable, sets the biz data usage to an empty list and returns 51 to unCal.
        assertTrue(call("calRollBackForSync", "{'calTaskId':9,'calPersonIdList':[51,52]}").contains("52, success=false"));
        assertTrue(EntityStore.query("hsas_caltable", null).isEmpty());
        assertEquals("[]unCal", EntityStore.query("hsas_bizdata", null).get(0).get("usage") + EntityStore.query("hsas_calperson", null).get(0).getString("calstatus"));
        // Person 53's slip is released, so its rollback is refused.
        assertTrue(call("calRollBackForSync", "{'calTaskId':10,'calPersonIdList':[53]}").contains("回滚：53"));
    }
}
