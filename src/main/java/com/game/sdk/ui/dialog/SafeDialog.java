/*
 * Shows a one-button notice dialog with the given text on top of an activity. All the view work is
 * posted to the UI thread, so a caller on any thread gets the same result. A null activity, or one
 * that is already finishing when the Runnable runs, shows nothing.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.util.MResource;

/**
 * The server's safety notice; called from any thread.
 */
public class SafeDialog {
    public static void show(final Activity activity, final String content) {
        if (activity == null) {
            return;
        }
        // Views and dialogs may only be built on the UI thread, which is why everything below runs
        // inside this Runnable.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the Runnable because the activity may start finishing
                // between the post and the run, and showing a dialog on a finishing activity can
                // throw.
                if (activity.isFinishing()) {
                    return;
                }
                final Dialog dialog = new Dialog(activity, MResource.getIdentifier(activity, "style", "YXFcustomDialog"));
                View view = LayoutInflater.from(activity).inflate(MResource.getLayoutID(activity, "a_sdk_dialog_safe_exit"), null);
                TextView des = view.findViewById(MResource.getIdentifier(activity, "id", "yxf_safe_des"));
                des.setText(content);
                view.findViewById(MResource.getIdentifier(activity, "id", "btn_yes")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(view);
                dialog.show();
            }
        });
    }
}
