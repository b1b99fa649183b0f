/*
 * GPT action lists: items trimmed to number, name, datatype; functions whole.
 */
package kd.swc.hsas.mservice.formula;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.orm.EntityStore;

class FormulaGPTActionListTest {

    @Test
    void lists() {
        EntityStore.clear();
        // The salary item row carries an extra "enable" field, which the item list must drop.
        EntityStore.load(("{'hsbs_salaryitem':[{'number':'S1','name':'B','datatype':'a','enable':'1'}],"
            + "'hsbs_func':[{'id':2,'name':'RO','enable':'1'}]}").replace('\'', '"'));
        // Items come back as a JSON string holding only number, name and datatype, so "enable" is
        // left out.
        assertEquals(JSON.parse("[{'number':'S1','name':'B','datatype':'a'}]".replace('\'', '"')),
            JSON.parse(new FormulaGPTActionImpl().invokeAction("querySalaryItemList", Collections.<String, String>emptyMap()).get("data")));
        // Functions filtered by name come back whole, with id and enable.
        assertEquals(JSON.parse("[{'id':2,'name':'RO','enable':'1'}]".replace('\'', '"')),
            JSON.parse(new FormulaGPTActionImpl().invokeAction("queryFuncList", Collections.singletonMap("name", "RO")).get("data")));
    }
}
