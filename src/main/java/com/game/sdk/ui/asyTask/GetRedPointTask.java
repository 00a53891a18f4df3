/*
 * Asks the server how many unread notices the player has and updates the red-point badge.
 * doInBackground sends game id, agent id and two SDK version values to GetDataImpl.getRedPoint.
 * onPostExecute closes any open dialog, then stores the count and redraws the badge on code 0, or
 * runs the offline callback on code 1001.
 */
package com.game.sdk.ui.asyTask;

import android.os.AsyncTask;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRedPointTask extends AsyncTask<Void, Void, ResultCode> {

    private static final String TAG = "-----GetRedPointTask-----";
    /**
     * Defaults to false through the no-argument constructor and is passed on to showRedPointView.
     */
    boolean noanim;

    public GetRedPointTask() {
    }

    public GetRedPointTask(boolean noanim) {
        this.noanim = noanim;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        ResultCode code = null;
        try {
            JSONObject object = new JSONObject();
            object.put("gameid", SDKAppService.gameid);
            object.put("agent", SDKAppService.agentid);
            // sdkVersion (Constants.SDK_VERSION_CODE) is sent separately from versionCode, which
            // comes from Constants.SDK_CODE.
            object.put("sdkVersion", Constants.SDK_VERSION_CODE);
            object.put("versionCode", Constants.SDK_CODE + "");

            code = GetDataImpl.getInstance(GameSDKApi.getAcontext()).getRedPoint(object.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return code;
    }

    @Override
    protected void onPostExecute(ResultCode code) {
        super.onPostExecute(code);
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed request gives null and leaves the count and badge unchanged.
        if (code == null) {
            return;
        }
        switch (code.code) {
            case 0:
                // status must hold a decimal integer; for example "3" sets the count to 3, while
                // other text makes parseInt throw.
                SDKAppService.redNoticesCount = Integer.parseInt(code.status);
                GameSDKApi.getInstance(GameSDKApi.getAcontext()).showRedPointView(noanim);
                break;
            case 1001:
                //被挤下线
                GameSDKApi.sOnOfflineCallBack.Finish();
                break;

            // Any other code, such as 1, is ignored.
            default:
                break;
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
