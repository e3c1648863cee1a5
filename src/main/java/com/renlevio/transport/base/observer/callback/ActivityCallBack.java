/*
 * Generic callback that passes any number of values to a listener.
 */
package com.renlevio.transport.base.observer.callback;

public interface ActivityCallBack<T> {

    void onActivityCallBack(T... obj);

}
