/*
 * Turns a phone-login response into a bean with code, message and a NewPhoneLoginData. The data
 * holds a phone token, the user names in server order, and a map from user name to a
 * LoginUserDataBean built from each entry's gameName. The string overload returns null on empty or
 * malformed input and otherwise delegates. The name list and the map are built from separate
 * arrays, so a listed name need not have a map entry.
 */
package com.game.sdk.domain;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述：用手机号登陆时得到的响应实体</p>
 */
public class NewPhoneLoginBean implements Serializable {

    private int code;
    private String message;
    private NewPhoneLoginData data;

    public static NewPhoneLoginBean parseJson(String jsonStr) {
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

    public static NewPhoneLoginBean parseJson(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        // A missing code reads as 0.
        int message_code = jo.optInt("code");
        String message =jo.optString("message");

        NewPhoneLoginBean loginBean = new NewPhoneLoginBean(message_code,message);

        JSONObject jo_data = jo.optJSONObject("data");
        if (jo_data == null)
            return loginBean;
        String phoneToken =jo_data.optString("phoneToken");
        JSONArray jo_userNameArr = jo_data.optJSONArray("userNames");
        JSONArray jo_userDataList = jo_data.optJSONArray("userDataList");
        // Keyed by userName; if two entries share a userName, the later one replaces the earlier.
        HashMap<String,LoginUserDataBean> tmpLoginDataMap = new HashMap<>();
        // The null check in the loop condition makes a missing userDataList give an empty map; an
        // item that is not a JSON object is skipped after its stack trace is printed.
        for (int i = 0; jo_userDataList != null && i <jo_userDataList.length() ; i++) {
            try {
                JSONObject arrayItem = jo_userDataList.getJSONObject(i);
                tmpLoginDataMap.put(arrayItem.optString("userName"),new LoginUserDataBean(arrayItem.optString("gameName")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ArrayList<String> userNamesList = new ArrayList<>();
        // A missing userNames array gives an empty list, not null; optString turns a non-string
        // entry into its text, so a number 7 becomes "7".
        int jo_userNameCount = jo_userNameArr == null ? 0 : jo_userNameArr.length();
        if (jo_userNameCount > 0){
            for (int i = 0; i < jo_userNameCount ; i++) {
                userNamesList.add(jo_userNameArr.optString(i));
            }
        }

        // Data is set whenever a data object exists, even when both arrays are missing and the
        // list and map are empty.
        loginBean.setData(new NewPhoneLoginData(userNamesList,phoneToken,tmpLoginDataMap));
        return loginBean;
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

    public NewPhoneLoginData getData() {
        return data;
    }

    public void setData(NewPhoneLoginData data) {
        this.data = data;
    }

    public NewPhoneLoginBean( int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        String dataTmp = data==null? "null":data.toString();
        return "NewPhoneLoginBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + dataTmp +
                '}';
    }

    public static class NewPhoneLoginData implements Serializable {
        private ArrayList<String> usernames;
        private String phoneToken;
        /**
         * Public with no getter or setter, unlike the other fields.
         */
        public HashMap<String,LoginUserDataBean> userDataMap;

        public NewPhoneLoginData(ArrayList<String> usernames, String phoneToken, HashMap<String, LoginUserDataBean> userDataMap) {
            this.usernames = usernames;
            this.phoneToken = phoneToken;
            this.userDataMap = userDataMap;
        }

        public String getPhoneToken() {
            return phoneToken;
        }

        public void setPhoneToken(String phoneToken) {
            this.phoneToken = phoneToken;
        }

        public ArrayList<String> getUsernames() {
            return usernames;
        }

        public void setUsernames(ArrayList<String> usernames) {
            this.usernames = usernames;
        }

        @Override
        public String toString() {
            // userDataMap is not included in the output.
            return "NewPhoneLoginData{" +
                    "usernames=" + usernames +
                    ", phoneToken='" + phoneToken + '\'' +
                    '}';
        }
    }

}
