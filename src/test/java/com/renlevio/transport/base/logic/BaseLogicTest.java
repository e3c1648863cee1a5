package com.renlevio.transport.base.logic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Action packing and the message BaseLogic picks out of an error body.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLogicTest {

    private static final String DEFAULT_MSG = "请求超时！请稍后重试！";

    @Test
    public void actionPacking() {
        int packed = BaseLogic.multiAction(5, 3);
        assertEquals(0x30005, packed);
        assertEquals(5, BaseLogic.getUiAction(packed));
        assertEquals(3, BaseLogic.getLogicAction(packed));
        // A plain action (empty upper half) is its own logic action.
        assertEquals(7, BaseLogic.getLogicAction(7));
        // Each part is cut to 16 bits; a logic action from 0x8000 up comes back negative.
        assertEquals(0x2345, BaseLogic.getUiAction(BaseLogic.multiAction(0x12345, 1)));
        assertEquals(-0x8000, BaseLogic.getLogicAction(BaseLogic.multiAction(1, 0x8000)));
    }

    @Test
    public void errorKeyOrderAndDefault() {
        assertEquals("e", BaseLogic.getError("{\"data\":\"d\",\"message\":\"m\",\"errmsg\":\"e\"}"));
        assertEquals("m", BaseLogic.getError("{\"msg\":\"x\",\"message\":\"m\"}"));
        assertEquals("x", BaseLogic.getError("{\"error\":\"r\",\"msg\":\"x\"}"));
        assertEquals("r", BaseLogic.getError("{\"data\":\"d\",\"error\":\"r\"}"));
        assertEquals("d", BaseLogic.getError("{\"data\":\"d\"}"));
        // The first key present wins even when empty; then the default is used.
        assertEquals(DEFAULT_MSG, BaseLogic.getError("{\"errmsg\":\"\",\"message\":\"m\"}"));
        assertEquals(DEFAULT_MSG, BaseLogic.getError("{\"code\":500}"));
        assertEquals(DEFAULT_MSG, BaseLogic.getError("<html>"));
        assertEquals(DEFAULT_MSG, BaseLogic.getError(null));
    }

    @Test
    public void valueFallsBackToInput() {
        assertEquals("v", BaseLogic.getValue("{\"k\":\"v\"}", "k"));
        assertEquals("{\"k\":\"\"}", BaseLogic.getValue("{\"k\":\"\"}", "k"));
        assertEquals("{\"o\":1}", BaseLogic.getValue("{\"o\":1}", "k"));
        assertEquals("plain text", BaseLogic.getValue("plain text", "k"));
    }
}
