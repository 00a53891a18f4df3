/*
 * Success carries a LogincallBack, failure a LoginErrorMsg with code and text.
 */
package com.game.sdk.domain;

/**
 * The game's login listener, handed to GameSDKApi.showLogin.
 */
public interface OnLoginListener {
    void loginSuccess(LogincallBack logincallBack);

    void loginError(LoginErrorMsg errorMsg);
}
