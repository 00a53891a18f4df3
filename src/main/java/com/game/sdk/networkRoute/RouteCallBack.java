/*
 * Route lookup result: the chosen URL on success, a message on failure.
 */
package com.game.sdk.networkRoute;

public interface RouteCallBack {
    void onSuccess(String url);

    void onFail(String message);
}
