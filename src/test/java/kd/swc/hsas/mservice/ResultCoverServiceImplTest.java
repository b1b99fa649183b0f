/*
 * Cover data saved through the start.
 */
package kd.swc.hsas.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.host.Host;
import kd.bos.orm.EntityStore;

class ResultCoverServiceImplTest {

    private static String save(String opType, String key, String rows) throws Exception {
        // Every save is for calc task 9 with calType "cal". opType and the list key ("sumData" or
        // "prorationData") vary, and the rows are spliced into that list.
        return Host.call("IResultCoverService", "addPersonCoverData", Collections.singletonList(("{'calTaskId':9,'calType':'cal',"
            + "'opType':'" + opType + "','" + key + "':[" + rows + "]}").replace('\'', '"'))).toString();
    }

    @Test
    void savesCoverRecordsReplacingSameKeyAndReportsUnknownPersons() throws Exception {
        EntityStore.clear();
        // Only calc person 51 exists, and it belongs to task 9.
        EntityStore.load("{\"hsas_calperson\":[{\"id\":51,\"caltask\":{\"id\":9}}]}");
        // Person 99 is unknown, and the reply lists it after a full-width colon as "[99]".
        assertTrue(save("2", "sumData", "{'calPersonId':51,'itemId':7,'value':1},{'calPersonId':99}").contains("：[99]"));
        // The same person and item saved again with value 2 replaces the stored value 1 instead of
        // adding a row.
        save("2", "sumData", "{'calPersonId':51,'itemId':7,'value':2}");
        // A proration save for the same person and item is stored as its own record.
        save("1", "prorationData", "{'calPersonId':51,'itemId':7,'value':5}");
        // Two records remain: 2 from the replaced sum and 5 from the proration.
        assertEquals("[2, 5]", EntityStore.query("hsas_resultcover", null).stream().map(c -> c.get("value")).collect(Collectors.toList()).toString());
    }
}
