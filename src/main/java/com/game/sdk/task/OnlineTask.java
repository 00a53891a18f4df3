/*
 * Reports the accumulated online time as a heartbeat request and turns the outcome into a success
 * or failure callback. doInBackground reads SDKAppService.onlineTime, posts it to
 * Constants.ONLINE() and parses the reply into an OnlineBean; onPostExecute then calls onSuccess
 * for code 0 and onFail otherwise.
 */
package com.game.sdk.task;

import android.os.AsyncTask;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.OnlineBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;

import org.json.JSONObject;

public class OnlineTask extends AsyncTask<String, Void, OnlineBean> {


    private IBaseCallBack<OnlineBean> mCallBack;
    private static final String TAG = "-----心跳-----";


    public OnlineTask(IBaseCallBack<OnlineBean> callBack) {
        mCallBack = callBack;
    }

    @Override
    protected OnlineBean doInBackground(String... params) {

        OnlineBean bean = null;

        // A zero time skips the request; the null return makes onPostExecute report the
        // bean-is-empty failure.
        if (SDKAppService.onlineTime == 0) {
            LogUtil.getInstance(TAG).e("异常. 上报时间 == 0");
            return null;
        }

        try {

            JSONObject js = new JSONObject();
            js.put("onlineTime", SDKAppService.onlineTime);
            bean = OnlineBean.parse(GetDataImpl.doRequest(Constants.ONLINE(), js.toString()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }


    @Override
    protected void onPostExecute(OnlineBean bean) {


        if (bean == null) {
            LogUtil.getInstance(TAG).e("异常. bean is null");
            mCallBack.onFail("bean类为空");
            return;
        }

        // A non-zero code, for example 1, passes the server's message to onFail.
        if (bean.code == 0) {
            mCallBack.onSuccess(bean);
        } else {
            LogUtil.getInstance(TAG).e(String.format("异常. code = %s, msg = %s", bean.code, bean.message));
            mCallBack.onFail(bean.message);
        }

    }


    public void postExecute() {
        if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
            this.executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
        } else {
            this.execute();
        }
    }


}
