/*
 * Yes/no dialog about hiding the float ball. Yes stores the hidden status through
 * JSUtils.setFloatStatus, removes the ball and shows GameSDKApi's tip. No only closes the dialog
 * and leaves the ball where it is.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.game.sdk.GameSDKApi;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.MResource;

/**
 * Asked from the user centre (JsBridge setFloatBallShowStatus): hide the float ball (for three days,
 * or until a shake) or keep it.
 */
public class ShowPickFloatViewDialog extends Dialog {

    private Activity mActivity;

    public ShowPickFloatViewDialog(int theme, Activity activity) {
        super(activity, theme);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getLayoutID(mActivity, "a_sdk_float_tip_hide_layout"));
        findViewById(MResource.getIdentifier(mActivity, "id", "btn_yes")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The status is saved before removeFloatView, so a later
                // FloatManager.showFloatView reads it as hidden and keeps the ball away instead of
                // adding it back.
                JSUtils.setFloatStatus(mActivity, false);
                GameSDKApi.getInstance(mActivity).removeFloatView();
                // The tip is shown after the removal, once the ball is already gone from the
                // screen.
                GameSDKApi.getInstance(mActivity).showTip();
            }
        });
        findViewById(MResource.getIdentifier(mActivity, "id", "btn_no")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
