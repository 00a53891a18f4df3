/*
 * Fetches the login popup from the server in the background and, back on the UI thread, decides
 * whether to show it, based on the response code, the pop status, the link URL and the push
 * frequency. Whether a popup was already shown is recorded in a per-user SharedPreferences file.
 * Each key there joins the popup type label, the popup id and a suffix for the rule in use.
 * onPostExecute stores the popup id in SDKAppService.popup_id, and addReadFlag reads it from
 * there, so it must run after a popup has been handled.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.PushBean;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.ui.dialog.PushDialog;
import com.game.sdk.ui.dialog.PushMessage;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoginPopupTask extends AsyncTask<Void, Void, PushBean> {

    private static final String TAG = "-----弹窗Task-----";
    public Activity mActivity;
    public static final String POPUP = "normal";//普通弹窗
    public static final String MESSAGE = "message";//消息弹窗

    public LoginPopupTask(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected PushBean doInBackground(Void... voids) {
        // Runs off the UI thread; a null result is handled in onPostExecute.
        return GetDataImpl.getInstance(mActivity).loginPopup("");
    }

    @Override
    protected void onPostExecute(PushBean bean) {
        super.onPostExecute(bean);
        if (null == bean) {
            Log.e("LoginPopupTask", "onPostExecute: null");
            return;
        }
        // Code 1 only toasts the server message; no dialog is shown and nothing is stored.
        if (bean.getCode() == 1) {
            DialogUtil.toast(mActivity, bean.getMessage());
            return;
        }
        // A pop status of 1 ends here, so no flag is read or written.
        if (bean.getPopStatus() == 1) {
            return;
        }
        String showkey = "";
        // One preferences file per logged-in user, so each user's shown and read flags are
        // separate.
        SharedPreferences prefs = mActivity.getSharedPreferences("popup_" + SDKAppService.logincallBack.userId,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();


        // Stored globally so that addReadFlag, called later from outside, builds the same key.
        SDKAppService.popup_id = bean.getData().getId();
        // Pop type 1 maps to "message"; any other value maps to "normal".
        showkey = bean.getData().getPopType() == 1 ? MESSAGE : POPUP;
        // A popup with a link keeps showing until addReadFlag has stored its "_no_url" flag.
        // Frequency 4 skips that check entirely.
        if (!bean.getData().getLinkUrl().isEmpty()) {
            if (bean.getData().getPushFrequency() == 4) {
                //直接显示
                showDialog(bean.getData().getPopType(), bean);
                return;
            }
            boolean isRead = prefs.getBoolean(showkey + "_" + SDKAppService.popup_id + "_no_url", false);
            if (isRead) {
                return;
            }
            //直接显示
            showDialog(bean.getData().getPopType(), bean);
            return;
        }
        switch (bean.getData().getPushFrequency()) {
            case 1:
                // Frequency 1 shows the popup once per user and popup id, then sets this flag for
                // good.
                boolean hasIt = prefs.getBoolean(showkey + "_" + SDKAppService.popup_id + "_once", false);

                if (!hasIt) {
                    //直接显示
                    showDialog(bean.getData().getPopType(), bean);
                    editor.putBoolean(showkey + "_" + SDKAppService.popup_id + "_once", true);
                    editor.apply();
                }
                break;
            case 2:
                // Frequency 2 shows the popup at most once per day. A fixed-width yyMMdd string
                // from a later day compares greater than the stored one, so the popup shows again
                // and the stored day is replaced.
                String date = new SimpleDateFormat("yyMMdd", Locale.ENGLISH).format(new Date());
                String key = showkey + "_" + SDKAppService.popup_id + "_day";
                String lastTime = prefs.getString(key, "");
                if (TextUtils.isEmpty(lastTime)) {
                    //直接显示
                    showDialog(bean.getData().getPopType(), bean);
                    editor.putString(key, date);
                    editor.apply();
                }else if(null != lastTime && date.compareTo(lastTime)>0){
                    //直接显示
                    showDialog(bean.getData().getPopType(), bean);
                    editor.putString(key, date);
                    editor.apply();
                }
                break;
            // Frequencies 3 and 4 show the popup every time and write no flag.
            case 3:
                //直接显示
                showDialog(bean.getData().getPopType(), bean);
                break;
            case 4:
                //直接显示
                showDialog(bean.getData().getPopType(), bean);
                break;
            default:
                break;
        }



    }


    /**
     * Marks a link popup as read so onPostExecute skips it afterwards. Nothing is written when the
     * link URL is empty.
     */
    public static void addReadFlag(Activity activity, PushBean bean) {
        SharedPreferences prefs = activity.getSharedPreferences("popup_" + SDKAppService.logincallBack.userId,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String showkey = bean.getData().getPopType() == 1 ? MESSAGE : POPUP;
        if (!bean.getData().getLinkUrl().isEmpty()) {
            editor.putBoolean(showkey + "_" + SDKAppService.popup_id + "_no_url", true);
            editor.apply();
        }
    }


    /**
     * Type 1 shows a message popup and type 2 a normal dialog. Other types show nothing.
     */
    public void showDialog(int type, PushBean bean) {
        switch (type) {
            case 1:
                //消息弹窗
                PushMessage.show(mActivity,bean,false);
                break;
            case 2:
                //普通弹窗
                new PushDialog(mActivity, bean).show();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the shared executor when ASYNC_TASK_CONFIG is 1, and the default AsyncTask execute
     * otherwise.
     */
    public void postExecute() {
        if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
            executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
        } else {
            execute();
        }
    }

}
