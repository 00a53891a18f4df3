/*
 * Holds static UI and signing helpers. One shows a one-time login-expired dialog whose button goes
 * to the home screen and ends the process. Another builds an MD5 signature over five fixed
 * parameters in sorted key order, with a secret appended. The rest show a floating-ball dialog and
 * store a show/hide flag for the ball that turns itself back on after a fixed number of seconds.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.ui.dialog.ShowPickFloatViewDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 外部数据签名
 */
public class JSUtils {
    private static final String TAG = JSUtils.class.getSimpleName();

    /**
     * Set on the first call and never cleared here, so the expired-login dialog appears at most
     * once per process.
     */
    public static boolean isExit;
    public static void LoginOutDialog(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (isExit) {
            return;
        }
        isExit = true;
        // The dialog must be built on the UI thread, so the work is posted there even when this is
        // called from a background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginOutDialog(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!activity.isFinishing()) {
                            goHome(activity);
                            activity.finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a dialog that can't be cancelled, from layout and view ids found by name; back press
     * and outside taps do nothing, so the button is the only way to close it. The button dismisses
     * the dialog, then runs onClickListener.
     */
    public static void LoginOutDialog(final Activity activity, final View.OnClickListener onClickListener) {
        final Dialog dialog_exit;
        Button btn_more_cancel;

        dialog_exit = new Dialog(activity, MResource.getIdentifier(activity, "style", "YXFcustomDialog"));
        View view = LayoutInflater.from(activity).inflate(MResource.getLayoutID(activity, "a_sdk_float_tip_hide_dialog"), null);
        // btn_more_cancel and btnCancel below both look up the id btn_cancel, so the listener and
        // the text end up on the same button.
        btn_more_cancel = view.findViewById(MResource.getIdentifier(activity, "id", "btn_cancel"));
        View tvTipNone = view.findViewById(MResource.getIdentifier(activity, "id", "tv_tip_none"));
        // tv_tip_none is optional in this layout; the title and content views are used without a
        // null check.
        if (tvTipNone != null)
            tvTipNone.setVisibility(View.GONE);
        TextView tvTitle = view.findViewById(MResource.getIdentifier(activity, "id", "tv_tip_title"));
        tvTitle.setText("登录失效");
        TextView tvContent = view.findViewById(MResource.getIdentifier(activity, "id", "tv_tip_content"));
        tvContent.setText("请退出游戏重新登录");
        Button btnCancel = view.findViewById(MResource.getIdentifier(activity, "id", "btn_cancel"));
        btnCancel.setText("我知道了");
        btn_more_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_exit.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
        dialog_exit.setCanceledOnTouchOutside(false);
        dialog_exit.setCancelable(false);
        dialog_exit.setContentView(view);
        dialog_exit.show();
    }

    public static void goHome(Activity activity) {
        if (activity == null) {
            return;
        }
        // Starts the launcher home screen as a new task, then System.exit(0) ends the process.
        Intent mIntent = new Intent("android.intent.action.MAIN");
        mIntent.addCategory("android.intent.category.HOME");
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(mIntent);
        System.exit(0);
    }

    /**
     * 生成签名
     *
     * @param uId 用户id
     * @param roleId 角色id
     * @param money 金额
     * @param attach 自定义参数
     * @param serverId 服务器ID
     * @param security 签名密钥
     * @return 返回签名后的小写十六进制字符串，长度始终为32位
     */
    public static String sign(String uId, String roleId, String money, String attach, String serverId, String security) {
        // Only these five keys are signed. A null argument stays null in the map and is written as
        // the text "null" in the signed string.
        Map<String, Object> params = new HashMap();
        params.put("uId", uId);
        params.put("roleId", roleId);
        params.put("money", money);
        params.put("serverId", serverId);
        params.put("attach", attach);
        return signParamsByMD5(params, security);
    }


    /**
     * 根据key的字典排序签名排序
     *
     * @param params 签名参数
     * @param security 签名密钥
     * @return 返回签名后的小写十六进制字符串，长度始终为32位
     */
    public static String signParamsByMD5(Map<String, Object> params, String security) {
        // An empty map throws rather than signing only the secret.
        if (params == null || params.isEmpty()) {
            throw new RuntimeException("params can't be empty");
        }

        // Sorts keys with String.compareTo, by UTF-16 code unit. For sign, the order is attach,
        // money, roleId, serverId, uId, which gives "attach=A&money=M&roleId=R&serverId=S&uId=U&"
        // followed by security.
        Map<String, Object> map = new TreeMap(new Comparator<String>() {
            @Override
            public int compare(String str1, String str2) {
                return str1.compareTo(str2);
            }

        });
        map.putAll(params);
        StringBuilder queryBuilder = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Every pair ends with "&", the last one included, so the secret follows directly
            // after a trailing "&".
            queryBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        return md5(queryBuilder.toString().concat(security));
    }

    private static String md5(String string) {
        MessageDigest messagedigest = null;
        try {
            messagedigest = MessageDigest.getInstance("MD5");//参数为字符串
        } catch (NoSuchAlgorithmException nsaex) {

        }
        StringBuilder result = new StringBuilder();
        messagedigest.reset();
        // getBytes uses the platform default charset, which on Android is UTF-8, so non-ASCII
        // values are hashed from their UTF-8 bytes.
        messagedigest.update(string.getBytes());//参数为自己输入的字符串，返回类型为byte[]

        byte bt[] = messagedigest.digest();
        int i, j;
        result.setLength(0);
        for (i = 0; i < bt.length; ++i) {
            // Masking with 0xFF turns each signed byte into 0 to 255, and values below 0x10 get a
            // leading '0', so every byte gives two hex digits and the 16-byte digest gives 32
            // characters. For example, byte -1 becomes "ff" and byte 5 becomes "05".
            j = bt[i] & 0xFF;
            if (j < 0x10)
                result.append('0');
            result.append(Integer.toHexString(j));
        }
        Log.e(TAG, "md5()q = [" + result.toString() + "]");
        return result.toString();
    }

    public static void showSetFloatBallShowStatusDialog(final Activity activity) {
        if (activity == null) {
            Log.e(TAG, "showSetFloatBallShowStatusDialog() called with: activity = [" + activity + "]");
            return;
        }
        // Only the UI thread may show the dialog, which opens centred; a null activity is just
        // logged.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowPickFloatViewDialog showPickFloatViewDialog = new ShowPickFloatViewDialog(MResource.getIdentifier(activity, "style", "YXFcustomDialog"), activity);
                showPickFloatViewDialog.getWindow().setGravity(Gravity.CENTER);
                showPickFloatViewDialog.show();
            }
        });
    }

    /**
     *
     * @param context 上下文
     * @param floatState 悬浮球的状态 是否展示 true为展示 false为隐藏
     */
    public static void setFloatStatus(Context context, boolean floatState) {
        // Hiding stores the current time in float_time, and showing resets it to 0; getFloatStatus
        // reads that time to decide when a hidden ball reappears.
        SharedPreferences.Editor editor = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("canshowfloat", floatState);
        if (floatState) {
            editor.putLong("float_time", 0);
        } else {
            editor.putLong("float_time", System.currentTimeMillis());
        }
        editor.apply();
    }


    public static boolean getFloatStatus(Context context) {
        SharedPreferences share = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Defaults to shown, with time 0, when nothing has been saved yet.
        boolean canshowfloat = share.getBoolean("canshowfloat", true);
        long floatTime = share.getLong("float_time", 0);
        if (floatTime != 0) {
            // Whole seconds since the ball was hidden. For example, hidden 259199999 ms ago gives
            // 259199, and it stays hidden; one millisecond later gives 259200, and the state is
            // written back to shown, which also clears float_time.
            long secondsCount = (System.currentTimeMillis() - floatTime) / 1000;
            if (secondsCount >= 259200) {
                setFloatStatus(context, true);
                canshowfloat = true;
            }
        }
        return canshowfloat;
    }
}
