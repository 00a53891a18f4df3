/*
 * Builds intents that open customer-service channels, dial a number, launch another app or share
 * text and images to WeChat or QQ. Every path ends in the private start method, which adds
 * FLAG_ACTIVITY_NEW_TASK and turns any failure into a log line and a toast naming what is missing.
 * A launch intent that can't be built is reported the same way, with its own toast, before start
 * is reached. The methods keep no state and may be called with an application context or an
 * Activity.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.game.sdk.provider.GameFileProvider;

import org.json.JSONObject;

import java.io.File;

/**
 * Customer service (WeChat, phone, QQ) and the other apps the pages open or share to. A missing app
 * is told to the player with a toast.
 */
public class KeFuUtil {
    private static final String TAG = "KeFuUtil";
    /**
     * Package names used both for explicit components and for restricting the share intents.
     */
    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";

    /**
     * Copies the WeChat id for the player to paste, then opens WeChat.
     */
    public static void initWeChat(Activity activity, String value) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label; the copy and its toast happen even if WeChat then fails to open.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, value));
        ToastUtils.showToast(activity, "微信号已复制");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // An explicit launcher component: if WeChat is not installed, startActivity throws and
        // start shows the toast.
        intent.setComponent(new ComponentName(WECHAT, "com.tencent.mm.ui.LauncherUI"));
        start(activity, intent, "未安装微信");
    }

    public static void initPhone(Activity activity, String value) {
        // ACTION_DIAL only fills in the dialer, so the player still presses call.
        start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)), "无法拨打电话");
    }

    public static void initQQ(Activity activity, String value) {
        // The value is used as the uin parameter of the QQ chat URI; with no app to handle the
        // scheme, start reports QQ as missing.
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + value)), "未安装QQ");
    }

    public static boolean isBuffAvailable(Context context) {
        return isAppAvailable(context, Constants.BUFF_PACKAGE_NAME);
    }

    public static void openBuffApp(Context context) {
        openApp(context, Constants.BUFF_PACKAGE_NAME);
    }

    public static void openAppForPackageName(Context context, String packageName) {
        openApp(context, packageName);
    }

    /**
     * The companion app, opened on this game's page.
     */
    public static void openBuffGameInfoActivity(Context context, String gameid) {
        // Null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(Constants.BUFF_PACKAGE_NAME);
        if (intent == null) {
            ToastUtils.showToast(context, "未安装该应用");
            return;
        }
        // The game id goes to the companion app as the "gameId" extra of its launch intent.
        intent.putExtra("gameId", gameid);
        start(context, intent, "未安装该应用");
    }

    public static boolean isAppAvailable(Context context, String packageName) {
        return Util.checkAppExist(context, packageName);
    }

    /**
     * Looks the package up among all installed ones.
     */
    public static boolean isContainsPackageName(Context context, String packageName) {
        // A linear scan over every installed package, comparing names exactly; an unknown or null
        // name gives false.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static void openApp(Context context, String packageName) {
        // A null or empty name skips the lookup and goes straight to the toast.
        Intent intent = TextUtils.isEmpty(packageName) ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtils.showToast(context, "未安装该应用");
            return;
        }
        start(context, intent, "未安装该应用");
    }

    public static void openAppActivity(Context context, String packageName, String activity) {
        Intent intent = new Intent();
        // The component is not checked first; a wrong package or activity name shows up as the
        // exception that start catches.
        intent.setComponent(new ComponentName(packageName, activity));
        start(context, intent, "未安装该应用");
    }

    public static void shareToQQFriend(Context context, String json) {
        shareText(context, QQ, json, "未安装QQ");
    }

    public static void shareToWxFriend(Context context, String json) {
        shareText(context, WECHAT, json, "未安装微信");
    }

    public static void shareToTimeLine(Context context, File image) {
        // Checked first so that no share is started for a file that isn't there.
        if (!image.exists()) {
            ToastUtils.showToast(context, "图片不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setType("image/*");
        // A content Uri from GameFileProvider, so WeChat can read a file in this app's storage;
        // the next line grants that read.
        intent.putExtra(Intent.EXTRA_STREAM, GameFileProvider.getUriForFile(context, image));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent, "未安装微信");
    }

    // The json's "text" and "url", one a line.
    private static void shareText(Context context, String packageName, String json, String missing) {
        String text;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString gives "" for a missing key, so a json without "text" still shares its url.
            text = jsonObject.optString("text");
            String url = jsonObject.optString("url");
            if (!TextUtils.isEmpty(url)) {
                // Example: text "hi" and url "u" give "hi\nu"; empty text gives just "u"; with
                // both empty the share text is "".
                text = TextUtils.isEmpty(text) ? url : text + "\n" + url;
            }
        } catch (Exception e) {
            // Unparsable json is only logged: nothing is shared and the player sees no toast.
            LogUtil.getInstance(TAG).e("share json error: " + json);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // setPackage limits the share to that one app; without it installed, startActivity throws
        // and the missing-app toast is shown.
        intent.setPackage(packageName);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, intent, missing);
    }

    // Started straight away: the system tells a missing app by ActivityNotFoundException.
    private static void start(Context context, Intent intent, String missing) {
        // Needed because the context may be the application context, which can only start
        // activities in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.getInstance(TAG).e(e.toString());
            ToastUtils.showToast(context, missing);
        }
    }
}
