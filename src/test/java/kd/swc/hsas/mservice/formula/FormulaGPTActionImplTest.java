/*
 * Through the start: an unknown GPT action key is refused, and decode answers null as meant.
 */
package kd.swc.hsas.mservice.formula;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.host.Host;

class FormulaGPTActionImplTest {

    @Test
    void unknownKeyIsRefusedAndDecodeIsNull() throws Exception {
        Map<?, ?> result = (Map<?, ?>) Host.call(FormulaGPTActionImpl.class.getName(), "invokeAction", Arrays.asList("foo", "{}"));
        assertEquals("false", result.get("success"));
        assertEquals("unsupported operationKey: foo", result.get("message"));
        assertNull(Host.call("IHSASService", "decode", Arrays.asList("AES", "1", "2", "x")));
    }
}
