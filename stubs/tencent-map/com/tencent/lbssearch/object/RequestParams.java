// Stand-in for the Tencent map web-service search (com.tencent.lbssearch): only what this app calls.
package com.tencent.lbssearch.object;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters of a web-service request.
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<>();
    private boolean debuggable;

    public void add(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public boolean isDebuggable() {
        return debuggable;
    }
}
