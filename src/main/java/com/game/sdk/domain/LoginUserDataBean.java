/*
 * Serializable holder of a game name, so it can travel in an Intent or Bundle extra.
 */
package com.game.sdk.domain;

import java.io.Serializable;

public class LoginUserDataBean implements Serializable {
    private String gameName;

    public LoginUserDataBean(String gameName) {
        this.gameName = gameName;
    }

    public String getGameName() {
        return gameName;
    }
}
