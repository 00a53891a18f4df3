/*
 * Posts the SDK version and device details to the init endpoint and reports through an
 * ArouteCallBack. Its flow matches the guest id request: a "responseCode=502" body fails at once
 * on the worker thread and silences onPostExecute, a null result asks the callback to switch
 * routes, and a parsed bean succeeds only with code 0.
 */
package com.game.sdk.task;

import android.os.AsyncTask;
import android.os.Build;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.InitBean;
import com.game.sdk.domain.ArouteCallBack;
import com.game.sdk.util.Constants;
import com.game.sdk.util.GetDataImpl;

import org.json.JSONObject;

/**
 * 初始化接口
 *
 */
public class InitTask extends AsyncTask<String, Void, InitBean> {

    private static final String TAG = "-----初始化-----";

    private ArouteCallBack<InitBean> mArouteCallBack = null;

    /**
     * Marks that onFail was already called from doInBackground, so onPostExecute must not report
     * again.
     */
    private boolean isCallBack = false;

    public InitTask(ArouteCallBack<InitBean> callBack) {
        mArouteCallBack = callBack;
    }


    @Override
    protected InitBean doInBackground(String... strings) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("versionNumber", SDKAppService.versionNumber);
            // Each dm field falls back to an empty string when SDKAppService.dm is not yet set.
            jsonObject.put("androidId", SDKAppService.dm != null ? SDKAppService.dm.android_id : "");
            // The mac field is always sent empty.
            jsonObject.put("mac", "");
            jsonObject.put("networkType", SDKAppService.dm != null ? SDKAppService.dm.netType : "");
            jsonObject.put("manufacturer", Build.MANUFACTURER);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("systemVersion", Build.VERSION.RELEASE);
            jsonObject.put("ua", SDKAppService.dm != null ? SDKAppService.dm.userua : "");
            String jsString = GetDataImpl.doRequest(Constants.INIT(), jsonObject.toString());

            //异常响应的数据
            if (jsString != null && jsString.contains("responseCode=502")) {
                // Runs on the worker thread; the bean parsed afterwards is discarded by
                // onPostExecute.
                mArouteCallBack.onFail("responseCode=502");
                isCallBack = true;
            }

            return InitBean.parse(jsString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(InitBean initBean) {
        // A null bean covers both an exception in the request and a failed parse, and leads to
        // switchRoute instead of onFail.
        if (isCallBack) {
            return;
        }
        if (initBean == null) {
            //解析失败，切换线路
            mArouteCallBack.switchRoute();
        } else {
            if (initBean.code == 0) {
                mArouteCallBack.onSuccess(initBean);
            } else {
                mArouteCallBack.onFail(initBean.message);
            }
        }
    }


    /**
     * Uses the shared executor only when BaseNetTask's config is 1, otherwise AsyncTask's default.
     */
    public void postExecute() {
        if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
            executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
        } else {
            execute();
        }
    }
}
