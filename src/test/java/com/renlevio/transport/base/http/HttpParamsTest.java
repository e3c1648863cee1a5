/*
 * Checks HttpParams.getParamString: "" with no params, otherwise a leading "?", repeated keys kept
 * in order, and reserved characters percent-encoded.
 */
package com.renlevio.transport.base.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HttpParamsTest {

    @Test
    public void paramStringEncodesInOrderAndIsEmptyWithoutParams() {
        assertEquals("", new HttpParams().getParamString());
        HttpParams params = new HttpParams().addParam("ids", 1).addParam("ids", 2).addParam("q", "a&b=c");
        assertEquals("?ids=1&ids=2&q=a%26b%3Dc", params.getParamString());
    }
}
