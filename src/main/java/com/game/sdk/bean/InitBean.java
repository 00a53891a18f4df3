/*
 * Parses the init answer; onlineTime is read from data only when the code is 0, and otherwise
 * keeps 0.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK configuration from the init call; onlineTime is the online poll's interval in seconds.
 */
public class InitBean extends BaseBean {
    private int onlineTime;

    public InitBean(int code, String message) {
        super(code, message);
    }

    /**
     * A missing code reads as 1, which is not success.
     */
    public static InitBean parse(String str) throws JSONException {
        JSONObject jo = new JSONObject(str);
        InitBean bean = new InitBean(jo.optInt("code", 1), jo.optString("message"));
        JSONObject data = jo.optJSONObject("data");
        if (bean.code == 0 && data != null) {
            // optInt gives 0 when the key is missing or not a number, so callers see 0 for an
            // absent interval as well as for a failed init.
            bean.onlineTime = data.optInt("onlineTime");
        }
        return bean;
    }

    public int getOnlineTime() {
        return onlineTime;
    }
}
