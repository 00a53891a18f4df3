/*
 * Builds request bodies for the SDK's login and buff-token calls and starts the matching async
 * task. The four login methods assemble a JSONObject from their arguments plus shared state in
 * SDKAppService, then pass its text to LoginTask or LoginPhoneTask, which report through the given
 * callback. The two buff methods instead send a form map with the buff token, guest id and game id
 * through BPTask. No method returns a value; every result arrives later through the callback.
 */
package com.game.sdk.task;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.NewLoginCallBack;
import com.game.sdk.domain.NewPhoneLoginCallBack;
import com.game.sdk.util.BffKit;
import com.game.sdk.util.Constants;
import com.game.sdk.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewLoginNet {



    /**
     * 使用 用户名 / 密码 登录
     *
     * @param username
     * @param password
     * @param newLoginCallBack
     */
    public static void callLoginWith_UserName_PWD(String username, String password, NewLoginCallBack newLoginCallBack) {
        // A failure while filling the body is only printed; the request below is still sent with
        // whatever fields were added before it.
        JSONObject jo = new JSONObject();
        String url = Constants.NEW_ACC_PWD_LOGIN();

        try {
            jo.put("username", username);
            jo.put("password", password);
            jo.put("versionNumber", SDKAppService.versionNumber);

            // fastLogin is added only when a preloaded buff token exists, and it is read from
            // SDKAppService.preLoadBuffToken.
            if (Util.hasPreLoadBuffToken()) {
                jo.put("fastLogin", SDKAppService.preLoadBuffToken.getData().getFastLogin());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoginTask.Call(url, jo.toString(), newLoginCallBack);

    }

    /**
     * 使用 用户名 / token 登录
     *
     * @param username
     * @param token
     * @param newLoginCallBack
     */
    public static void callLoginWith_UserName_Token(String username, String token, NewLoginCallBack newLoginCallBack) {
        JSONObject jo = new JSONObject();
        String url = Constants.NEW_ACC_TOKEN_LOGIN();

        try {
            jo.put("username", username);
            jo.put("token", token);
            jo.put("versionNumber", SDKAppService.versionNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoginTask.Call(url, jo.toString(), newLoginCallBack);
    }



    /**
     * 使用 手机号 / token 登录
     *
     * @param username
     * @param token
     * @param newLoginCallBack
     */
    public static void callLoginWith_Phone_UserName_Token(String username, String token, NewLoginCallBack newLoginCallBack) {

        JSONObject jo = new JSONObject();
        String url = Constants.NEW_PHONE_TOKEN_LOGIN();

        try {
            jo.put("username", username);
            jo.put("phoneToken", token);
            jo.put("versionNumber", SDKAppService.versionNumber);
            // Unlike the password login, this path reads fastLogin from sBuffData and needs both
            // buffLogin and a non-null sBuffData.
            if (SDKAppService.buffLogin && SDKAppService.sBuffData != null) {
                jo.put("fastLogin", SDKAppService.sBuffData.getData().getFastLogin());
            }

            // nameSrc is chosen by priority: buffLogin gives "0" even if isAutomatic is also set,
            // then isAutomatic gives "4", otherwise "1".
            if (SDKAppService.buffLogin) {
                jo.put("nameSrc", "0");
            } else if (SDKAppService.isAutomatic) {
                jo.put("nameSrc", "4");
            } else {
                jo.put("nameSrc", "1");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        LoginTask.Call(url, jo.toString(), newLoginCallBack);
    }


    /**
     * 使用手机号 / token 登录
     *
     * @param mobile
     * @param token
     * @param newLoginCallBack
     */
    public static void callLoginWith_Phone_Token(String mobile, String token, NewPhoneLoginCallBack newLoginCallBack) {

        // No versionNumber is sent here, and an error while building the body is ignored without
        // any output before LoginPhoneTask runs.
        JSONObject jo = new JSONObject();
        String url = Constants.NEW_PHONE_LOGIN();

        try {

            if (SDKAppService.buffLogin && SDKAppService.sBuffData != null) {
                jo.put("fastLogin", SDKAppService.sBuffData.getData().getFastLogin());
            }
            jo.put("mobile", mobile);
            jo.put("phoneToken", token);
        } catch (Exception e) {

        }

        // Goes through LoginPhoneTask, so the callback type is NewPhoneLoginCallBack rather than
        // NewLoginCallBack.
        LoginPhoneTask.Call(url, jo.toString(), newLoginCallBack);
    }


    /**
     * 用手机号(验证码)登录 / 注册
     *
     * @param mobile
     * @param code
     * @param newLoginCallBack
     * @param isRegister
     */
    public static void callLoginWith_Phone_SMS(String mobile, String code, NewPhoneLoginCallBack newLoginCallBack, boolean isRegister, String phoneToken) {

        JSONObject jo = new JSONObject();
        String url = Constants.NEW_PHONE_LOGIN_SMS();

        try {
            jo.put("mobile", mobile);
            jo.put("code", code);

            jo.put("src", isRegister ? 2 : 1);//(2.注册 1.登录)
            // JSONObject.put with a null value removes the key, so a null phoneToken leaves the
            // field out of the body.
            jo.put("phoneToken", phoneToken);

        } catch (Exception e) {

        }

        LoginPhoneTask.Call(url, jo.toString(), newLoginCallBack);

    }


    public static void getBuffPhone(String buffToken, IBaseCallBack<BuffPhoneRes> buffPhoneCallBack) {
        // Capacity 8 holds the three form fields without resizing.
        Map<String, String> params = new HashMap<>(8);
        params.put("bufToken", buffToken);
        params.put("guestid", BffKit.getGuestId());
        params.put("gameid", SDKAppService.gameid);

        // Same parameters as checkBuffToken; only the endpoint from Constants differs, and both
        // report a BuffPhoneRes.
        BPTask.Call(Constants.GET_BUFF_PHONE(), params, buffPhoneCallBack);
    }


    public static void checkBuffToken(String buffToken, IBaseCallBack<BuffPhoneRes> buffPhoneCallBack) {
        Map<String, String> params = new HashMap<>(8);
        params.put("bufToken", buffToken);
        params.put("guestid", BffKit.getGuestId());
        params.put("gameid", SDKAppService.gameid);

        BPTask.Call(Constants.CHECK_BUFF_TOKEN(), params, buffPhoneCallBack);

    }


}
