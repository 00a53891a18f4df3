/*
 * username is a public field, while both tokens go through getters and setters that only read and
 * write them; all three start null.
 */
package com.game.sdk.domain;

/**
 * The logged-in platform account: its name, its session token and the token handed to the game.
 */
public class YxfUserInfo {
    public String username;
    private String token;
    private String cpToken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCPToken() {
        return cpToken;
    }

    public void setCPToken(String cpToken) {
        this.cpToken = cpToken;
    }
}
