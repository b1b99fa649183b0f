/*
 * Employee change-plan jobs through PersonChangeService.
 */
package kd.swc.hsas.mservice.personchange;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.TypeReference;

import kd.bos.orm.EntityStore;

/**
 * Drives PersonChangeService against an EntityStore, reloaded per test, that holds employee E1 and
 * saved change 2 tied to biz data 7. Requests are lists of maps parsed from single-quoted JSON.
 * store() lists each stored change as its status followed by its bizdataid. Answers are read with
 * JSONPath, with one data entry per request row.
 */
class PersonChangeServiceTest {

    private final PersonChangeService service = new PersonChangeService();

    @BeforeEach
    void load() {
        EntityStore.clear();
        EntityStore.load(("{'hrpi_employee':[{'id':1,'number':'E1'}],'hsas_personchange':[{'id':2,'status':'saved','bizdataid':7}]}").replace('\'', '"'));
    }

    static List<Map<String, Object>> p(String json) {
        return JSON.parseObject(json.replace('\'', '"'), new TypeReference<List<Map<String, Object>>>() { });
    }

    static String store() {
        return JSON.toJSONString(EntityStore.query("hsas_personchange", null).stream().map(obj -> obj.get("status") + "" + obj.get("bizdataid")).toArray());
    }

    @Test
    void genPersonChangeFailsWithIndex() {
        // Row 0, for E1, has two plans: the first has a change item and the second has none. Row 1
        // names unknown employee E9.
        Map<String, Object> answer = service.genPersonChange(p("[{'person':'E1','saveOption':'1','options':{'bizDataId':8},"
            + "'personChangePlanEntity':[{'changeReasonsId':3,'effectiveDate':'2024-03-01','personChangePlanDetailEntity':[{'changeItemId':4}]},"
            + "{'changeReasonsId':3,'effectiveDate':'2024-03-01'}]},{'person':'E9'}]"));
        // Row 0's results read "1" and then the empty-item message. Characters 8 to 10 of row 1's
        // message must read 索引1, which matches that row's index.
        assertEquals("[\"1\",\"变更项为空。\"]索引1", JSONPath.eval(answer, "$.data[0].result.data[*].data") + JSONPath.eval(answer, "$.data[1].result.msg").toString().substring(8, 11));
        // One new change, submitted with bizdataid 8, is stored beside the existing saved7.
        assertEquals("[\"saved7\",\"submitted8\"]", store());
    }

    @Test
    void abandonPersonChangeFailsUnknownOrAbandoned() {
        // Change 2 is abandoned and unknown id 5 fails. Abandoning 2 again then fails at the top
        // level.
        assertEquals("[true,false]", JSONPath.eval(service.abandonPersonChange(p("[{'ids':[2,5]}]")), "$.data[*].result.success").toString());
        assertEquals(false, service.abandonPersonChange(p("[{'ids':[2]}]")).get("success"));
    }

    @Test
    void abandonPersonChangeForBizData() {
        // Abandoning by biz data id 7 moves change 2 from saved to abandoned.
        service.abandonPersonChangeForBizData(p("[{'bizDataIds':[7]}]"));
        assertEquals("[\"abandoned7\"]", store());
    }
}
