/*
 * Callback that takes any number of values of one type.
 */
package com.dalvirel.utils;

public interface CallBackAction<T> {
    void onReceiveMessage(T... object);
}
