/*
 * Parses the server's answer to adding a sub-account into a code, a message and, only when the
 * code is 0, the new username from data.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account added to a phone; it logs in with the phone token like the phone's other accounts.
 */
public class AddSubAccountBean extends BaseBean {
    private String username;

    public AddSubAccountBean(int code, String message) {
        super(code, message);
    }

    /**
     * A missing code reads as 1, which is not success.
     */
    public static AddSubAccountBean parse(String str) throws JSONException {
        JSONObject jo = new JSONObject(str);
        AddSubAccountBean bean = new AddSubAccountBean(jo.optInt("code", 1), jo.optString("message"));
        JSONObject data = jo.optJSONObject("data");
        // On failure or without a data object, username stays null; with data but no username key,
        // optString gives an empty string.
        if (bean.code == 0 && data != null) {
            bean.username = data.optString("username");
        }
        return bean;
    }

    public String getUsername() {
        return username;
    }
}
