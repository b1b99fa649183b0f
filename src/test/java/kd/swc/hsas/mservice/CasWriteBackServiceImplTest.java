/*
 * Pay-result write-back: an operate code per pay state, and the SKY write-back by source entry.
 */
package kd.swc.hsas.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.orm.EntityStore;

class CasWriteBackServiceImplTest {

    private final CasWriteBackServiceImpl service = new CasWriteBackServiceImpl();

    @BeforeEach
    void load() {
        EntityStore.clear();
        // Bill 7 has entries 71 and 72, and no entry has a pay state yet.
        EntityStore.load("{'hsas_agencypaybill':[{'id':7,'entryentity':[{'id':71},{'id':72}]}]}");
    }

    /** 各结果行的消息，及单据各分录的状态和描述 */
    private static String outcome(Object result) {
        // Reads the "message" of each result data row, then dumps the whole store and appends
        // "paystate/description" for each entry of the first pay bill, e.g. "[null, …][null/null,
        // failed/null]".
        return JSON.parseObject(result.toString()).getJSONArray("data").stream().map(d -> ((Map<?, ?>) d).get("message")).collect(Collectors.toList()).toString()
                + JSON.parseObject(EntityStore.toJson()).getJSONArray("hsas_agencypaybill").getJSONObject(0).getJSONArray("entryentity").stream()
                .map(e -> ((Map<?, ?>) e).get("paystate") + "/" + ((Map<?, ?>) e).get("description")).collect(Collectors.toList());
    }

    @Test
    void executeWritesStateOfOperateCode() {
        // The first row hits entry 72. The second names entry 79, which bill 7 lacks, and the
        // third names bill 8, which does not exist.
        Object result = service.execute(JSON.parseObject("{'operate':'payFail','data':[{'sourcebillid':7,'sourceentryid':72},"
                + "{'sourcebillid':7,'sourceentryid':79},{'sourcebillid':8}]}"));
        // Only entry 72 takes the state for payFail. Entry 71 stays unset, and the description
        // stays null because none was sent.
        assertEquals("[null, entry not found, sourceEntryId=79, bill not found, sourceBillId=8][null/null, failed/null]", outcome(result));
        // An operate code with no pay state mapped answers null instead of a result.
        assertNull(service.execute(Collections.singletonMap("operate", "refund")));
    }

    @Test
    void skyExecuteWritesStatusByEntry() {
        // The SKY request carries its rows as a JSON string under "reqData". Entry 71 gets the
        // status and description as sent, and bill 9 is unknown.
        String req = "{'data':[{'sourcebillid':7,'sourceentryid':71,'status':'paid','description':'ok'},{'sourcebillid':9}]}";
        assertEquals("[null, bill not found, sourceBillId=9][paid/ok, null/null]",
                outcome(service.skyExecute(Collections.singletonMap("reqData", req))));
    }
}
