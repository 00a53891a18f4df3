/*
 * Parses the anti-addiction page's answer into its code, its message and, on success, the
 * replacement cpToken from the data object.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The anti-addiction page's answer after a change; cpToken is the game's new token.
 */
public class ChangeAntiAddictionBean extends BaseBean {
    private String cpToken;

    public ChangeAntiAddictionBean(int code, String message) {
        super(code, message);
    }

    /**
     * A missing code reads as 1, which is not success.
     */
    public static ChangeAntiAddictionBean parse(String str) throws JSONException {
        JSONObject jo = new JSONObject(str);
        ChangeAntiAddictionBean bean = new ChangeAntiAddictionBean(jo.optInt("code", 1), jo.optString("message"));
        JSONObject data = jo.optJSONObject("data");
        // cpToken stays null when the code is nonzero or data is absent; with data but no cpToken
        // key, optString gives an empty string.
        if (bean.code == 0 && data != null) {
            bean.cpToken = data.optString("cpToken");
        }
        return bean;
    }

    public String getCpToken() {
        return cpToken;
    }
}
