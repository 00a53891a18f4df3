/*
 * Callback for routed requests, adding a host-switch signal to success and failure.
 */
package com.game.sdk.domain;

/**
 * An IBaseCallBack that is also told when the answer could not be parsed and the route must
 * switch to another host.
 */
public interface ArouteCallBack<T> extends IBaseCallBack<T> {
    void switchRoute();
}
