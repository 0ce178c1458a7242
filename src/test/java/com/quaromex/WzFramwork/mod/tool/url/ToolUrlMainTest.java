package com.quaromex.WzFramwork.mod.tool.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/** ShareManagerProxy reads the "_sid" parameter of a shared page through URLRequest. */
public class ToolUrlMainTest {

    @Test
    public void queryParametersAreParsed() {
        Map<String, String> params = ToolUrlMain.getInstance().URLRequest("a=1&_sid=abc&flag");
        assertEquals("1", params.get("a"));
        assertEquals("abc", params.get("_sid"));
        assertEquals("", params.get("flag"));
        assertEquals(3, params.size());
    }

    @Test
    public void wholeUrlsAndMissingQueriesWork() {
        Map<String, String> params = ToolUrlMain.getInstance().URLRequest("https://m.example/a?_sid=9&x=y#top");
        assertEquals("9", params.get("_sid"));
        assertEquals("y", params.get("x"));
        assertTrue(ToolUrlMain.getInstance().URLRequest(null).isEmpty());
        assertTrue(ToolUrlMain.getInstance().URLRequest("https://m.example/a").isEmpty());
    }
}
