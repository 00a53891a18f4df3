/*
 * Base for the JSON request tasks: a subclass supplies the URL, the body string, optional headers
 * and a parser, and the base class runs the request on a worker thread and reports on the main
 * thread. Any exception during request or parsing becomes a null result, which reaches the
 * callback as onFail with Tip.NET_WORSE. A parsed bean with a nonzero code fails with its message;
 * code 0 succeeds. The static executor and config switch are shared by every task class that calls
 * postExecute.
 */
package com.game.sdk.task;

import android.os.AsyncTask;
import android.util.Log;

import com.game.sdk.bean.BaseBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.Tip;

import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;

public abstract class BaseNetTask<Result extends BaseBean> extends AsyncTask<Void, Void, Result> {
    private static final String TAG = "-----BaseNetTask-----";
    /**
     * 自定义线程池
     */
    public static final Executor TASK_EXECUTOR = new TaskExecutor();
    /**
     * 线程池配置，0默认，1自定义
     */
    public static int ASYNC_TASK_CONFIG = 0;

    /**
     * Used in onPostExecute without a null check, so callers must pass a non-null callback.
     */
    private IBaseCallBack<Result> callBack;


    public BaseNetTask(IBaseCallBack<Result> callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Result doInBackground(Void... voids) {
        try {
            String json = GetDataImpl.doRequest(getUrl(), getParams(), getHeader());
            return parse(json);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (result == null) {
            callBack.onFail(Tip.NET_WORSE);
        } else if (result.code!=0){
            callBack.onFail(result.message);
        } else {
            callBack.onSuccess(result);
        }
    }



    public void postExecute() {
        if (ASYNC_TASK_CONFIG == 1) {
            Log.e(TAG, "使用自定义线程池");
            executeOnExecutor(TASK_EXECUTOR);
        } else {
            execute();
        }
    }


    public abstract String getUrl();

    public abstract Result parse(String jsonString) throws JSONException;

    public abstract String getParams();

    /**
     * Default of null means no extra headers; subclasses override it to add some.
     */
    public Map<String, String> getHeader(){
        return null;
    }

}
