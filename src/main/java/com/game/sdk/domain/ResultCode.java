/*
 * Each instance method takes one answer's JSON object, sets code and message through fill, and for
 * a few calls copies extra fields from data; the static methods build fresh beans instead of
 * filling the instance. Callers construct a ResultCode, call the method for their request, then
 * read the public fields. Because code starts at 1, an instance whose method was never called also
 * reads as failure.
 */
package com.game.sdk.domain;

import com.game.sdk.bean.BaseBean;
import com.game.sdk.bean.ForgetPasswdBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed answer of the account and notice calls of GetDataImpl. A missing code reads as 1, which
 * is not success, and so does an answer that is not JSON (e.g. "responseCode=502"), which leaves
 * the fields as they start.
 */
public class ResultCode {
    public int code = 1;
    public String message;
    public String url;
    public String method;
    public String status;

    /**
     * Shared first step: it overwrites code and message, so reusing one instance for a second
     * answer replaces both, and it returns data, or null when absent, for the caller's extra
     * fields.
     */
    private JSONObject fill(JSONObject jo) {
        code = jo.optInt("code", 1);
        message = jo.optString("message");
        return jo.optJSONObject("data");
    }

    public void getMobileSms(JSONObject jo) {
        fill(jo);
    }

    public void getPwdSms(JSONObject jo) {
        fill(jo);
    }

    public void getQuickAccountPwd(JSONObject jo) {
        fill(jo);
    }

    public void getPwdByPhone(JSONObject jo) {
        fill(jo);
    }

    public void getPwdByEmail(JSONObject jo) {
        fill(jo);
    }

    public void submitIdentity(JSONObject jo) {
        fill(jo);
    }

    public void getUserGameInfo(JSONObject jo) {
        fill(jo);
    }

    /**
     * status holds the unread count.
     */
    public void getRedPoint(JSONObject jo) {
        JSONObject data = fill(jo);
        if (data != null) {
            // A data object without status gives "0"; with no data at all, status stays null.
            status = data.optString("status", "0");
        }
    }

    /**
     * url is the new version's download address and method its main package name.
     */
    public void getLatestVersion(JSONObject jo) {
        JSONObject data = fill(jo);
        // Without data, url and method stay null; with data but missing keys, optString gives
        // empty strings.
        if (data != null) {
            url = data.optString("url");
            method = data.optString("method");
        }
    }

    public void uploadClickData(JSONObject jo) {
        fill(jo);
    }

    public void sendVoiceVerifyCode(JSONObject jo) {
        fill(jo);
    }

    public void addReadRecord(JSONObject jo) {
        fill(jo);
    }

    public void clickPopup(JSONObject jo) {
        fill(jo);
    }

    public ForgetPasswdBean ForGetJson(JSONObject jo) {
        JSONObject data = fill(jo);
        // The bean takes code and message as fill set them, so a failed answer still yields a
        // bean, with null username, mobile and email when data is absent.
        ForgetPasswdBean bean = new ForgetPasswdBean(code, message);
        if (data != null) {
            bean.username = data.optString("username");
            bean.mobile = data.optString("mobile");
            bean.email = data.optString("email");
        }
        return bean;
    }

    /**
     * The popup is in data; status 0 turns it on.
     */
    public static PushBean loginPopup(JSONObject jo) {
        JSONObject data = jo.optJSONObject("data");
        PushBean.PushData pushData = null;
        if (data != null) {
            pushData = new PushBean.PushData(data.optInt("id"), data.optInt("popType"),
                    data.optString("linkUrl"), data.optInt("pushFrequency"), data.optString("icon"),
                    data.optString("popTitle"), data.optString("popContent"));
        }
        // Unlike the instance methods, this fills pushData whatever the code is, and a missing
        // status reads as 0, which turns the popup on.
        return new PushBean(jo.optInt("code", 1), jo.optString("message"), jo.optInt("status"), pushData);
    }

    public static BaseBean parseBuriedPoint(String response) {
        // Gives null rather than a failing bean when the response is not JSON, so callers see null
        // instead of code 1.
        try {
            JSONObject jo = new JSONObject(response);
            return new BaseBean(jo.optInt("code", 1), jo.optString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
