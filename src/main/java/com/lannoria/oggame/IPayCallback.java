/*
 * Receives the outcome of a payment: a typed result, a failure message, or a cancellation.
 */
package com.lannoria.oggame;

public interface IPayCallback<T> {
    void onSuccess(T result);

    void onFailed(String errMsg);

    void onCancel();
}
