/*
 * Calculation results through the start.
 */
package kd.swc.hsas.mservice.openapi.calresult.controller;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.host.Host;
import kd.bos.orm.EntityStore;

class CalResultControllerTest {

    private static String call(String itemType) throws Exception {
        // Calls the controller through Host for calc person 51 and item 7, passing the id lists as
        // JSON strings, and serialises the reply.
        return JSON.toJSONString(Host.call(CalResultController.class.getName(), "getCalResultByCalPerson", Arrays.asList("[51]", itemType, "[7]")));
    }

    @Test
    void givesAskedItemValuesOfTheTypeAndRefusesUnknownType() throws Exception {
        EntityStore.clear();
        // Person 51 has itemsl items 7=3 and 8=5 and itembs item 7=1.
        EntityStore.load(("{'hsas_caltable':[{'calperson':{'id':51},'items':[{'itemtype':'itemsl','itemid':7,'value':3},"
            + "{'itemtype':'itemsl','itemid':8,'value':5},{'itemtype':'itembs','itemid':7,'value':1}]}]}").replace('\'', '"'));
        // Only item 7 was asked for and only itemsl counts, so the values are {7:3}.
        assertTrue(call("itemsl").contains("\"itemValues\":{7:3}}]"));
        // An unknown item type is refused with a message naming it.
        assertTrue(call("item").contains("项目类型值非法：item"));
    }
}
