/*
 * Tax API tasks: creation, both callbacks, a bad type, an unknown task, an unreadable response.
 */
package kd.swc.hsas.mservice.openapi.tax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.EntityStore;
import kd.swc.hsas.mservice.HSASService;

class TaxApiTaskControllerTest {

    @Test
    void taskTakesCallbacks() {
        EntityStore.clear();
        // Creates a type "3" task for business data 8 and keeps the returned task id for the
        // callbacks.
        String id = String.valueOf(new HSASService().createTaxApiTask("3",
            Collections.singletonList(EntityStore.toDynamicObject("hsas_bizdata", Collections.singletonMap("id", 8L))), null).get("data"));
        // A new task records the business data ids and starts as "waiting".
        assertEquals("[8]waiting", task().get("bizdataids") + task().getString("taskstatus"));
        TaxApiTaskController controller = new TaxApiTaskController();
        // A response that is not JSON answers success false.
        assertEquals(false, controller.queryResultCallback(id, "oops").getData().get("success"));
        controller.acceptIdCallback(id, "A1");
        // The accept id is stored and the status moves to "accepted".
        assertEquals("A1accepted", task().getString("acceptid") + task().getString("taskstatus"));
        controller.queryResultCallback(id, "{\"success\":false}");
        // A result with success false sets the task to "failed".
        assertEquals("failed", task().getString("taskstatus"));
        // Unknown task 99 answers success false.
        assertEquals(false, controller.acceptIdCallback("99", "A").getData().get("success"));
        // Type "9" is refused with a thrown KDBizException before anything is created.
        assertThrows(KDBizException.class, () -> new HSASService().createTaxApiTask("9", null, null));
    }

    private static DynamicObject task() {
        // Returns the first stored tax API task row, the only one in this test.
        return EntityStore.query("hsas_taxapitask", null).get(0);
    }
}
