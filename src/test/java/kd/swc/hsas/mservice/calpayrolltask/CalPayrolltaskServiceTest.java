/*
 * Calculation tasks through CalPayrolltaskService: create and calculate, add persons, settlement,
 * delete persons under the task lock.
 */
package kd.swc.hsas.mservice.calpayrolltask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.lock.SWCMutexHelper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CalPayrolltaskServiceTest {

    private final CalPayrolltaskService service = new CalPayrolltaskService();

    @BeforeEach
    void load() {
        EntityStore.clear();
        // Period 4 covers November 2026. File 11 is in group 1 and open-ended from 2026. File 12
        // is in group 1 but ended 2025-12-31. File 13 is in group 2. Task 50 (T50) is on group 1,
        // scene 3 and period 4, and already holds person 51 for file 11 with status "cal".
        EntityStore.load(("{'hsas_payrollgrp':[{'id':1},{'id':2}],'hsas_payrollscene':[{'id':3}],"
                + "'hsbs_calperiod':[{'id':4,'startdate':'2026-11-01','enddate':'2026-11-30'}],'hsas_salaryfile':["
                + "{'id':11,'payrollgroup':{'id':1},'startdate':'2026-01-01'},"
                + "{'id':12,'payrollgroup':{'id':1},'startdate':'2025-01-01','enddate':'2025-12-31'},"
                + "{'id':13,'payrollgroup':{'id':2},'startdate':'2026-01-01'}],"
                + "'hsas_calpayrolltask':[{'id':50,'number':'T50','payrollgroup':{'id':1},'payrollscene':{'id':3},'period':{'id':4}}],"
                + "'hsas_calperson':[{'id':51,'caltask':{'id':50},'salaryfile':{'id':11},'calstatus':'cal'}]}").replace('\'', '"'));
    }

    private static List<Map<String, Object>> params(String json) {
        // Raw cast: fastjson's array elements are treated as maps.
        return (List) JSON.parseArray(json.replace('\'', '"'));
    }

    private static String texts(Map<String, Object> result, String key) {
        // Joins the key's value from each data row with single spaces and trims, e.g. "true true".
        StringBuilder sb = new StringBuilder();
        ((List<Map<String, Object>>) result.get("data")).forEach(map -> sb.append(map.get(key)).append(' '));
        return sb.toString().trim();
    }

    private static int count(String entity, String property, Object value) {
        // Counts rows where the property (dotted paths allowed) equals the value.
        return EntityStore.query(entity, new QFilter(property, "=", value).toArray()).size();
    }

    @Test
    void createTaskCalculatesAndDeletesHiddenCommonTask() {
        // Business data 60 belongs to file 11 and is valid from 2026, so calculation of file 11 in
        // period 4 may use it.
        EntityStore.load("{\"hsas_bizdata\":[{\"id\":60,\"number\":\"BD-4\",\"salaryfile\":{\"id\":11},\"value\":5,\"startdate\":\"2026-01-01\"}]}");
        // Request "a" is a hidden taskType 0 task for file 11. Request "b" is a normal "cal" task
        // for files 11 and 12.
        Map<String, Object> result = service.createTask(params("[{'unionId':'a','taskType':'0','hide':true,'payrollGroupId':1,'payrollSceneId':3,"
                + "'periodId':4,'salaryFiles':[11]},{'unionId':'b','payrollGroupId':1,'payrollSceneId':3,'periodId':4,'calType':'cal','salaryFiles':[11,12]}]"));
        assertEquals("true true", texts(result, "success"));
        // Two tasks remain: 50 and b's task, so the hidden task is gone afterwards.
        assertEquals(2, EntityStore.query("hsas_calpayrolltask", null).size());
        // Three persons have status "cal": the fixture's 51 plus b's persons for files 11 and 12.
        assertEquals(3, count("hsas_calperson", "calstatus", "cal"));
        assertEquals(2, EntityStore.query("hsas_caltable", null).size());
        // 只留下未隐藏任务的使用记录
        assertEquals(1, EntityStore.query("hsas_bizdata", null).get(0).getDynamicObjectCollection("usage").size());
    }

    @Test
    void createTaskRejectsBadRequests() {
        // Five bad requests: a numeric unionId, a missing unionId, unknown period 9, no salary
        // files, and files 13 (group 2) and 99 (unknown) on group 1.
        Map<String, Object> result = service.createTask(params("[{'unionId':1},{'payrollGroupId':1},{'unionId':'c','payrollGroupId':1,'payrollSceneId':3,'periodId':9},"
                + "{'unionId':'d','payrollGroupId':1,'payrollSceneId':3,'periodId':4},{'unionId':'e','payrollGroupId':1,'payrollSceneId':3,'periodId':4,'salaryFiles':[13,99]}]"));
        // One message per request, in request order.
        assertEquals("非法入参：字段“unionId”类型错误。 unionId不能为空。 期间不存在：9 薪资档案不能为空。 薪资档案不存在或不属于该薪资核算组：[13, 99]", texts(result, "message"));
        // None of the requests created a task, so only task 50 remains.
        assertEquals(1, EntityStore.query("hsas_calpayrolltask", null).size());
    }

    @Test
    void createAndAutoAddPersonTakesFilesValidInPeriod() {
        // "a" is complete. "b" lacks a payroll scene and is refused.
        Map<String, Object> result = service.createAndAutoAddPerson(params("[{'unionId':'a','payrollGroupId':1,'payrollSceneId':3,'periodId':4},"
                + "{'unionId':'b','payrollGroupId':1,'periodId':4}]"));
        // a's task gets id 52 and one person: file 11 only, since file 12 ended before period 4
        // and file 13 is in group 2.
        assertEquals("薪资核算场景不能为空。 创建核算任务CALTASK-52成功，添加核算人员1人。", texts(result, "message"));
        assertEquals(1, count("hsas_calperson", "caltask.id", 52L));
    }

    @Test
    void addPersonAddsNewValidFiles() {
        // On task 50, file 11 is already listed, 12 is added, and 13 is reported invalid. Task 9
        // does not exist.
        Map<String, Object> result = service.addPerson(params("[{'unionId':'a','calTaskId':50,'salaryFiles':[11,12,13]},{'unionId':'b','calTaskId':9,'salaryFiles':[11]}]"));
        assertEquals("核算任务不存在：9 添加核算人员1人：[12]，核算名单现有2人。无效的薪资档案ID：[13]", texts(result, "message"));
    }

    @Test
    void settlementReusesOrCreatesTasksAndPersons() {
        // k1 has the same group, scene and period as task 50. k2 uses group 2.
        Map<String, Object> task = JSON.parseObject("{'k1':{'payrollGroupId':1,'payrollSceneId':3,'periodId':4},'k2':{'payrollGroupId':2,'payrollSceneId':3,'periodId':4}}".replace('\'', '"'));
        // k1 reuses task 50 and k2 gets a new task, 52.
        assertEquals("{k1=50, k2=52}", String.valueOf(service.batchCreateCalTaskForSettlement((Map) task, "settle").get("data")));
        // File 11 already has person 51. File 12 gets the new person 53.
        assertEquals("{11=51, 12=53}", String.valueOf(service.addCalPersonForSettlement(50L, Arrays.asList(11L, 12L)).get("data")));
        task.put("k3", JSON.parseObject("{\"payrollGroupId\":7}"));
        // The same map, now with k3 naming unknown group 7, yields a message prefixed with "k3".
        assertEquals("k3: 薪资核算组不存在：7", service.batchCreateCalTaskForSettlement((Map) task, "settle").get("message"));
    }

    @Test
    void deleteCalPersonDeletesUncalculatedUnderLock() {
        // Adds file 12 to task 50, so the list holds 11 (already calculated) and 12.
        service.addCalPersonForSettlement(50L, Arrays.asList(12L));
        Map<String, Object> params = new HashMap<>(4);
        params.put("calTaskId", 50L);
        params.put("salaryFileIdList", Arrays.asList(11L, 12L, 99L));
        // Holds the "cal" mutex on task 50, so the delete below is refused with a message and
        // still returns a "data" entry.
        SWCMutexHelper.require("hsas_calpayrolltask", "50", "cal");
        Map<String, Object> refused = service.deleteCalPerson(params);
        assertEquals("核算任务正在执行“核算”操作，请稍后再试。", refused.get("message"));
        assertTrue(refused.containsKey("data"));
        // The lock must be released before the second attempt, or it would be refused as well.
        SWCMutexHelper.release("hsas_calpayrolltask", "50", "cal");
        Map<String, Object> result = service.deleteCalPerson(params);
        // Only file 12 is deleted. File 11 is calculated and 99 is not on the list, so two fail,
        // each with its own reason under data.
        assertEquals("删除核算名单成功1人，失败2人。{11=核算人员已核算，不能删除。, 99=薪资档案不在核算名单中。}", result.get("message") + "" + result.get("data"));
        assertEquals(1, count("hsas_calperson", "caltask.id", 50L));
        // The delete writes one operation log row carrying the task number T50.
        assertEquals(1, count("bos_operationlog", "billno", "T50"));
    }
}
