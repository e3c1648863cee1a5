// Stand-in for the Tencent map web-service search (com.tencent.lbssearch): only what this app calls.
package com.tencent.lbssearch.httpresponse;

/**
 * Answer of a search request, typed to a BaseObject result.
 */
public interface HttpResponseListener<T extends BaseObject> extends com.tencent.map.tools.net.http.HttpResponseListener<T> {
}
