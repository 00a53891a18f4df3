/*
 * Runs one login request off the main thread: Call builds a task for a URL and JSON body,
 * doInBackground posts the body through GetDataImpl.doRequest and parses the reply with
 * NewLoginBean.parseJson, and onPostExecute hands whatever parseJson returned to the callback on
 * the main thread.
 */
package com.game.sdk.task;

import android.os.AsyncTask;

import com.game.sdk.domain.NewLoginBean;
import com.game.sdk.domain.NewLoginCallBack;
import com.game.sdk.util.GetDataImpl;

/**
 * 新登录 的Task封装
 */
public class LoginTask extends AsyncTask<Void, Void, NewLoginBean> {


    private static final String TAG = "-----登陆Task-----";
    private NewLoginCallBack mCallBack;
    private String url;
    private String paramJsonString;


    /**
     * Only entry point, since the constructor is private; each call makes a fresh task because an
     * AsyncTask instance can run only once.
     */
    public static void Call(String url, String paramJsonString, NewLoginCallBack callBack) {
        new LoginTask(callBack, url, paramJsonString).postExecute();
    }



    private LoginTask(NewLoginCallBack callBack, String url, String paramJsonString) {
        mCallBack = callBack;
        this.url = url;
        this.paramJsonString = paramJsonString;
    }

    @Override
    protected NewLoginBean doInBackground(Void... params) {
        return NewLoginBean.parseJson(GetDataImpl.doRequest(url, paramJsonString));
    }

    @Override
    protected void onPostExecute(NewLoginBean newLoginBean) {
        super.onPostExecute(newLoginBean);
        // A null callback just drops the result.
        if (mCallBack != null) {
            mCallBack.call(newLoginBean);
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
