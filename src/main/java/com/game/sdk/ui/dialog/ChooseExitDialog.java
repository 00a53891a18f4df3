/*
 * show builds a non-cancellable dialog from the exit layout and chooses between the ad image and
 * the text by GameSDKApi's exit-ad switch and its cached bitmap. Both buttons dismiss first and
 * then hand the choice to the callback. Resources are found by name through MResource, so the
 * layout and ids must exist under those names.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.domain.OnExitCallBack;
import com.game.sdk.util.MResource;

/**
 * 退出确认: leave the game or stay, with the exit ad (GameSDKApi.cacheImg) when it is on. Without a
 * callback, leaving logs out and ends the game (GameSDKApi.LoginOut(true)).
 */
public class ChooseExitDialog {

    public static void show(final Activity activity, final OnExitCallBack callBack) {
        // Showing a dialog over a finishing Activity can throw, so the call returns quietly
        // instead.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, MResource.getIdentifier(activity, "style", "YXFcustomDialog"));
        View view = LayoutInflater.from(activity).inflate(MResource.getLayoutID(activity, "a_sdk_dialog_choose_exit"), null);
        ImageView ivAd = view.findViewById(MResource.getIdentifier(activity, "id", "yxf_show_ad"));
        View tvText = view.findViewById(MResource.getIdentifier(activity, "id", "yxf_show_txt"));
        // Both conditions are needed: with the switch on but no bitmap loaded yet, the text is
        // shown instead.
        if (GameSDKApi.getShowExitAd() && GameSDKApi.sBitmap != null) {
            ivAd.setImageBitmap(GameSDKApi.sBitmap);
            ivAd.setVisibility(View.VISIBLE);
            tvText.setVisibility(View.GONE);
        } else {
            ivAd.setVisibility(View.GONE);
            tvText.setVisibility(View.VISIBLE);
        }
        view.findViewById(MResource.getIdentifier(activity, "id", "exit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onExit();
                } else {
                    GameSDKApi.getInstance(activity).LoginOut(true);
                }
            }
        });
        view.findViewById(MResource.getIdentifier(activity, "id", "cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });
        // Back and outside taps cannot close it, so one of the two buttons always decides.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }
}
