/*
 * Asks whether a mobile number belongs to a buff account, sending the number in the JSON body and
 * the token as a "token" request header. It relies on BaseNetTask for running the request, parsing
 * into IsBuffAccountBean and routing the code to the callback.
 */
package com.game.sdk.task;

import com.game.sdk.bean.IsBuffAccountBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IsBuffAccountTask extends BaseNetTask<IsBuffAccountBean> {

    private String mobile, token;

    public IsBuffAccountTask(IBaseCallBack<IsBuffAccountBean> callBack, String mobile, String token) {
        super(callBack);
        this.mobile = mobile;
        this.token = token;
    }

    /**
     * A null mobile leaves the key out; null is returned only if the put throws.
     */
    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Map<String, String> getHeader() {
        Map<String, String> map = new HashMap<>(4);
        map.put("token", token);
        return map;
    }

    @Override
    public String getUrl() {
        return Constants.IS_BUFF_ACCOUNT();
    }

    @Override
    public IsBuffAccountBean parse(String jsonString) throws JSONException {
        return IsBuffAccountBean.parse(jsonString);
    }
}
