/*
 * Requests a voice verification code for a phone number in the background, sending it as a JSON
 * body with a "mobile" field. On the UI thread it first dismisses the shared dialog. Code 0 then
 * calls the listener's taskVoice, and any other code toasts the server message. A null result does
 * nothing further.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送语音验证码
 */
public class SendVoiceVerifyCodeTask extends AsyncTask<Void, Void, ResultCode> {
  private static final String TAG = "-----GetRedPointTask-----";
  private Context mContext;
  private Activity mActivity;
  private String mobile;

  SendVerifyListener sendVerifyListener;

  public SendVoiceVerifyCodeTask(Context context, Activity activity, String phoneNum, SendVerifyListener listener) {
    mContext = context;
    mActivity = activity;
    mobile= phoneNum;
    sendVerifyListener=listener;
  }

  @Override
  protected ResultCode doInBackground(Void... voids) {
    // Stays null if building the JSON fails, which makes onPostExecute return silently.
    ResultCode resultCode=null;
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("mobile",mobile);
      LogUtil.getInstance(TAG).d("jsonObject="+jsonObject);
      resultCode = GetDataImpl.getInstance(mContext).sendVoiceVerifyCode(jsonObject.toString());
      if (resultCode!=null){
        LogUtil.getInstance(TAG).d("发送语音验证码-----code = " + resultCode.code);
        LogUtil.getInstance(TAG).d("发送语音验证码-----msg = " + resultCode.message);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return resultCode;
  }

  @Override
  protected void onPostExecute(ResultCode resultCode) {
    super.onPostExecute(resultCode);
    // The dismiss is guarded so that an exception there still lets the result be handled.
    try {
      DialogUtil.dismissDialog();
    } catch (Exception e){
      e.printStackTrace();
    }
    if (resultCode==null){
      return;
    }else{
      if (resultCode.code == 0) {
        // The listener is called without a null check, so callers must pass one.
        sendVerifyListener.taskVoice();
      } else {
        DialogUtil.toast(mContext, resultCode.message);
      }
    }
  }

  /**
   * Picks the shared executor when ASYNC_TASK_CONFIG is 1.
   */
  public void postExecute() {
    if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
      executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
    } else {
      //默认异步任务
      execute();
    }
  }
}
