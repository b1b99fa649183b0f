/*
 * Retro events created and abandoned through the start.
 */
package kd.swc.hsas.mservice.retro;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.host.Host;
import kd.bos.orm.EntityStore;

/**
 * Calls IRetroEventService through Host.call with one JSON string and matches the serialized
 * answer, with double quotes swapped for single ones. Of three create rows, the one without
 * salaryFileId fails, file 2 gets event 6 and file 3 is reported missing. Abandon then succeeds
 * for event 6 but is refused for consumed event 5, unknown event 8 and an empty id list.
 */
class RetroEventServiceTest {

    private static String call(String method, String arg) throws Exception {
        // Swapping quotes on the way in and out lets the tests write and match single-quoted JSON.
        return JSON.toJSONString(Host.call("IRetroEventService", method, Collections.singletonList(arg.replace('\'', '"')))).replace('"', '\'');
    }

    @Test
    void createsEventsAndAbandonsThemButNotUnknownOrConsumedOnes() throws Exception {
        EntityStore.clear();
        EntityStore.load("{\"hsas_salaryfile\":[{\"id\":2}],\"hsas_retroevent\":[{\"id\":5,\"status\":\"consumed\"}]}");
        assertTrue(call("createRetroEvent", "[{'retroDate':'2026-09-01'},{'salaryFileId':2,'retroDate':'2026-09-01'},"
            + "{'salaryFileId':3,'retroDate':'2026-09-01'}]").matches(".*salaryFileId','success':false.*'retroEventId':6.*不存在.*"));
        assertTrue(call("abandonRetroEvent", "{'retroEventIds':[6]}").contains("'success':true"));
        // Index 1 is the new event 6, stored after loaded event 5.
        assertTrue(EntityStore.query("hsas_retroevent", null).get(1).toString().contains("abandoned"));
        assertTrue(call("abandonRetroEvent", "{'retroEventIds':[5]}").contains("废弃：[5]"));
        assertTrue(call("abandonRetroEvent", "{'retroEventIds':[8]}").contains("不存在：[8]"));
        assertTrue(call("abandonRetroEvent", "{'retroEventIds':[]}").contains("：retroEventIds"));
    }
}
