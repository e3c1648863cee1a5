/*
 * Callback for a single value; its default body ignores the value, so overriding it is optional.
 */
package com.renlevio.transport.base.observer.callback;

public interface ActivitySimpleCallBack<T> {

    public default void onCallBack(T obj){}

}
