/*
 * Mutable code and message pair; a new instance has code 0 and a null message until the setters
 * run, so code 0 alone does not prove an upload happened.
 */
package com.game.sdk.domain;

/**
 * The outcome of the last role upload, shown by GetInfoActivity.
 */
public class RoleResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "RoleResult{code=" + code + ", msg='" + msg + "'}";
    }
}
