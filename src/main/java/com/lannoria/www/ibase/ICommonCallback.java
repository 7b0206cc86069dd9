package com.lannoria.www.ibase;

/**
 * Common result callback: a code (1 is success) and its data.
 */
public interface ICommonCallback<T> {
    void onFinished(int code, T data);
}
