/*
 * Filled by ResultCode.ForGetJson, which copies code and message and then the data fields when
 * present.
 */
package com.game.sdk.bean;

/**
 * First step of a password reset: the account and the phone and email bound to it.
 */
public class ForgetPasswdBean extends BaseBean {
    public String username;
    public String mobile;
    public String email;

    public ForgetPasswdBean(int code, String message) {
        super(code, message);
    }
}
