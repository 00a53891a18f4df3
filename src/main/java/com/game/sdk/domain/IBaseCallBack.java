/*
 * Generic two-outcome callback, parameterised by the parsed data type.
 */
package com.game.sdk.domain;

/**
 * Result of an SDK request: onSuccess with the parsed data, onFail with the message to show.
 */
public interface IBaseCallBack<T> {
    void onSuccess(T data);

    void onFail(String msg);
}
