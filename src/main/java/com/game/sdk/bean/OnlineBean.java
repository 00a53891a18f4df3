/*
 * Parses the online-time check response. On code 0 it reads status and warning text from "data",
 * and reads optional web-window settings into a WebControlBean. On code 1001 it logs the user out
 * as a side effect of parsing, by removing the online state and showing a logout dialog.
 */
package com.game.sdk.bean;

import android.app.Activity;

import com.game.sdk.GameSDKApi;
import com.game.sdk.util.JSUtils;

import org.json.JSONObject;

/**
 * 描述：在线时间校验
 */

public class OnlineBean extends BaseBean {
    private int status;
    private String warnText;
    private WebControlBean webControlBean;


    public OnlineBean(int code, String message) {
        super(code, message);
    }

    public static OnlineBean parse(String str) throws Exception {

        JSONObject jo = new JSONObject(str);
        // A missing code defaults to 1, so neither the code-0 branch nor the 1001 logout runs.
        int code = jo.optInt("code", 1);
        String message = jo.optString("message");

        OnlineBean result = new OnlineBean(code, message);

        if (code == 0) {
            JSONObject data = jo.optJSONObject("data");
            result.setStatus(data.optInt("status"));
            result.setWarnText(data.optString("warnText"));
            //获取网页窗口控制数据
            JSONObject floatingWindowData = jo.optJSONObject("floatingWindowData");
            if (floatingWindowData != null) {
                result.webControlBean = new WebControlBean(
                        floatingWindowData.optInt("status"),
                        floatingWindowData.optInt("webViewType"),
                        floatingWindowData.optInt("jumpType"),
                        floatingWindowData.optString("jumpUrl"),
                        floatingWindowData.optInt("screenType"));
            }
        }

        // token失效时踢用户离线
        if (code == 1001) {
            // Runs inside parse, so parsing a 1001 response is enough to trigger the logout.
            result.tokenIsLose();
        }

        return result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWarnText() {
        return warnText;
    }

    public void setWarnText(String warnText) {
        this.warnText = warnText;
    }


    public WebControlBean getWebControlBean() {
        return webControlBean;
    }


    /**
     * Does nothing when GameSDKApi has no current activity; otherwise it removes the online state
     * before showing the logout dialog.
     */
    private void tokenIsLose() {
        Activity activity = GameSDKApi.getAcontext();
        if (activity == null)
            return;
        GameSDKApi.getInstance(activity).reMoveOnline();
        JSUtils.LoginOutDialog(activity);
    }
}
