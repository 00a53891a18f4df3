/*
 * Reports a click on the current popup: doInBackground sends SDKAppService.popup_id through
 * GetDataImpl.clickPopup, and onPostExecute only logs the server message when the result code is
 * not 0.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.os.AsyncTask;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickPopupTask extends AsyncTask<Void, Void, ResultCode>{
	private Activity mActivity;
	private static final String TAG = "-----弹窗点击Task-----";

	public ClickPopupTask(Activity activity) {
		mActivity = activity;
	}

	@Override
	protected ResultCode doInBackground(Void... params) {
		JSONObject object = new JSONObject();
		try {
			object.put("id", SDKAppService.popup_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return GetDataImpl.getInstance(mActivity).clickPopup(object.toString());
	}
	
	@Override
	protected void onPostExecute(ResultCode code) {
		super.onPostExecute(code);
		// A null result or code 0 leads to no further action; the task gives the caller no
		// callback.
		if (code == null) {
			return;
		}
		if (code.code != 0) {
			LogUtil.getInstance(TAG).business(code.message);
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
