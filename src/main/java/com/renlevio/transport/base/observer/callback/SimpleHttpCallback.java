/*
 * HTTP result callback whose success and failure hooks do nothing unless overridden.
 */
package com.renlevio.transport.base.observer.callback;

public class SimpleHttpCallback <T> {

    public void onSuccess(T result) {}

    public void onFailed(String msg) {}

}
