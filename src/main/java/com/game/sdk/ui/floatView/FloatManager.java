/*
 * Singleton that owns the float ball view. getInstance records the current activity in mActivity.
 * showFloatView inflates the ball into that activity's android.R.id.content frame and remembers it
 * in floatActivity; removeFloatView detaches it and clears every view reference. The red point,
 * the tip beside the ball and hideRedPoint all work on those references and return early when they
 * are null, so calls made while no ball is shown do nothing. Pass the current activity to
 * getInstance before showFloatView, because the ball is attached to whatever mActivity holds at
 * that moment.
 */
package com.game.sdk.ui.floatView;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.FloatMessageBean;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

/**
 * The float ball over the game: one manager, bound to the activity last passed to getInstance.
 * The ball is a view in that activity's content frame; the red point and the tips live on it.
 */
public class FloatManager {

    private static final String TAG = "-----FloatManager-----";
    /**
     * Shared by every caller; created lazily under the class lock in getInstance.
     */
    private static FloatManager instance;

    /**
     * The activity from the latest getInstance call; it can differ from floatActivity once the
     * game moves to another activity.
     */
    private Activity mActivity;
    // the activity the ball is shown on
    private Activity floatActivity;
    /**
     * Root of the inflated ball, null whenever no ball is shown. llFloat, tvRedPoint and orderView
     * live inside it and are cleared together with it.
     */
    private View floatView;
    private LinearLayout llFloat;
    private TextView tvRedPoint;
    /**
     * The tip currently shown beside the ball, kept so a new tip can replace it.
     */
    private View orderView;

    private FloatManager() {
    }

    /**
     * Every call replaces mActivity even when the instance already exists, so the newest caller
     * decides where later calls act.
     */
    public static synchronized FloatManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new FloatManager();
        }
        instance.mActivity = activity;
        return instance;
    }

    /**
     * 显示浮标; hidden while the player has hidden it (JSUtils.getFloatStatus).
     */
    public void showFloatView() {
        // A hidden status also takes down a ball already on screen, rather than only skipping a
        // new one.
        if (!JSUtils.getFloatStatus(mActivity)) {
            LogUtil.getInstance(TAG).d("浮标已隐藏");
            removeFloatView();
            return;
        }
        // A ball already attached to the same activity is left alone, so repeated calls never add
        // a second ball. A ball on another activity, or one without a parent, is removed and
        // rebuilt below.
        if (floatView != null && floatActivity == mActivity && floatView.getParent() != null) {
            return;
        }
        removeFloatView();
        // Captured in a final local so the click listener keeps the activity the ball was built
        // for, even after mActivity changes.
        final Activity activity = mActivity;
        floatView = LayoutInflater.from(activity).inflate(MResource.getLayoutID(activity, "a_sdk_float_layout"), null);
        llFloat = floatView.findViewById(MResource.getIdentifier(activity, "id", "ll_float"));
        tvRedPoint = floatView.findViewById(MResource.getIdentifier(activity, "id", "infor_count"));
        ImageView ivFloat = floatView.findViewById(MResource.getIdentifier(activity, "id", "iv_float"));
        ivFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts taps on the ball in SDKAppService.click_floatball before opening the
                // user-centre page.
                SDKAppService.click_floatball += 1;
                FloatWebActivity.jump(activity, Constants.WEBVIEWURL + "/user", FloatWebActivity.Settings.create(), false);
            }
        });
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Wrap-content size, pinned to the left edge and centred vertically over the game's
        // content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        content.addView(floatView, params);
        floatActivity = activity;
        // noAnim is true here, so the count appears without the scale animation when the ball is
        // first shown.
        showRedPointView(true);
    }

    /**
     * Can be called with no ball present; then it only clears the fields. Clearing llFloat and
     * tvRedPoint makes later red-point and tip calls return early.
     */
    public void removeFloatView() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
        llFloat = null;
        tvRedPoint = null;
        orderView = null;
        floatActivity = null;
    }

    /**
     * Shows the unread count (SDKAppService.redNoticesCount) on the ball, or hides the point at 0.
     */
    public void showRedPointView(boolean noAnim) {
        if (tvRedPoint == null) {
            return;
        }
        // For example, redNoticesCount 3 shows "3" and makes the point visible; 0 or a negative
        // count hides it.
        if (SDKAppService.redNoticesCount > 0) {
            tvRedPoint.setText(String.valueOf(SDKAppService.redNoticesCount));
            tvRedPoint.setVisibility(View.VISIBLE);
            if (!noAnim) {
                // Grows the point from half to full size about its own centre over 300 ms.
                ScaleAnimation animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(300);
                tvRedPoint.startAnimation(animation);
            }
        } else {
            tvRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the web pages (JsBridge) once the notices are read; may come from a non-UI thread.
     */
    public void hideRedPoint() {
        // Reset even when no ball is shown, so the next showRedPointView hides the point.
        SDKAppService.redNoticesCount = 0;
        // Copied to a final local because the Runnable runs later and must not see the field
        // cleared by a removeFloatView in the meantime.
        final TextView redPoint = tvRedPoint;
        if (redPoint == null || floatActivity == null) {
            return;
        }
        // The view change is posted to the UI thread of the activity that holds the ball.
        floatActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                redPoint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 浮标旁的提示: its icon and text beside the ball; a tap opens its link.
     */
    public void showOrderPopWindow(final FloatMessageBean bean) {
        // With no ball (llFloat null), the tip is dropped.
        if (llFloat == null) {
            return;
        }
        // The tip belongs to the ball, so it is built with the ball's activity, not mActivity.
        final Activity activity = floatActivity;
        // Only one tip at a time: the previous one is taken off before the new one is added.
        if (orderView != null) {
            llFloat.removeView(orderView);
        }
        // Inflated against llFloat without attaching, so the XML layout params apply; addView
        // below attaches it.
        final View tipView = LayoutInflater.from(activity).inflate(MResource.getLayoutID(activity, "a_sdk_float_tip_order"), llFloat, false);
        ImageView ivIcon = tipView.findViewById(MResource.getIdentifier(activity, "id", "iv_icon"));
        TextView tvTips = tipView.findViewById(MResource.getIdentifier(activity, "id", "tips"));
        View close = tipView.findViewById(MResource.getIdentifier(activity, "id", "tips_close"));
        ImgUtil.onNetAcition(ivIcon, bean.getIconUrl(), 1);
        tvTips.setText(bean.getTips());
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip is removed in both cases; an empty linkUrl only closes it without
                // opening a page.
                removeOrderView(tipView);
                if (!TextUtils.isEmpty(bean.getLinkUrl())) {
                    FloatWebActivity.jump(activity, bean.getLinkUrl(), FloatWebActivity.Settings.create(), false);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeOrderView(tipView);
            }
        });
        llFloat.addView(tipView);
        orderView = tipView;
    }

    /**
     * Detaches the given tip and clears orderView only while it still points at that tip, so
     * closing an older tip never forgets a newer one.
     */
    private void removeOrderView(View tipView) {
        if (tipView.getParent() != null) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
        if (orderView == tipView) {
            orderView = null;
        }
    }

    /**
     * The image window of the online poll (webViewType 2) and the group jump: the image at url,
     * a tap opens url in FloatWebActivity.
     */
    public void showFloatWindow(final String url, int type) {
        LogUtil.getInstance(TAG).d("showFloatWindow type = " + type + ", url = " + url);
        final Activity activity = mActivity;
        // No dialog is shown for a null or finishing activity or for an empty url; type is only
        // used in the log line above.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) {
            return;
        }
        final Dialog dialog = new Dialog(activity, MResource.getIdentifier(activity, "style", "YXFcustomDialog"));
        View view = LayoutInflater.from(activity).inflate(MResource.getLayoutID(activity, "a_sdk_tips"), null);
        ImageView ivImg = view.findViewById(MResource.getIdentifier(activity, "id", "iv_img"));
        View close = view.findViewById(MResource.getIdentifier(activity, "id", "tips_close"));
        // The same url is both the image loaded here and the page opened when the image is tapped.
        ImgUtil.onNetAcition(ivImg, url, 1);
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                FloatWebActivity.jump(activity, url, FloatWebActivity.Settings.create(), false);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
