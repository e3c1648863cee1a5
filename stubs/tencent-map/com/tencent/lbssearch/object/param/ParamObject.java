// Stand-in for the Tencent map web-service search (com.tencent.lbssearch): only what this app calls.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.RequestParams;

/**
 * A search request: checks its required fields and turns them into query parameters.
 */
public interface ParamObject {
    boolean checkParams();

    RequestParams buildParameters();
}
