package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;

import java.io.File;

// SKELETON: to be written (issue 5)
public class KeFuUtil {
    public static void initWeChat(Activity activity, String value) {
    }

    public static void initPhone(Activity activity, String value) {
    }

    public static void initQQ(Activity activity, String value) {
    }

    public static boolean isBuffAvailable(Context context) {
        return false;
    }

    public static void openBuffApp(Context context) {
    }

    public static void openAppForPackageName(Context context, String packageName) {
    }

    public static void openBuffGameInfoActivity(Context context, String gameid) {
    }

    public static boolean isAppAvailable(Context context, String packageName) {
        return false;
    }

    public static boolean isContainsPackageName(Context context, String packageName) {
        return false;
    }

    public static void openApp(Context context, String packageName) {
    }

    public static void openAppActivity(Context context, String packageName, String activity) {
    }

    public static void shareToQQFriend(Context context, String json) {
    }

    public static void shareToWxFriend(Context context, String json) {
    }

    public static void shareToTimeLine(Context context, File image) {
    }
}
