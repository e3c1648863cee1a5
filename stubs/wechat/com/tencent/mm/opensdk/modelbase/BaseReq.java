// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served jar fails the JVM's bytecode verifier, and no WeChat app is here.
package com.tencent.mm.opensdk.modelbase;

/**
 * A request handed to the WeChat app.
 */
public abstract class BaseReq {
}
