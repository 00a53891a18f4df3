/*
 * Turns a login response into a Serializable bean. The string overload returns null for empty or
 * malformed input and otherwise delegates to the JSONObject overload. That overload copies code
 * and message and, when a data object exists, fills a NewLoginData with the tokens, game user name
 * and id, and two status values.
 */
package com.game.sdk.domain;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述：登陆的时候得到的最新数据实体</p>
 */
public class NewLoginBean implements Serializable {
    private int code;
    private String message;
    private NewLoginData data;

    /**
     * Returns null for null or empty text and for text that is not a JSON object; the
     * JSONException is printed and not rethrown.
     */
    public static NewLoginBean parseJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            JSONObject jo = new JSONObject(jsonStr);
            return parseJson(jo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Like NewPhoneLoginBean, and unlike BuffPhoneRes and ResultCode, a missing code reads as 0,
     * the value BuffPhoneRes treats as CODE_OK. A response without data yields a bean whose data is null.
     */
    public static NewLoginBean parseJson(JSONObject jo) {
        // Null input returns null instead of throwing, so the string overload's result can be
        // passed straight through.
        if (jo == null) {
            return null;
        }
        int message_code = jo.optInt("code");
        String message =jo.optString("message");

        NewLoginBean loginBean = new NewLoginBean(message_code,message);

        JSONObject jo_data = jo.optJSONObject("data");
        if (jo_data == null)
            return loginBean;
        NewLoginData newLoginData = new NewLoginData();
        // String fields become empty strings when their keys are absent.
        String token =jo_data.optString("token");
        String cpToken =jo_data.optString("cpToken");
        String gameUsername = jo_data.optString("gameUsername");
        String gameUserid =jo_data.optString("gameUserid");
        // Defaults differ: a missing closeStatus reads as 1 and a missing popupStatus as 0.
        int closeStatus = jo_data.optInt("closeStatus",1);
        int popupStatus = jo_data.optInt("popupStatus",0);

        newLoginData.setToken(token);
        newLoginData.setCpToken(cpToken);
        newLoginData.setGameUsername(gameUsername);
        newLoginData.setGameUserid(gameUserid);
        newLoginData.setCloseStatus(closeStatus);
        newLoginData.setPopupStatus(popupStatus);

        loginBean.setData(newLoginData);
        return loginBean;
    }

    /**
     * Leaves data null; parseJson uses this constructor and calls setData only when the response
     * has a data object.
     */
    public NewLoginBean( int code, String message) {
        this.code = code;
        this.message = message;
    }

    public NewLoginBean( int code, String message,NewLoginData data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public NewLoginData getData() {
        return data;
    }

    public void setData(NewLoginData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Guards against null data, which parseJson leaves when the response had no data object.
        String dataTmp = data==null? "null":data.toString();
        return "NewLoginBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + dataTmp +
                '}';
    }


    /**
     * Serializable like its outer bean, so a NewLoginBean can be serialized with its data; it does
     * no validation.
     */
    public static class NewLoginData implements Serializable{
        private int closeStatus;
        private int popupStatus;
        private String token;
        private String cpToken;
        private String gameUsername;
        private String gameUserid;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getCpToken() {
            return cpToken;
        }

        public void setCpToken(String cpToken) {
            this.cpToken = cpToken;
        }

        public String getGameUsername() {
            return gameUsername;
        }

        public void setGameUsername(String gameUsername) {
            this.gameUsername = gameUsername;
        }

        public String getGameUserid() {
            return gameUserid;
        }

        public void setGameUserid(String gameUserid) {
            this.gameUserid = gameUserid;
        }

        public int getCloseStatus() {
            return closeStatus;
        }

        public void setCloseStatus(int closeStatus) {
            this.closeStatus = closeStatus;
        }

        public int getPopupStatus() {
            return popupStatus;
        }

        public void setPopupStatus(int popupStatus) {
            this.popupStatus = popupStatus;
        }

        @Override
        public String toString() {
            return "NewLoginData{" +
                    "token='" + token + '\'' +
                    ", cpToken='" + cpToken + '\'' +
                    ", gameUsername='" + gameUsername + '\'' +
                    ", gameUserid='" + gameUserid + '\'' +
                    ", closeStatus=" + closeStatus +
                    ", popupStatus=" + popupStatus +
                    '}';
        }
    }
}
