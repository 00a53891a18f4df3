/*
 * Code and message handed to onRoleListener on success and on error.
 */
package com.game.sdk.domain;

public class RolecallBack {
    public int code;
    public String msg;
}
