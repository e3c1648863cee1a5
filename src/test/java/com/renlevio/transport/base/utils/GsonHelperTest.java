package com.renlevio.transport.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.http.model.DataResponse;

import org.junit.Test;

import java.lang.reflect.Type;

/**
 * Callers treat a null result as "no data" (e.g. a detail screen gets getData() == null), so bad
 * input must give null, never an exception.
 */
public class GsonHelperTest {

    private static final Type ENVELOPE = new TypeToken<DataResponse<String>>() {
    }.getType();

    @Test
    public void badInputGivesNull() {
        assertNull(GsonHelper.fromJson(null, ENVELOPE));
        assertNull(GsonHelper.fromJson("<html>", ENVELOPE));
        assertNull(GsonHelper.fromJson("{\"code\":\"abc\"}", ENVELOPE));
        assertNull(GsonHelper.getValue("<html>", "data"));
        assertNull(GsonHelper.getValue("{\"data\":\"x\"}", "data", "url"));
        assertEquals("x", GsonHelper.getValue("{\"data\":{\"url\":\"x\"}}", "data", "url"));
    }
}
