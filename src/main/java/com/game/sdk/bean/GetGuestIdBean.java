/*
 * Parses a guest-id response: code and message go to BaseBean, and guestid is read from the data
 * object only when code is 0.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述：获取游客id</p>
 */
public class GetGuestIdBean extends BaseBean {
    private String guestid;

    public GetGuestIdBean(int code, String message) {
        super(code, message);
    }

    public static GetGuestIdBean parse(String str) throws JSONException {
        JSONObject jo = new JSONObject(str);
        // A missing code defaults to 1, which leaves guestid null.
        int code = jo.optInt("code", 1);
        String message = jo.optString("message");
        GetGuestIdBean bean = new GetGuestIdBean(code, message);
        if (code == 0){
            JSONObject jsonObject = jo.optJSONObject("data");
            bean.guestid = jsonObject.optString("guestid");
        }
        return bean;
    }

    public String getGuestid() {
        return guestid;
    }
}
