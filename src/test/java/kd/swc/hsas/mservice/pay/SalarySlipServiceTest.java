/*
 * Salary slip release, repeat release and recovery through SalarySlipService, with the task mutex
 * and the count check.
 */
package kd.swc.hsas.mservice.pay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.lock.SWCMutexHelper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives SalarySlipService's release, repeat-release and recover calls against an EntityStore
 * reloaded before each test. Each response's data list is read as one token per calc person, made
 * of its id and its success flag. In the fixture, task 10 has calculated persons 1 and 2 and a
 * pre-tax-only person 3, while person 4 is on task 20. Slip view 5 is enabled and current. Repeat
 * release and recover succeed only for persons released earlier, so release has to run first. The
 * task mutex and the count check can each be switched off by a request flag.
 */
class SalarySlipServiceTest {

    private final SalarySlipService service = new SalarySlipService();

    @BeforeEach
    void load() {
        EntityStore.clear();
        // The single quotes are turned into double quotes so the fixture loads as plain JSON.
        EntityStore.load(("{'hsas_calpayrolltask':[{'id':10}],'hsas_calperson':["
                + "{'id':1,'caltask':{'id':10},'calstatus':'cal'},{'id':2,'caltask':{'id':10},'calstatus':'cal'},"
                + "{'id':3,'caltask':{'id':10},'calstatus':'onlyPreTaxCal'},{'id':4,'caltask':{'id':20},'calstatus':'cal'}],"
                + "'hsbs_salaryslipview':[{'id':5,'defaulttitle':'May','enable':'1','status':'C','iscurrentversion':'1'}]}")
                .replace('\'', '"'));
    }

    /**
     * Builds the request every test shares: task 10, slip view 5, and the given ids widened to
     * Long, so param(1, 2) sends 1L and 2L.
     */
    private static Map<String, Object> param(Object... ids) {
        Map<String, Object> param = new HashMap<>(8);
        param.put("calTaskId", 10L);
        param.put("salarySlipViewId", 5L);
        List<Long> list = new ArrayList<>();
        for (Object id : ids) {
            list.add(((Number) id).longValue());
        }
        param.put("calPersonIdList", list);
        return param;
    }

    /**
     * Joins calPersonId and success per entry in order, for example "1true 2true 3false 4false",
     * so one assertion covers every row.
     */
    private static String results(Map<String, Object> response) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> entry : (List<Map<String, Object>>) response.get("data")) {
            sb.append(entry.get("calPersonId")).append(entry.get("success")).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Reads the salaryslipstatus of one calc person; get(0) throws when no row has that id.
     */
    private static String personStatus(long id) {
        return EntityStore.query("hsas_calperson", new QFilter("id", "=", id).toArray()).get(0).getString("salaryslipstatus");
    }

    @Test
    void releaseCalculatedPersonsOfTaskOnce() {
        // Persons 1 and 2 are calculated on task 10. Person 3 is only pre-tax calculated and
        // person 4 is on task 20, so both fail.
        Map<String, Object> response = service.releaseSalarySlipForSync(param(1, 2, 3, 4));
        assertEquals("1true 2true 3false 4false", results(response));
        assertEquals("成功2条，失败2条。", response.get("message"));
        // Each of the two successful persons gets one slip captioned with the view's defaulttitle,
        // May.
        assertEquals(2, EntityStore.query("hsas_salaryslip", new QFilter("caption", "=", "May").toArray()).size());
        assertEquals("released", personStatus(1));
        // No one holds task 10's mutex once release returns.
        assertNull(SWCMutexHelper.holder("hsas_calpayrolltask", "10"));
        // Person 1 is already released, so a second release fails.
        assertEquals("1false", results(service.releaseSalarySlipForSync(param(1))));
    }

    @Test
    void repeatReleaseAndRecoverOnlyReleasedSlips() {
        service.releaseSalarySlipForSync(param(1));
        // Only person 1 was released, so only person 1 passes repeat release and recover. Recover
        // sets it back to unReleased, so recovering it again fails.
        assertEquals("1true 2false", results(service.repeatReleaseSalarySlipForSync(param(1, 2))));
        assertEquals("1true 2false", results(service.recoverSalarySlipForSync(param(1, 2))));
        assertEquals("unReleased", personStatus(1));
        assertEquals("1false", results(service.recoverSalarySlipForSync(param(1))));
    }

    @Test
    void mutexRefusesOtherOperationUnlessSkipped() {
        // While the cal operation holds task 10's mutex, release refuses and names that operation
        // in its message.
        SWCMutexHelper.require("hsas_calpayrolltask", "10", "cal");
        Map<String, Object> param = param(1);
        assertEquals("核算任务正在执行“核算”操作，请稍后再试。", service.releaseSalarySlipForSync(param).get("message"));
        // With isAddMutex false, release skips the mutex and succeeds even though cal still holds
        // it.
        param.put("isAddMutex", false);
        assertEquals(Boolean.TRUE, service.releaseSalarySlipForSync(param).get("success"));
        // Releases the mutex taken above so task 10 is left with no holder.
        SWCMutexHelper.release("hsas_calpayrolltask", "10", "cal");
    }

    @Test
    void countCheckCanBeSwitchedOff() {
        // 501 ids, none in the store, make recover return no data. With isCheckCount false, it
        // answers one row per id, 501 rows in all.
        Long[] ids = new Long[501];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = 1000L + i;
        }
        Map<String, Object> param = param((Object[]) ids);
        assertNull(service.recoverSalarySlipForSync(param).get("data"));
        param.put("isCheckCount", false);
        assertEquals(501, ((List<?>) service.recoverSalarySlipForSync(param).get("data")).size());
    }
}
