/*
 * show builds a top-anchored dialog from the message layout; bind fills it, and a tap on the body
 * runs openLink unless the popup is a tip. PushDialog reuses bind and openLink, which is why they
 * are package-private. openLink reports the click, records the popup as read and opens the link in
 * FloatWebActivity, in that order.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.domain.PushBean;
import com.game.sdk.ui.asyTask.ClickPopupTask;
import com.game.sdk.ui.asyTask.LoginPopupTask;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.MResource;

/**
 * 消息弹窗: the message popup at the top of the game (login popup of popType 1), or a tip such as
 * the online warning (isTip), which has no link.
 */
public class PushMessage {

    public static void show(final Activity activity, final PushBean bean, final boolean isTip) {
        // Without data there is nothing to bind, so the call returns without showing anything.
        if (activity == null || activity.isFinishing() || bean == null || bean.getData() == null) {
            return;
        }
        PushBean.PushData data = bean.getData();
        final Dialog dialog = new Dialog(activity, MResource.getIdentifier(activity, "style", "YXFcustomDialog"));
        View view = LayoutInflater.from(activity).inflate(MResource.getLayoutID(activity, "a_sdk_dialog_popup_message"), null);
        View close = view.findViewById(MResource.getIdentifier(activity, "id", "tips_close"));
        bind(activity, view, data);
        // The whole body is the tap target; the close view has its own listener, which only
        // dismisses.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!isTip) {
                    openLink(activity, bean);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // Top gravity places the message at the top of the screen rather than in the centre.
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.show();
    }

    /**
     * A tip made on the client: a message popup with no link and no icon.
     */
    public static PushBean asTipPushBean(String content) {
        // popType 1 and pushFrequency 3 make it a message popup shown every time; the empty link
        // makes openLink do nothing, and the empty icon hides the icon view.
        PushBean.PushData data = new PushBean.PushData(0, 1, "", 3, "", "温馨提示", content);
        // Code 0 and popStatus 0 make the tip look like an enabled, successful popup.
        return new PushBean(0, "", 0, data);
    }

    /**
     * Fills a popup's icon (hidden when it has none), title and text.
     */
    static void bind(Activity activity, View view, PushBean.PushData data) {
        ImageView ivIcon = view.findViewById(MResource.getIdentifier(activity, "id", "iv_icon"));
        TextView tvTitle = view.findViewById(MResource.getIdentifier(activity, "id", "title"));
        TextView tvContent = view.findViewById(MResource.getIdentifier(activity, "id", "tv_content"));
        if (TextUtils.isEmpty(data.getIcon())) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ImgUtil.onNetAcition(ivIcon, data.getIcon(), 1);
        }
        tvTitle.setText(data.getPopTitle());
        tvContent.setText(data.getPopContent());
    }

    /**
     * A tap on a popup's link: report the click, mark the popup read, open the link.
     */
    static void openLink(Activity activity, PushBean bean) {
        String linkUrl = bean.getData().getLinkUrl();
        // No link means no click report and no read record either, since all three steps come
        // after this return.
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }
        new ClickPopupTask(activity).postExecute();
        LoginPopupTask.addReadFlag(activity, bean);
        FloatWebActivity.jump(activity, linkUrl, FloatWebActivity.Settings.create(), false);
    }
}
