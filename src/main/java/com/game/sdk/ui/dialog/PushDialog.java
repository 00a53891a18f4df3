/*
 * Built from an Activity and a PushBean, it inflates its layout in onCreate, so the views exist
 * only once the dialog is shown. Filling the views and the link tap are shared with PushMessage
 * through bind and openLink.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.game.sdk.domain.PushBean;
import com.game.sdk.util.MResource;

/**
 * 普通弹窗: the login popup of popType 2, with its icon, title and text; the button opens the link
 * (or only closes the popup when there is none).
 */
public class PushDialog extends Dialog {

    private Activity mActivity;
    private PushBean mBean;

    public PushDialog(Activity activity, PushBean bean) {
        super(activity, MResource.getIdentifier(activity, "style", "YXFcustomDialog"));
        mActivity = activity;
        mBean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getLayoutID(mActivity, "a_sdk_dialog_popup"));
        setCanceledOnTouchOutside(false);
        // The decor view is the dialog's root, so bind finds the icon, title and text by id inside
        // it.
        PushMessage.bind(mActivity, getWindow().getDecorView(), mBean.getData());
        Button btnYes = findViewById(MResource.getIdentifier(mActivity, "id", "btn_yes"));
        View close = findViewById(MResource.getIdentifier(mActivity, "id", "tips_close"));
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before openLink means the dialog closes even when the link is empty
                // and nothing opens.
                dismiss();
                PushMessage.openLink(mActivity, mBean);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
