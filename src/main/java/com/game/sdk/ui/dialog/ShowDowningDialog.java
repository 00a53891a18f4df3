/*
 * Progress dialog for the APK download. The constructor inflates the layout and looks up the bar
 * and the text at once, so setProgress works right after construction; each call moves the bar and
 * rewrites the percent text.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.sdk.util.MResource;

/**
 * The download's progress: a bar and its percent.
 */
public class ShowDowningDialog extends Dialog {
    private final Context mContext;
    private final ProgressBar progressBar;
    private final TextView tvMsg;

    public ShowDowningDialog(Context context, int theme, int type, Activity activity) {
        super(context, theme);
        this.mContext = context;
        setContentView(MResource.getLayoutID(context, "a_sdk_dialog_downing"));
        setCanceledOnTouchOutside(false);
        progressBar = findViewById(MResource.getIdentifier(context, "id", "progressBar"));
        tvMsg = findViewById(MResource.getIdentifier(context, "id", "tv_msg"));
    }

    /**
     * progress goes unchanged to the bar and, as the format argument, to the a_sdk_update_downing
     * string. For example, 42 sets the bar to 42 and formats 42 into the text. As a view update,
     * it must run on the UI thread.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        tvMsg.setText(mContext.getString(MResource.getIdentifier(mContext, "string", "a_sdk_update_downing"), progress));
    }
}
