/*
 * Checks the server for a newer game build, then moves the player on to either a download dialog
 * or the login screen. doInBackground sends game id, agent id, the installed version code and,
 * when available, the Base64 meta config to GetDataImpl.getLatestVersion. onPostExecute does not
 * act on the result at once: it first runs Util.checkBuffLogin to preload buff data, and
 * handleData runs only from that callback, on success and failure alike. handleData closes any
 * open dialog and picks the next screen from the version result.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.ui.dialog.RequestPermissionDialog;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLatestVersionTask extends AsyncTask<Void, Void, ResultCode> {

    private Context mContext;
    private Activity mActivity;
    private static final String TAG = "-----GetLatestVersionTask-----";

    public GetLatestVersionTask(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        ResultCode code = null;
        try {
            JSONObject object = new JSONObject();
            object.put("gameid", SDKAppService.gameid);
            object.put("agent", SDKAppService.agentid);
            object.put("currentVersion", Util.getVersionCode(mContext));

            // Meta config errors are caught separately so the version check still runs, just
            // without channelInfo.
            try {
                String metaConfig = Util.getMetaConfig(mContext);
                if (!TextUtils.isEmpty(metaConfig)) {
                    // NO_WRAP keeps the Base64 text on one line for the JSON field; getBytes uses
                    // the platform default charset.
                    String channelInfo = Base64.encodeToString(metaConfig.getBytes(), Base64.NO_WRAP);
                    Log.e("metaConfig", "" + channelInfo);
                    object.put("channelInfo", "" + channelInfo);
                }
            } catch (Exception e) {
            }

            code = GetDataImpl.getInstance(mContext).getLatestVersion(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    protected void onPostExecute(final ResultCode code) {
        super.onPostExecute(code);
        LogUtil.getInstance(TAG).business("预加载Buff信息");
        // The version result is captured by this callback, so the screen decision waits until the
        // buff check finishes.
        Util.checkBuffLogin(mActivity, new IBaseCallBack<BuffPhoneRes>() {
            @Override
            public void onSuccess(BuffPhoneRes response) {
                handleData(code);
            }

            @Override
            public void onFail(String errorMsg) {
                BuffPhoneRes buffPhoneRes = new BuffPhoneRes(BuffPhoneRes.CODE_ERROR);
                buffPhoneRes.setMessage(errorMsg);
                handleData(code);
            }
        });

    }

    private void handleData(final ResultCode code) {
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means building or sending the request failed; the login UI is shown so the flow
        // continues.
        if (code == null) {
            GameSDKApi.getInstance(mActivity).showUiLogin();
            return;
        }
        if (code.code == 0) {
            // 需要更新
            final String url = code.url;
            final String method = code.method;
            // Worked cases: code 0 with a url leads to the download dialog, while code 0 with a
            // null or "" url, and any other code, lead to showUiLogin.
            if (url != null && !"".equals(url)) {
                // When hasRequestStorePermission returns true a permission dialog is shown first,
                // but agree and reject both open the same download dialog, so the answer does not
                // change the outcome.
                if (!Util.hasRequestStorePermission(Util.getStorePath())) {
                    GameSDKApi.getInstance(mActivity).showDownApkDialog(mActivity, url, method);
                } else {
                    Util.requestPermissionDialog(new RequestPermissionDialog.OpenPermissionCallback() {
                        @Override
                        public void agreePermission() {
                            GameSDKApi.getInstance(mActivity).showDownApkDialog(mActivity, url, method);
                        }

                        @Override
                        public void rejectPermission() {
                            GameSDKApi.getInstance(mActivity).showDownApkDialog(mActivity, url, method);
                        }
                    });
                }
            } else {
                GameSDKApi.getInstance(mActivity).showUiLogin();
            }
        } else {
            GameSDKApi.getInstance(mActivity).showUiLogin();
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
