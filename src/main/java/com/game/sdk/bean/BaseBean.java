/*
 * Base of the parsed server answers; subclasses add fields read from the answer's data object.
 */
package com.game.sdk.bean;

/**
 * Code and message of a server answer; code 0 is success.
 */
public class BaseBean {
    public int code;
    public String message;

    public BaseBean(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
