/*
 * Plain public fields filled by the SDK and passed to OnLoginListener.loginSuccess.
 */
package com.game.sdk.domain;

/**
 * What the game receives on login: the game account and the token it checks with its server.
 */
public class LogincallBack {
    public String username;
    public String userId;
    public String udtoken;
}
