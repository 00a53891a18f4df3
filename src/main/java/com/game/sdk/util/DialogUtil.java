/*
 * Shows a single app-wide loading dialog with a spinning image and a message. The dialog is built
 * lazily by init from a layout, style and view ids looked up by name through MResource. Every
 * method shares the static dialog, view, tv_msg and iv_pd, so only one dialog exists at a time.
 * Showing an already visible dialog only updates its text, while dismissDialog drops it so the
 * next show rebuilds it with the new context. toast and toastMsg pair a show with a dismiss posted
 * 1500 ms later.
 */
package com.game.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogUtil {
    public static boolean flag = false;
    private static final String TAG = "-----DialogUtil-----";
    /**
     * Non-null only from init until dismissDialog or a caught failure clears it.
     */
    private static Dialog dialog;
    private static View view;
    private static TextView tv_msg;
    private static ImageView iv_pd;

    /**
     * Builds the dialog only when none exists, so a later context is ignored while one is held.
     * The cancelable flag set here is overridden by each show method.
     */
    private static void init(Context context) {
        if (dialog == null) {
            dialog = new Dialog(context, MResource.getIdentifier(context, "style", "YXFcustomDialog"));
            view = LayoutInflater.from(context).inflate(MResource.getLayoutID(context, "a_sdk_dialog_loading"), null);
            iv_pd = view.findViewById(MResource.getIdentifier(context, "id", "iv_circle"));
            dialog.setCancelable(true);
            tv_msg = view.findViewById(MResource.getIdentifier(context, "id", "tv_msg"));
            dialog.setContentView(view);
        }
    }

    /**
     * 显示轮圈
     *
     * @param context 上下文
     */
    public static void showDialog(Context context, String msg) {
        // Any exception clears dialog, so the next call rebuilds it instead of reusing a broken
        // instance.
        try {
            init(context);
            tv_msg.setText(msg);
            // The text is set before this check, so repeated calls on a visible dialog just change
            // the message.
            if (dialog == null || dialog.isShowing()) {
                return;
            }
            dialog.setCancelable(false);
            iv_pd.startAnimation(rotaAnimation());
            dialog.show();
        } catch (Exception e) {
            dialog = null;
            LogUtil.getInstance(TAG).business("显示加载条崩溃");
        }
    }

    /**
     * Unlike the other overloads, this one has no try/catch, so exceptions reach the caller and
     * dialog is not cleared.
     */
    public static void showDialog(Context context, boolean cancelable, String msg) {
        init(context);
        tv_msg.setText(msg);
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        dialog.setCancelable(cancelable);
        iv_pd.startAnimation(rotaAnimation());
        dialog.show();
    }

    public static void showDialog(Context context, boolean isMsg, boolean isAnim, String msg) {
        try {
            init(context);
            // The views are shared, so a view hidden here stays hidden on later shows of the same
            // dialog. This lasts until dismissDialog drops the dialog and init builds fresh views.
            if (!isMsg) {
                tv_msg.setVisibility(View.GONE);
            }
            tv_msg.setText(msg);
            if (dialog == null || dialog.isShowing()) {
                return;
            }
            dialog.setCancelable(false);
            if (!isAnim) {
                iv_pd.setVisibility(View.GONE);
            }
            iv_pd.startAnimation(rotaAnimation());
            dialog.show();
        } catch (Exception e) {
            dialog = null;
            LogUtil.getInstance(TAG).business("显示加载条崩溃");
        }
    }

    /**
     * Does nothing when no dialog is showing, so a dialog that was built but never shown is kept.
     */
    public static void dismissDialog() {
        try {
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
            dialog.dismiss();
            iv_pd.clearAnimation();
            // Clearing the reference forces the next show to rebuild the dialog with whatever
            // context it receives.
            dialog = null;
        } catch (Exception e) {
            dialog = null;
            LogUtil.getInstance(TAG).business("关闭加载条崩溃");
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one. time is in milliseconds. The dismissal applies to whichever dialog is showing
     * when it fires, even one shown by a later call.
     */
    public static void delayDismiss(int time) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
            }
        }, time);
    }

    public static void toast(Context context, String msg) {
        showDialog(context, msg);
        delayDismiss(1500);
    }

    public static void toastMsg(Context context, boolean isMsg, boolean isAnim, String msg) {
        showDialog(context, isMsg, isAnim, msg);
        delayDismiss(1500);
    }

    /**
     * Rotates from 0 to 355 degrees around the image's centre, at 888 ms per turn and linear
     * speed, repeating until clearAnimation is called. A new instance is created on each call.
     */
    public static Animation rotaAnimation() {
        RotateAnimation rotate = new RotateAnimation(0f, 355f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(888);// 设置动画持续周期
        rotate.setRepeatCount(Animation.INFINITE);// 设置重复次数
        rotate.setStartOffset(0);// 执行前的等待时间
        rotate.setRepeatMode(Animation.RESTART);
        return rotate;
    }

    /**
     * Returns false when no dialog has been built or after it has been dismissed.
     */
    public static boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
}
