/*
 * Receives the outcome of an account action: a typed result, a failure message, or a cancellation.
 */
package com.lannoria.oggame;

/**
 * Account action listener
 */
public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(String errMsg);

    void onCancel();
}
