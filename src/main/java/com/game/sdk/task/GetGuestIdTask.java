/*
 * Asks the server for a guest id, sending the locally held guest id, the OAID and device details,
 * and reports through an ArouteCallBack that can also switch routes. A response containing
 * "responseCode=502" fails right away from the worker thread and sets a flag that makes
 * onPostExecute do nothing. Otherwise a null result, from an exception or a failed parse, triggers
 * switchRoute, and a parsed bean succeeds only with code 0.
 */
package com.game.sdk.task;

import android.os.AsyncTask;
import android.os.Build;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.GetGuestIdBean;
import com.game.sdk.domain.ArouteCallBack;
import com.game.sdk.util.Constants;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.GuestIdUtils;
import com.game.sdk.util.LogUtil;

import org.json.JSONObject;

/**
 * 获取guestId接口
 *
 */
public class GetGuestIdTask extends AsyncTask<String, Void, GetGuestIdBean> {

    private static final String TAG = "-----GetGuestIdTask-----";

    /**
     * Used without null checks in both background and post-execute paths, so it must be non-null.
     */
    private ArouteCallBack<GetGuestIdBean> mArouteCallBack = null;

    /**
     * Set on the worker thread and read in onPostExecute; true means the callback has already been
     * told and no second report may follow.
     */
    private boolean isCallBack = false;

    public GetGuestIdTask(ArouteCallBack<GetGuestIdBean> callBack) {
        mArouteCallBack = callBack;
    }


    @Override
    protected GetGuestIdBean doInBackground(String... strings) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Both stay empty when dm is null.
            String androidId = "";
            String ua = "";
            if (SDKAppService.dm != null){
                androidId = SDKAppService.dm.android_id;
                ua = SDKAppService.dm.userua;
            }
            // Sends the guest id known to GuestIdUtils so the server can match or issue one for
            // this device.
            jsonObject.put("guestid", GuestIdUtils.requestInterfaceGuestId());
            jsonObject.put("oaid", SDKAppService.oaid);
            jsonObject.put("androidId", androidId);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("systemVersion", Build.VERSION.RELEASE);
            jsonObject.put("ua", ua);
            jsonObject.put("manufacturer", Build.MANUFACTURER);
            
            LogUtil.getInstance(TAG).e("url：" + Constants.GET_GUESTID());
            String jsString = GetDataImpl.doRequest(Constants.GET_GUESTID(), jsonObject.toString());
            
            //异常响应的数据
            if (jsString != null && jsString.contains("responseCode=502")) {
                // This onFail runs on the background thread, not the main thread; parsing still
                // runs below but its result is ignored because isCallBack is now true.
                mArouteCallBack.onFail("responseCode=502");
                isCallBack = true;
            }
            
            return GetGuestIdBean.parse(jsString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(GetGuestIdBean guestIdBean) {
        // Exactly one callback per run: the 502 path above, switchRoute on a null bean, or
        // onSuccess/onFail by the bean's code.
        if (isCallBack){
            return;
        }
        if (guestIdBean == null) {
            //解析失败，切换线路
            mArouteCallBack.switchRoute();
        } else {
            if (guestIdBean.code == 0) {
                mArouteCallBack.onSuccess(guestIdBean);
            } else {
                mArouteCallBack.onFail(guestIdBean.message);
            }
        }
    }

    
    /**
     * Same executor switch as BaseNetTask.postExecute, driven by the shared config.
     */
    public void postExecute() {
        if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
            executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
        } else {
            execute();
        }
    }
}
