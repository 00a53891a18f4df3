/*
 * Sends a mobile number and phone token to the add-sub-account endpoint and returns the reply as
 * an AddSubAccountBean. BaseNetTask runs the request, calls parse with the response and routes the
 * result to the callback.
 */
package com.game.sdk.task;

import com.game.sdk.bean.AddSubAccountBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSubAccountTask extends BaseNetTask<AddSubAccountBean> {

    private String mobile, phoneToken;

    public AddSubAccountTask(String mobile, String phoneToken, IBaseCallBack<AddSubAccountBean> callBack) {
        super(callBack);
        this.mobile = mobile;
        this.phoneToken = phoneToken;
    }

    /**
     * Putting a null mobile or token just leaves that key out of the JSON; the null return after a
     * JSONException means the request goes out with no body of its own.
     */
    @Override
    public String getParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            object.put("phoneToken", phoneToken);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.ADD_SUB_ACCOUNT();
    }

    @Override
    public AddSubAccountBean parse(String json) throws JSONException {
        return AddSubAccountBean.parse(json);
    }
}
