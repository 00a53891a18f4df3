/*
 * Exposes methods to JavaScript in an SDK WebView through @JavascriptInterface. The page can read
 * and change shared SDK state in SDKAppService, open other screens and apps, report payment and
 * anti-addiction results to the game's registered callbacks, and close or log out of the game.
 * Replies go back to the page as JSON text or the strings "true", "false", "0" or "1". These
 * methods run on the WebView's JavaScript thread, not the main thread, so the ones that touch
 * views post their work with runOnUiThread. setWebView must be called before webviewGoBack can do
 * anything.
 */
package com.game.sdk.ui.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.ChangeAntiAddictionBean;
import com.game.sdk.domain.PayResult;
import com.game.sdk.download.DownloadM;
import com.game.sdk.provider.GameFileProvider;
import com.game.sdk.task.CollectData;
import com.game.sdk.ui.dialog.SafeDialog;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.mainUI.PermissonActivity;
import com.game.sdk.util.BffKit;
import com.game.sdk.util.Constants;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.KeFuUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.PermissionHelper;
import com.game.sdk.util.SignUtils;
import com.game.sdk.util.Tip;
import com.game.sdk.util.ToastUtils;
import com.game.sdk.util.Util;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    private static final String TAG = "ix_log";
    private Activity mActivity;
    /**
     * Null until setWebView is called. Only webviewGoBack uses it.
     */
    private WebView mWebView;

    public JsBridge(Activity activity) {
        mActivity = activity;
    }

    public void setWebView(WebView webView) {
        this.mWebView = webView;
    }

    @JavascriptInterface
    public String getBaseData() {
        // Reads the same "config" preferences key that setAutoLogin writes.
        SharedPreferences sp = mActivity.getSharedPreferences("config",
                Activity.MODE_PRIVATE);
        //默认为no
        String is_auto_login = sp.getString("is_auto_login_5.3", "");
        // Only the exact string "yes" counts. A missing value reads as "" and is reported as "no".
        Boolean isAutomatic = "yes".equals(is_auto_login);
        JSONObject jsonObject = new JSONObject();
        try {
            // These fields are filled when a login succeeds, in LoginFlow.Done.
            jsonObject.put("token", SDKAppService.yxfUserInfo.getToken());
            jsonObject.put("username", SDKAppService.yxfUserInfo.username);
            jsonObject.put("gameUsername", SDKAppService.gameUserInfo.gameUsername);
            jsonObject.put("gameUserid", SDKAppService.gameUserInfo.gameUserid);
            jsonObject.put("gameid", SDKAppService.gameid);
            // Sent as "" when SDKAppService.dm is not set. androidId below is then left out
            // altogether.
            jsonObject.put("netEnv", SDKAppService.dm != null ? SDKAppService.dm.netType : "");
            jsonObject.put("sdkVersion", Constants.SDK_VERSION_CODE);
            jsonObject.put("versionCode", Constants.SDK_CODE);
            jsonObject.put("phoneSupplier", SDKAppService.pdm.phoneSupplier);
            jsonObject.put("phoneModel", SDKAppService.pdm.phoneModel);
            jsonObject.put("phoneOS", SDKAppService.pdm.phoneOS);
            jsonObject.put("phoneOSVer", SDKAppService.pdm.phoneOSVer);
            jsonObject.put("agent", SDKAppService.agentid);
            jsonObject.put("guestid", BffKit.getGuestId());
            jsonObject.put("isAutoLogin", isAutomatic ? "yes" : "no");
            jsonObject.put("version", Constants.SDK_VERSION_CODE);
            jsonObject.put("versionCode", Constants.SDK_CODE);
            jsonObject.put("closeStatus", SDKAppService.closeStatus);
            if (SDKAppService.dm != null) {
                jsonObject.put("androidId", SDKAppService.dm.android_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 数据中含有 token，不写入日志
        LogUtil.getInstance(TAG).d("getBaseData json built");
        return jsonObject.toString();
    }

    /**
     * 复制内容到剪切板
     */
    @JavascriptInterface
    public void onClipboard(String jsonString) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(jsonString);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, jsonString);
            clipboard.setPrimaryClip(clip);
        }
        ToastUtils.showToast(mActivity, Tip.COPY_SUCC);
    }

    /**
     * 跳转客服（如果支持的话，调用微信、QQ、拨打电话等）
     *
     * @param jsonString 微信是 wechat，电话是 phone，QQ就是qq
     */
    @JavascriptInterface
    public void onCustomerService(String jsonString) {
        LogUtil.getInstance(TAG).d("onCustomerService jsonString==" + jsonString);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
            // A missing or JSON-null field becomes "". An unknown type, or none at all, does
            // nothing.
            String type = jsonObject.isNull("type") ? "" : jsonObject.getString("type");
            String value = jsonObject.isNull("value") ? "" : jsonObject.getString("value");
            if ("wechat".equals(type)) {
                KeFuUtil.initWeChat(mActivity, value);
            } else if ("phone".equals(type)) {
                KeFuUtil.initPhone(mActivity, value);
            } else if ("qq".equals(type)) {
                KeFuUtil.initQQ(mActivity, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收提示事件，仅记录日志
     */
    @JavascriptInterface
    public void onHandleTip(String jsonString) {
        LogUtil.getInstance(TAG).d("onHandleTip jsonString==" + jsonString);
    }

    /**
     * 关闭H5页面
     **/
    @JavascriptInterface
    public void onCloseView() {
        mActivity.finish();
    }

    @JavascriptInterface
    public void userEven(String jsonString) {
        LogUtil.getInstance(TAG).d("userEven text==" + jsonString);
        // Each known event name increments its own shared counter by one. Any other string is
        // ignored.
        if ("packages".equals(jsonString)) {
            SDKAppService.click_packages += 1;
        } else if ("pay".equals(jsonString)) {
            SDKAppService.click_pay += 1;
        } else if ("floatball".equals(jsonString)) {
            SDKAppService.click_floatball += 1;
        } else if ("account".equals(jsonString)) {
            SDKAppService.click_account += 1;
        } else if ("message".equals(jsonString)) {
            SDKAppService.click_message += 1;
        } else if ("strategy".equals(jsonString)) {
            SDKAppService.click_strategy += 1;
        } else if ("service".equals(jsonString)) {
            SDKAppService.click_service += 1;
        }
    }

    /**
     * 设置自动登录状态
     *
     * @param jsonString "yes" 表示开启自动登录
     */
    @JavascriptInterface
    public void setAutoLogin(String jsonString) {
        LogUtil.getInstance(TAG).d("setAutoLogin text==" + jsonString);
        SharedPreferences sp = mActivity.getSharedPreferences("config",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores the raw string. getBaseData treats only "yes" as on, and the in-memory flag is
        // updated immediately, before the asynchronous apply.
        editor.putString("is_auto_login_5.3", jsonString);
        SDKAppService.isAutomatic = "yes".equals(jsonString);// 游戏是不是开启自动登录
        editor.apply();
    }

    /**
     * 跳转第三方应用
     *
     * @param jsonString 第三方应用的intent
     */
    @JavascriptInterface
    public void leaveWebview(String jsonString) {
        Intent intent;
        try {
            // The URI is parsed with the intent scheme. The component and selector are then
            // cleared and BROWSABLE is added, so the system chooses the target from the action,
            // data and categories. Parse errors and failures to start are only printed.
            intent = Intent.parseUri(jsonString,
                    Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String hasPermission() {
        JSONObject jsonObject = new JSONObject();
        // When Util.hasRequestStorePermission reports false for the store path, the answer is
        // {"status":true} with no permission check.
        if (!Util.hasRequestStorePermission(Util.getStorePath())) {
            try {
                jsonObject.put("status", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
        try {
            PermissionHelper helper = new PermissionHelper();
            boolean status = helper.checkPermission(mActivity);
            if (!status) {
                // Starts a request but returns the status from before it. The page has to ask
                // again to see a grant.
                helper.requestPermission(mActivity, null);
            }
            jsonObject.put("status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @JavascriptInterface
    public String newHasPermission() {
        // Same as hasPermission but without the store-path shortcut: the real check always runs.
        JSONObject jsonObject = new JSONObject();
        try {
            PermissionHelper helper = new PermissionHelper();
            boolean status = helper.checkPermission(mActivity);
            if (!status) {
                helper.requestPermission(mActivity, null);
            }
            jsonObject.put("status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void onRequestPermission(ArrayList<String> per) {
        LogUtil.getInstance(TAG).d("进入权限申请..." + per.toString());
        Intent intent = new Intent(mActivity, PermissonActivity.class);
        intent.putStringArrayListExtra("needRequest", per);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public String isBuffAvailable() {
        // The answer is returned as a string, since the page receives "true" or "false" text.
        if (KeFuUtil.isBuffAvailable(mActivity)) {
            return "true";
        } else {
            return "false";
        }
    }

    @JavascriptInterface
    public void openBuffApp() {
        KeFuUtil.openBuffApp(mActivity);
    }

    @JavascriptInterface
    public void openAppForPackageName(String packageName) {
        KeFuUtil.openAppForPackageName(mActivity, packageName);
    }

    @JavascriptInterface
    public void openBuffGameInfoActivity(String gameid) {
        KeFuUtil.openBuffGameInfoActivity(mActivity, gameid);
    }


    @JavascriptInterface
    public String isAppAvailable(String packageName) {
        if (KeFuUtil.isAppAvailable(mActivity, packageName)) {
            return "true";
        } else {
            return "false";
        }
    }

    @JavascriptInterface
    public String isContainsPackageName(String packageName) {
        if (KeFuUtil.isContainsPackageName(mActivity, packageName)) {
            return "true";
        } else {
            return "false";
        }
    }

    @JavascriptInterface
    public String isGuardianAvailable() {
        // Checks one fixed package name, using the same lookup as isContainsPackageName.
        if (KeFuUtil.isContainsPackageName(mActivity, "com.anjiu.guardian")) {
            return "true";
        } else {
            return "false";
        }
    }

    @JavascriptInterface
    public void openApp(String packageName) {
        KeFuUtil.openApp(mActivity, packageName);
    }

    @JavascriptInterface
    public void openAppActivity(String packageName, String activity) {
        KeFuUtil.openAppActivity(mActivity, packageName, activity);
    }

    @JavascriptInterface
    public void shareToQQFriend(String jsonString) {
        KeFuUtil.shareToQQFriend(mActivity, jsonString);
    }

    @JavascriptInterface
    public void shareToWxFriend(String jsonString) {
        KeFuUtil.shareToWxFriend(mActivity, jsonString);
    }

    @JavascriptInterface
    public void shareToTimeLine(String path) {
        KeFuUtil.shareToTimeLine(mActivity, new File(path));
    }

    /**
     * 下载某个URL
     *
     * @param downurl  下载地址
     * @param fileType 文件类型
     */
    @JavascriptInterface
    public long gotoDownload(String downurl, String fileType, String packageName) {

        // Returns whatever DownloadM.goDown returns for the URL and file type. packageName plays
        // no part.
        return DownloadM.getInstance(mActivity).goDown(downurl, fileType);
    }

    @JavascriptInterface
    public String getsignMD5String_pack(String packageName) {
        String md5 = SignUtils.getSign(mActivity, packageName);

        Log.e("sign_value", "getsignMD5String_pack   " + md5);
        return md5;
    }

    @JavascriptInterface
    public String getsignSHA1String_pack(String packageName) {
        String sha1 = SignUtils.getSHA1(mActivity, packageName);

        Log.e("sign_value sha1", "getsignMD5String_pack   " + sha1);
        return sha1;
    }

    @JavascriptInterface
    public String getsignMD5String() {
        String md5 = SignUtils.getSign(mActivity);

        Log.e("sign_value", md5 + "");
        return md5;
    }

    @JavascriptInterface
    public String getsignSHA1String() {
        String sha1 = SignUtils.getSHA1(mActivity);

        Log.e("sign_value sha1", sha1 + "");
        return sha1;
    }

    @JavascriptInterface
    public void jumpNewFullWebView(String jsonString, String orientation) {
        FloatWebActivity.Settings settings = FloatWebActivity.Settings.create()
                .orientation(orientation)
                .isCenter("false");
        // Concatenating with "" turns a null argument into the text "null" rather than passing
        // null on.
        FloatWebActivity.jump(mActivity, jsonString + "", settings, false);
    }

    @JavascriptInterface
    public void jumpCustomWebView(String jsonString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
            // Each key not sent by the page takes the default shown. For example, {"url":"u"}
            // opens u as not centred, with an empty orientation and every boolean true.
            String center = jsonObject.optString("center", "false");
            String url = jsonObject.optString("url", "");
            // The orientation is read from the "isLand" key.
            String orientation = jsonObject.optString("isLand", "");
            boolean canCancel = jsonObject.optBoolean("canCancel", true);//默认支持点击背景取消dialog
            boolean isClip = jsonObject.optBoolean("isClip", true);//默认有
            boolean isPay = jsonObject.optBoolean("isPay", true);//默认显示
            boolean canFinishTouchOutside = jsonObject.optBoolean("canFinishTouchOutside", true);
            FloatWebActivity.Settings settings = FloatWebActivity.Settings.create()
                    .isCenter(center)
                    .orientation(orientation)
                    .canCancel(canCancel)
                    .isClip(isClip)
                    .isPay(isPay)
                    .canFinishTouchOutside(canFinishTouchOutside);
            FloatWebActivity.jump(mActivity, url + "", settings, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onPayStatusChange(String orderId, String status) {
        Log.e(TAG, "onPayStatusChange() called with: order = [" + orderId + "]," +
                " status = [" + status + "]");
        if (null != GameSDKApi.sOnPayStatusChanged) {
            int callbackStatus = -1;
            // Maps page statuses to PayResult codes: "0"→1, "1"→2, "2"→3, "3"→5. For example, "2"
            // sets callbackStatus 2, which sends PayResult(3, orderId). Any other string leaves -1
            // and no callback is made. Nothing happens at all if no listener is registered.
            switch (status) {
                case "0":
                    //支付发起
                    callbackStatus = 0;
                    break;
                case "1":
                    //等待支付
                    callbackStatus = 1;
                    break;
                case "2":
                    //支付成功
                    callbackStatus = 2;
                    break;
                case "3":
                    //支付失败
                    callbackStatus = 3;
                    break;
            }
            switch (callbackStatus) {
                case 0:
                    GameSDKApi.sOnPayStatusChanged.onPayStatusChanged(new PayResult(1, orderId));
                    break;
                case 1:
                    GameSDKApi.sOnPayStatusChanged.onPayStatusChanged(new PayResult(2, orderId));
                    break;
                case 2:
                    GameSDKApi.sOnPayStatusChanged.onPayStatusChanged(new PayResult(3, orderId));
                    break;
                case 3:
                    GameSDKApi.sOnPayStatusChanged.onPayStatusChanged(new PayResult(5, orderId));
            }
        }
    }

    /**
     * 让 WebView 后退一页（可后退时）
     */
    @JavascriptInterface
    public void webviewGoBack() {
        // WebView navigation has to run on the main thread, so the check and goBack are posted
        // there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
    }

    /**
     * 提示退出游戏
     */
    @JavascriptInterface
    public void exitGame(String jsonString) {
        // The dialog cannot be cancelled, so confirming is the only way out. Confirming closes the
        // web screen and then runs JSUtils.LoginOutDialog on GameSDKApi's context.
        new AlertDialog.Builder(mActivity).setMessage("" + jsonString).
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mActivity.finish();
                        JSUtils.LoginOutDialog(GameSDKApi.getAcontext());
                    }
                }).setCancelable(false).show();
    }

    /**
     * 立即退出游戏
     */
    @JavascriptInterface
    public void exitGame_now(String jsonString) {
        // Same as the confirm action in exitGame, but with no dialog. The argument is not used.
        mActivity.finish();
        JSUtils.LoginOutDialog(GameSDKApi.getAcontext());
    }

    /**
     * 清除 token
     */
    @JavascriptInterface
    public void clear_token() {
        // Clears the token and username in place rather than dropping the object. Does nothing if
        // no user info was ever set.
        if (null != SDKAppService.yxfUserInfo) {
            SDKAppService.yxfUserInfo.setToken("");
            SDKAppService.yxfUserInfo.username = "";
        }
    }

    @JavascriptInterface
    public void setFloatBallShowStatus() {
        JSUtils.showSetFloatBallShowStatusDialog(mActivity);
    }

    @JavascriptInterface
    public void hideRedPoint() {
        FloatManager.getInstance(mActivity).hideRedPoint();
    }

    @JavascriptInterface
    public void invoke_android_log(String msg) {
        Log.e(TAG, msg + "");
    }

    @JavascriptInterface
    public String getDownloadProcess4Url(String url) {
        return "";
    }


    @JavascriptInterface
    public String getPackageInfo() {
        JSONObject jsonObject = new JSONObject();
        // If there is no activity, the reply is "" rather than JSON.
        if (null == mActivity) {
            return "";
        }
        try {
            String packageName = mActivity.getPackageName();
            jsonObject.put("packageName", "" + packageName);
            PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(packageName, 0);
            jsonObject.put("versionCode", "" + pInfo.versionCode);
            jsonObject.put("versionName", "" + pInfo.versionName);

        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

    @JavascriptInterface
    public void onChangeUserAvatar() {

    }

    @JavascriptInterface
    public void showToast(final String msg) {
        if (null == mActivity) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Handler is created inside the UI-thread runnable, so it is bound to the main
                // looper. The toast appears about 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                    }
                }, 100);
            }
        });
    }

    @JavascriptInterface
    public void showSafetyDialog(String data) {
        SafeDialog.show(mActivity, data);
    }

    @JavascriptInterface
    public String chec_provider() {
        // "0" means the file-provider check passed and "1" means it did not.
        return GameFileProvider.checkFileProvider(mActivity) ? "0" : "1";
    }

    @JavascriptInterface
    public void chec_provider_self_toast() {
        GameFileProvider.check(mActivity);
    }

    @JavascriptInterface
    public void collectUserEventWithJson(String jsonString) {
        CollectData.getInstance().collect(mActivity, jsonString);
    }

    @JavascriptInterface
    public void killGameProcess() {
        // Ends this app's own process immediately. No activity callbacks or SDK cleanup run first.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @JavascriptInterface
    public void antiAddiction() {
        LogUtil.getInstance("ix_log").e("antiAddiction is call");
        // The flag is set on this thread before the login call is posted, so it is already true
        // when LoginSuccess runs on the UI thread.
        FloatWebActivity.closeFromWebAtAddiction = true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reuses the login callback stored in SDKAppService.logincallBack.
                GameSDKApi.getInstance(mActivity).LoginSuccess(GameSDKApi.getAcontext(), 1, SDKAppService.logincallBack);
            }
        });
    }


    @JavascriptInterface
    public void changeAntiAddiction(String jsonString) {
        LogUtil.getInstance("ix_log").e("changeAntiAddiction = " + jsonString);
        try {
            ChangeAntiAddictionBean changeAntiAddictionBean = ChangeAntiAddictionBean.parse(jsonString);
            // Code 0 passes the parsed cpToken to onSuccess, and any other code passes the server
            // message to onFail. A parse error also ends in onFail, with a fixed message.
            if (changeAntiAddictionBean.code != 0) {
                GameSDKApi.antiAddictionCallBack.onFail(changeAntiAddictionBean.message);
            } else {
                GameSDKApi.antiAddictionCallBack.onSuccess(changeAntiAddictionBean.getCpToken());
            }
        } catch (Exception e) {
            GameSDKApi.antiAddictionCallBack.onFail("未知错误");
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getRechargeParams() {
        LogUtil.getInstance("ix_log").e("payParams = " + SDKAppService.payParams);
        // Returns the stored payment parameter string exactly as it is, null included.
        return SDKAppService.payParams;
    }

    @JavascriptInterface
    public String XXX() {
        return "0";
    }

    @JavascriptInterface
    public String getBuildLastTime() {
        return Constants.last_time;
    }
}
