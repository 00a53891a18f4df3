/*
 * Fetches the exit-game popup for the current user and hands it to a GetUrl callback. getExitUrl
 * starts a task that posts the user's token to GetDataImpl.exitGame. onPostExecute parses the raw
 * reply, builds a PushBean with ResultCode.loginPopup, and calls back only when code is 0 and a
 * data object is present.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.PushBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.util.GetDataImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitGameTask extends AsyncTask<Void, Void, String> {
	public Activity mActivity;
	private static final String TAG = "ExitGameTask";

	public static void getExitUrl(Activity activity, GetUrl callBack) {
		new ExitGameTask(activity, callBack).postExecute();
	}

	public ExitGameTask(Activity activity, GetUrl callBack) {
		this.mActivity = activity;
		this.callBack = callBack;
	}

	@Override
	protected String doInBackground(Void... params) {
		String response = "";
		try {
			JSONObject object = new JSONObject();
			// With no user info the token is sent as an empty string; the appended "" turns
			// whatever getToken returns into a String.
			String token = "";
			if (SDKAppService.yxfUserInfo != null) {
				token = SDKAppService.yxfUserInfo.getToken() + "";
			}
			object.put("token", token);
			response = GetDataImpl.getInstance(mActivity)
					.exitGame(object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Stays empty when building the body fails, which makes the JSON parse below throw and be
		// caught, so no callback fires.
		return response;
	}

	@Override
	protected void onPostExecute(String response) {
		if (response == null) {
			Log.e(TAG, TAG + ": null");
			return;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
			PushBean pushBean = ResultCode.loginPopup(jsonObject);

			// Default 1 means a reply without a code field is treated like a failure.
			int code = jsonObject.optInt("code", 1);
			String msg = jsonObject.optString("message");
			int status = jsonObject.optInt("status");

			if (code == 0) {
				JSONObject jsonData = jsonObject.optJSONObject("data");
				if (jsonData != null) {
					String iconUrl = jsonData.optString("icon", "");
					String url = jsonData.optString("linkUrl", "");
					String popTitle = jsonData.optString("popTitle");
					int id = jsonData.optInt("id");

					if (callBack != null) {
						callBack.getUrl(pushBean);

					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

    public void postExecute() {
        if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
            this.executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
        } else {
            this.execute();
        }
    }

	/**
	 * Set by the constructor; null disables the callback.
	 */
	GetUrl callBack;

	public interface GetUrl {
		public void getUrl(PushBean pushBean);
	}
}
