/*
 * Parses the answer to whether a mobile number has a companion-app account into a single boolean.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether a mobile number belongs to an account of the companion app.
 */
public class IsBuffAccountBean extends BaseBean {
    private boolean buffAccount;

    public IsBuffAccountBean(int code, String message) {
        super(code, message);
    }

    /**
     * A missing code reads as 1, which is not success.
     */
    public static IsBuffAccountBean parse(String str) throws JSONException {
        JSONObject jo = new JSONObject(str);
        IsBuffAccountBean bean = new IsBuffAccountBean(jo.optInt("code", 1), jo.optString("message"));
        JSONObject data = jo.optJSONObject("data");
        if (bean.code == 0 && data != null) {
            // Only isBuff equal to 1 counts as true; 0, any other number, a missing key or a
            // failed answer all leave buffAccount false, e.g. isBuff 2 gives false.
            bean.buffAccount = data.optInt("isBuff") == 1;
        }
        return bean;
    }

    public boolean isBuffAccount() {
        return buffAccount;
    }
}
