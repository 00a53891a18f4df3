/*
 * Asks the server for host data of one type and hands the decoded result to a RouteCallBack.
 * doInBackground posts a JSON body holding the Android release version to GET_HOST_API plus the
 * type. onPostExecute then reads "result", trims its outer characters and Base64-decodes it for
 * onSuccess. Every failure goes to onFail. postExecute picks the executor.
 */
package com.game.sdk.networkRoute;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.task.BaseNetTask;
import com.game.sdk.util.Constants;
import com.game.sdk.util.GetDataImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRouteTask extends AsyncTask<String,Void,String> {
    private static final String TAG = "RouteTask";

    private final RouteCallBack mCallback;
    private final String mType;
    public GetRouteTask(RouteCallBack callback,String type) {
        this.mCallback = callback;
        this.mType = type;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONObject params = new JSONObject();
            params.put("systemVersion", Build.VERSION.RELEASE);
            return GetDataImpl.doRequest(Constants.GET_HOST_API + mType, params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null return shows up in onPostExecute as "network error".
        return null;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        if (TextUtils.isEmpty(response)){
            responseFail("network error");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            if (!TextUtils.isEmpty(result)){
                // Drops the first and last characters, so "[abc]" yields "abc" before decoding.
                String data = result.substring(1, result.length() - 1);
                try {
                    // A decode error, or an exception thrown by onSuccess, is turned into onFail.
                    mCallback.onSuccess(Base64Util.decode(data));
                }catch (Exception e){
                    responseFail(e.toString());
                }
            }else {
                responseFail("result is empty");
            }
        } catch (JSONException e) {
            responseFail(e.toString());
        }
    }


    /**
     * Splits a comma list, first removing surrounding brackets: "[a,b]" gives {"a","b"}, "a,b"
     * gives the same.
     */
    private String[] subResponseData(String response) {
        String[] data;
        try {
            if (response.startsWith("[") && response.endsWith("]")){//如果有中括号的解析
                response = response.substring(1, response.length() - 1);
                data = response.split(",");
            }else{
                data = response.split(",");
            }
        }catch (Exception e){
            Log.e(TAG, "切割失败,e=" + e.toString());
            responseFail(e.toString());
           return null;
        }
        return data;
    }

    private void responseFail(String info){
        // Without a callback, failures are dropped.
        if (mCallback != null){
            mCallback.onFail(info);
        }
    }

    public void postExecute(){
        // Config value 1 runs on the shared TASK_EXECUTOR; any other value uses AsyncTask's
        // default executor.
        if (BaseNetTask.ASYNC_TASK_CONFIG == 1){
            executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
        }else{
            execute();
        }
    }
}
