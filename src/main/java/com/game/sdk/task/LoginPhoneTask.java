/*
 * Posts a prepared JSON string to a caller-given URL and passes the parsed NewPhoneLoginBean to
 * the callback. Unlike the BaseNetTask subclasses, it does no null or code check and catches no
 * exception here, so the callback's call method decides what success and failure mean.
 */
package com.game.sdk.task;

import android.os.AsyncTask;

import com.game.sdk.domain.NewPhoneLoginBean;
import com.game.sdk.domain.NewPhoneLoginCallBack;
import com.game.sdk.util.GetDataImpl;

public class LoginPhoneTask extends AsyncTask<Void, Void, NewPhoneLoginBean> {
    private static final String TAG = "-----手机登陆Task-----";
    private NewPhoneLoginCallBack mCallBack;
    private String url;
    private String paramJsonString;

    /**
     * Entry point: the constructor is private, and each call starts a new task.
     */
    public static void Call(String url, String paramString, NewPhoneLoginCallBack phoneLoginCallBack) {
        new LoginPhoneTask(phoneLoginCallBack, url, paramString).postExecute();
    }

    private LoginPhoneTask(NewPhoneLoginCallBack callBack, String url, String paramString) {
        mCallBack = callBack;
        this.url = url;
        this.paramJsonString = paramString;
    }


    @Override
    protected NewPhoneLoginBean doInBackground(Void... voids) {
        return NewPhoneLoginBean.parseJson(GetDataImpl.doRequest(url, paramJsonString));
    }

    @Override
    protected void onPostExecute(NewPhoneLoginBean bean) {
        super.onPostExecute(bean);
        if (mCallBack != null) {
            // Whatever parseJson returned, including null, goes to call unchanged; a null callback
            // just drops the result.
            mCallBack.call(bean);
        }
    }


    /**
     * Chooses the executor from BaseNetTask's shared config, like the other tasks.
     */
    public void postExecute() {
        if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
            executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
        } else {
            execute();
        }
    }
}
