/*
 * Welcome dialog shown after a login, greeting SDKAppService.yxfUserInfo.username. onCreate
 * schedules mLoginRunnable on mHandler for SHOW_TIME ms. When it fires, the dialog closes and
 * GameSDKApi.LoginSuccess reports the login with type 2 to SDKAppService.logincallBack. Tapping
 * tv_select before then cancels that runnable, records the switch with CollectData, turns
 * automatic login off and opens LoginActivity.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.task.CollectData;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.MResource;

/**
 * The welcome after a login. After a moment it hands the login to the game (LoginSuccess type 2);
 * until then the player may switch to another account instead.
 */
public class ShowLoginAnimDialog extends Dialog {
    private static final String TAG = "-----ShowLoginAnimDialog-----";
    /**
     * Delay in milliseconds before the login is handed on to the game: 1500, so 1.5 s.
     */
    private static final int SHOW_TIME = 1500;
    private Activity mActivity;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the dialog; the dialog has to be created on the UI thread.
     */
    private Handler mHandler = new Handler();
    private Runnable mLoginRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
            GameSDKApi.getInstance(mActivity).LoginSuccess(mActivity, 2, SDKAppService.logincallBack);
        }
    };

    public ShowLoginAnimDialog(Context context, int theme, Activity activity) {
        super(context, theme);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getLayoutID(getContext(), "a_sdk_dialog_login_anim"));
        setCanceledOnTouchOutside(false);
        TextView tv_username = findViewById(MResource.getIdentifier(getContext(), "id", "tv_username"));
        tv_username.setText("欢迎回来，" + SDKAppService.yxfUserInfo.username);
        findViewById(MResource.getIdentifier(getContext(), "id", "tv_select")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the pending runnable first is what keeps the game from getting the old
                // login as well as the switch; without it LoginSuccess would still fire once
                // SHOW_TIME has passed.
                mHandler.removeCallbacks(mLoginRunnable);
                CollectData.getInstance().collect(mActivity, CollectData.LOGIN, CollectData.LOGIN_ANIM_SWITCH, null);
                dismiss();
                // Another account is chosen by hand, so the screen must not log the last one in again.
                SDKAppService.isAutomatic = false;
                LoginActivity.jump(mActivity);
            }
        });
        // Posted once per dialog instance, since a Dialog's onCreate runs on its first show.
        mHandler.postDelayed(mLoginRunnable, SHOW_TIME);
    }

    /**
     * The same callback as ImgUtil's.
     */
    public interface OnGetBitmapCallBack extends ImgUtil.OnGetBitmapCallBack {
    }
}
