/*
 * Holds a game's username and user id as plain public fields.
 */
package com.game.sdk.domain;

public class GameUserInfo {
    public String gameUsername;
    public String gameUserid;
}
