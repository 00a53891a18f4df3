/*
 * Runs a GET request with the given query map off the main thread, parses the reply into a
 * BuffPhoneRes and reports it to an IBaseCallBack. Callers use the static Call, which builds the
 * task and starts it on the executor chosen by BaseNetTask's shared config. When the URL is the
 * check-buff-token endpoint, the parsed result is also cached in SDKAppService.preLoadBuffToken.
 */
package com.game.sdk.task;

import android.os.AsyncTask;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;

import java.util.Map;

public class BPTask extends AsyncTask<Void, Void, BuffPhoneRes> {
    private static final String TAG = "-----BP_TASK-----";
    private IBaseCallBack<BuffPhoneRes> mCallBack;
    private String url;
    private Map<String, String> params;

    /**
     * Only way to start the task, since the constructor is private; each call makes a new
     * AsyncTask because one can run only once.
     */
    public static void Call(String url, Map<String, String> params, IBaseCallBack<BuffPhoneRes> preLoadCallBackListener) {
        new BPTask(preLoadCallBackListener, url, params).postExecute();
    }


    private BPTask(IBaseCallBack<BuffPhoneRes> callBack, String url, Map<String, String> params) {
        mCallBack = callBack;
        this.url = url;
        this.params = params;
    }


    @Override
    protected BuffPhoneRes doInBackground(Void... voids) {
        return BuffPhoneRes.parseJson(GetDataImpl.doGetRequest(url, params));
    }

    @Override
    protected void onPostExecute(BuffPhoneRes preLoadBuffToken) {
        super.onPostExecute(preLoadBuffToken);
        if (mCallBack == null) {
            return;
        }
        if (preLoadBuffToken == null) {
            LogUtil.getInstance(TAG).e("bean is null");
            mCallBack.onFail("未知错误");
            return;
        }
        // The cache is written before the code is checked, so a reply with a nonzero code still
        // replaces preLoadBuffToken.
        if (url.equals(Constants.CHECK_BUFF_TOKEN())) {
            SDKAppService.preLoadBuffToken = preLoadBuffToken;
            LogUtil.getInstance(TAG).business("更新preLoadBuffToken：" + SDKAppService.preLoadBuffToken);
        }
        // Only code 0 counts as success; any other code passes the server's message to onFail.
        if (preLoadBuffToken.getCode() == 0) {
            mCallBack.onSuccess(preLoadBuffToken);
        } else {
            LogUtil.getInstance(TAG).e(preLoadBuffToken.getMessage());
            mCallBack.onFail(preLoadBuffToken.getMessage());
        }

    }


    /**
     * Same switch as BaseNetTask.postExecute: config 1 uses the shared custom executor, any other
     * value uses AsyncTask's default execute.
     */
    public void postExecute() {
        if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
            executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
        } else {
            execute();
        }
    }
}
