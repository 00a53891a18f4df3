/*
 * Serves as the SDK's FileProvider and its setup check: it builds the expected authority from the
 * app's package name, hands out content URIs under that authority, and on Android N and later
 * compares it with the authority declared for this class in the manifest. When the host has
 * enabled the error toast in GameSDKApi, check shows a warning if the two differ. Because the
 * system creates the provider early, onCreate keeps its Context in a static field and passes it to
 * GameSDKApi.onProviderCreate.
 */
package com.game.sdk.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.game.sdk.GameSDKApi;

import java.io.File;

/**
 * 该类为SDK默认的FileProvider
 * 要注意：GameFileProvider中的authorities名称必须按照规则进行命名（包名 + ".sdkinsapk"），否则SDK无法正常使用FileProvider的功能
 * 如游戏包名为：com.example.game，则 android:authorities="com.example.game.sdkinsapk"
 */
public class GameFileProvider extends FileProvider {
    private static final String TAG = "GameFileProvider";
    /**
     * Holds the provider's own Context, set in onCreate; it stays null until the system has
     * created the provider.
     */
    @SuppressLint("StaticFieldLeak")
    static Context sContext;

    public static String getAuthorityFullName(Context context) {
        return context.getPackageName() + ".sdkinsapk";
    }

    /**
     * Uses FileProvider's lookup with the derived authority, so it only works if the manifest
     * declares exactly that authority; otherwise FileProvider rejects the call.
     */
    public static Uri getUriForFile(Context context, File file) {
        return getUriForFile(context, getAuthorityFullName(context), file);
    }

    /**
     * Nothing is shown when the check passes or the toast flag is off; the Handler is created
     * inside runOnUiThread so it posts to the main looper, and the toast then appears 10 ms later
     * on that thread.
     */
    public static void check(Activity activity) {
        boolean isSuccess = checkFileProvider(activity);
        if (GameSDKApi.isShowFileProviderErrorToast() && !isSuccess) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "-GameFileProvider的authorities未按照规定配置-", Toast.LENGTH_LONG).show();
                        }
                    }, 10);
                }
            });
        }
    }

    /**
     * Below Android N it reports success without reading the manifest; from N on it needs a
     * provider entry for this class whose authority equals the derived name exactly, and a missing
     * entry (NameNotFoundException) or null info yields false.
     */
    public static boolean checkFileProvider(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 获取provider配置的authority
            ComponentName cn = new ComponentName(context, GameFileProvider.class);
            try {
                ProviderInfo info = context.getPackageManager().getProviderInfo(cn, PackageManager.GET_META_DATA);
                if (info == null) {
                    return false;
                }
                if (TextUtils.equals(info.authority, getAuthorityFullName(context))) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean onCreate() {
        // Runs on the main thread when the system creates the provider, so the static context and
        // the GameSDKApi notice are in place before super.onCreate returns.
        Log.e(TAG, "onCreate() called");
        sContext = getContext();
        GameSDKApi.onProviderCreate(sContext);
        return super.onCreate();
    }
}
