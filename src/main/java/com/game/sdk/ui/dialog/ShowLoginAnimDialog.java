package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.game.sdk.util.ImgUtil;

// SKELETON: to be written (issue 4)
public class ShowLoginAnimDialog extends Dialog {
    public ShowLoginAnimDialog(Context context, int theme, Activity activity) {
        super(context, theme);
    }

    /**
     * The same callback as ImgUtil's.
     */
    public interface OnGetBitmapCallBack extends ImgUtil.OnGetBitmapCallBack {
    }
}
