/*
 * Confirm-to-update dialog whose single button closes it and starts getting the new APK from
 * mAppLink. The target folder comes from Util.getAppDownLoadPath. When that yields null, the link
 * goes to GetDataImpl.useBrowserDownApk. Otherwise GetDataImpl.downloadAPK gets the full file path
 * together with the context and activity kept by the constructor.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Util;

import java.io.File;

/**
 * Tells the player a new version exists. Confirming downloads it (GetDataImpl.downloadAPK) into the
 * download folder as <mainPackName>.apk; without a download folder the browser downloads it.
 */
public class ShowDownApkDialog extends Dialog {
    private final Context mContext;
    private final Activity mActivity;
    private final String mAppLink;
    private final String mMainPackName;

    public ShowDownApkDialog(Context context, int theme, int type, Activity activity, String appLink, String mainPackName) {
        super(context, theme);
        this.mContext = context;
        this.mActivity = activity;
        this.mAppLink = appLink;
        this.mMainPackName = mainPackName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getLayoutID(mContext, "a_sdk_dialog_downapk"));
        setCanceledOnTouchOutside(false);
        TextView tvMsg = findViewById(MResource.getIdentifier(mContext, "id", "tv_msg"));
        tvMsg.setText(MResource.getIdentifier(mContext, "string", "a_sdk_update_new_version"));
        Button btnYes = findViewById(MResource.getIdentifier(mContext, "id", "btn_yes"));
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before either branch below, so the dialog is gone whether the browser
                // or the in-app download takes over.
                dismiss();
                File dir = Util.getAppDownLoadPath();
                if (dir == null) {
                    GetDataImpl.getInstance(mContext).useBrowserDownApk(mContext, mAppLink);
                    return;
                }
                // An empty main package name falls back to this app's own package. For example,
                // mMainPackName "" with package com.x.game gives com.x.game.apk inside the
                // download folder.
                String name = Util.isEmpty(mMainPackName) ? mContext.getPackageName() : mMainPackName;
                String filePath = new File(dir, name + ".apk").getAbsolutePath();
                // The link, the path and both the context and the activity are handed on; the
                // download and its progress are handled by GetDataImpl from here.
                GetDataImpl.getInstance(mContext).downloadAPK(mAppLink, filePath, mContext, mActivity);
            }
        });
    }
}
