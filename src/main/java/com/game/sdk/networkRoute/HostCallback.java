/*
 * The index lets the receiver match an answer to the host's position in the list.
 */
package com.game.sdk.networkRoute;

/**
 * Told of a host of the list: the host as listed, its index, and whether it answered ping.
 */
public interface HostCallback {
    void getHost(String host, int index, boolean success);
}
