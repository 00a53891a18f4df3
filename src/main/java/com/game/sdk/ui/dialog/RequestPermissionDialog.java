/*
 * The constructor inflates the layout, picks the subtitle and open-button texts by the again flag,
 * and wires both buttons; the caller must still call show. Each button dismisses before calling
 * the callback, so the callback runs with the dialog already closed and can open another screen.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.util.MResource;

/**
 * Tells the player why the storage permission is asked for; "open" and "cancel" go to the callback.
 * Asked again after a refusal, it sends the player to the settings instead.
 */
public class RequestPermissionDialog extends Dialog {

    public RequestPermissionDialog(Activity activity, boolean again, final RequestPermissionCallback callback) {
        super(activity, MResource.getIdentifier(activity, "style", "YXFcustomDialog"));
        View view = LayoutInflater.from(activity).inflate(MResource.getLayoutID(activity, "a_sdk_dialog_request_permission"), null);
        TextView subTitle = view.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_youxiaofu_sub_title"));
        TextView tvOpen = view.findViewById(MResource.getIdentifier(activity, "id", "tv_open"));
        TextView tvCancel = view.findViewById(MResource.getIdentifier(activity, "id", "tv_cancel"));
        // again selects the _again subtitle and the goto button text in place of confirm.
        subTitle.setText(MResource.getIdentifier(activity, "string",
                again ? "a_sdk_youxifan_permission_dialog_sub_title_again" : "a_sdk_youxifan_permission_dialog_sub_title"));
        tvOpen.setText(MResource.getIdentifier(activity, "string",
                again ? "a_sdk_youxifan_permission_goto" : "a_sdk_youxifan_permission_confirm"));
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onOpen();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onCancel();
            }
        });
        // Back and outside taps are ignored, so the dialog closes only through the two buttons
        // unless the caller dismisses it.
        setCancelable(false);
        setContentView(view);
    }

    /**
     * Two-outcome callback for agreeing to or rejecting the permission.
     */
    public interface OpenPermissionCallback {
        void agreePermission();

        void rejectPermission();
    }

    /**
     * Receives the player's button choice after the dialog has been dismissed.
     */
    public interface RequestPermissionCallback {
        void onOpen();

        void onCancel();
    }
}
