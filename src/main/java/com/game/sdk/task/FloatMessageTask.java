package com.game.sdk.task;

import com.game.sdk.bean.FloatMessageBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;

/**
 * getParams returns null, so the body carries only the common parameters that
 * GetDataImpl.doRequest adds. The response is parsed by FloatMessageBean.parse.
 */
public class FloatMessageTask extends BaseNetTask<FloatMessageBean> {

    public FloatMessageTask(IBaseCallBack<FloatMessageBean> callBack) {
        super(callBack);
    }

    @Override
    public String getUrl() {
        return Constants.FLOAT_MESSAGE();
    }

    @Override
    public FloatMessageBean parse(String jsonString) throws JSONException {
        return FloatMessageBean.parse(jsonString);
    }

    @Override
    public String getParams() {
        return null;
    }
}
