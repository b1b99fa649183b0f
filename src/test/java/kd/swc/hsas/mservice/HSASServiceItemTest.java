/*
 * HSASService's item lists and pay-node times through the start: each list, narrowing, errors.
 */
package kd.swc.hsas.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;
import kd.bos.host.Host;
import kd.bos.orm.EntityStore;

class HSASServiceItemTest {

    /**
     * Each name serves three roles: the lowercased name forms the entity hsbs_<name>, the name
     * builds the method query<Name>List, and it is the number of the one stored row.
     */
    private static final String[] LISTS = "FetchItem,BizItem,AttBizItem,SupportItem,Accumulator,DataGrade,StandardItem,AdjProperty".split(",");

    @Test
    void itemLists() throws Exception {
        StringBuilder json = new StringBuilder("{");
        for (String list : LISTS) {
            // Each list entity gets one enabled row whose number equals the list name. The
            // trailing comma is followed by the salary item and function entries appended below.
            json.append("'hsbs_").append(list.toLowerCase()).append("':[{'number':'").append(list).append("','enable':'1'}],");
        }
        // Salary items: an enabled one with org 1, country 7 and block "pre", a disabled one, and
        // an enabled one with no org. Functions: ROUND, plus PRORATE flagged as a proration
        // formula.
        load(json + "'hsbs_salaryitem':[{'enable':'1','org':{'id':1},'country':{'id':7},'calblock':'pre'},{'enable':'0'},{'enable':'1'}],"
            + "'hsbs_func':[{'name':'ROUND','enable':'1'},{'name':'PRORATE','enable':'1','isproration':'1'}]}");
        for (String list : LISTS) {
            assertEquals(list, data("query" + list + "List", "{}").get(0).get("number"));
        }
        // orgId 0 applies no org filter, so the two enabled items come back and the disabled one
        // is dropped.
        assertEquals(2, data("querySalaryItemList", "{'orgId':0}").size());
        // Country is sent as the string "7" and still matches the stored id 7. Only the first item
        // fits org, country and block.
        assertEquals(1, data("querySalaryItemList", "{'orgId':1,'countryId':'7','calBlock':'pre'}").size());
        // The name is matched as a substring: "OUN" is found in ROUND but not in PRORATE.
        assertEquals("ROUND", data("queryFuncList", "{'name':'OUN'}").get(0).get("name"));
        assertEquals("PRORATE", data("queryFuncList", "{'isProrationFormula':'true'}").get(0).get("name"));
        // A non-numeric orgId comes back as success false, not as a thrown exception.
        assertEquals(false, call("queryBizItemList", "{'orgId':'abc'}").get("success"));
    }

    @Test
    void payNodeTimes() throws Exception {
        load("{'hsas_paynodetime':[{'org':{'id':1},'bizitemgroup':{'id':5},'periodnumber':'P','name':'Pay'}]}");
        // Here "id" is the org id: 1, with item group 5 and period P, which match the one stored
        // pay node time.
        String found = "{'id':1,'bizitemgroupid':5,'periodnumber':'P'}";
        assertEquals("Pay", data("queryPayNodeTime", found).get(0).get("name"));
        // Leaving out bizitemgroupid throws instead of returning a result map.
        assertThrows(KDBizException.class, () -> call("queryPayNodeTime", "{'id':1,'periodnumber':'P'}"));
        List<Map<?, ?>> batch = data("queryPayNodeTimes", "[" + found + ",{'id':2,'bizitemgroupid':5,'periodnumber':'Q'}]");
        // In the batch, the first request succeeds, and the second (org 2, period Q) gets a
        // message naming org 2, group 5 and period Q.
        assertEquals("true组织2的项目组5在期间Q没有发放节点时间。", batch.get(0).get("success") + "" + batch.get(1).get("message"));
    }

    private static void load(String json) {
        EntityStore.clear();
        EntityStore.load(json.replace('\'', '"'));
    }

    private static Map<?, ?> call(String method, String json) throws Exception {
        // Goes through Host by service name, passing the whole request as one JSON string, and
        // casts the reply to a map.
        return (Map<?, ?>) Host.call("IHSASService", method, Collections.singletonList(json.replace('\'', '"')));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<?, ?>> data(String method, String json) throws Exception {
        // Unchecked cast: the "data" of each list call is taken to be a list of row maps.
        return (List<Map<?, ?>>) call(method, json).get("data");
    }
}
