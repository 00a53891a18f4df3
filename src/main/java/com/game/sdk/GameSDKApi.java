/*
 * Serves as the single entry point a game calls: it builds one shared instance tied to the host
 * activity, loads saved settings and device details, and runs the login chain. The chain goes
 * guest id request, then init request, then latest version check, with a route lookup that retries
 * a step whenever a request asks to switch route. A login success shows the float view, starts a
 * repeating online poll and launches the after-login tasks; the poll's answers can open web pages
 * or a float window. Most state is static here or in SDKAppService, so the activity, handlers and
 * listeners are shared by every caller. LoginOut clears the instance so the next getInstance
 * builds a fresh one.
 */
package com.game.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.bean.FloatMessageBean;
import com.game.sdk.bean.GetGuestIdBean;
import com.game.sdk.bean.InitBean;
import com.game.sdk.bean.OnlineBean;
import com.game.sdk.bean.WebControlBean;
import com.game.sdk.domain.ArouteCallBack;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnExitCallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnOfflineCallBack;
import com.game.sdk.domain.OnPayStatusChanged;
import com.game.sdk.domain.PhoneDeviceMsg;
import com.game.sdk.domain.PushBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.RoleResult;
import com.game.sdk.domain.RolecallBack;
import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.domain.SwitchAccountListener;
import com.game.sdk.domain.onRoleListener;
import com.game.sdk.networkRoute.GetRouteTask;
import com.game.sdk.networkRoute.RouteCallBack;
import com.game.sdk.provider.GameFileProvider;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.FloatMessageTask;
import com.game.sdk.task.GetGuestIdTask;
import com.game.sdk.task.InitTask;
import com.game.sdk.task.OnlineTask;
import com.game.sdk.ui.asyTask.ExitGameTask;
import com.game.sdk.ui.asyTask.GetLatestVersionTask;
import com.game.sdk.ui.asyTask.GetRedPointTask;
import com.game.sdk.ui.asyTask.LoginPopupTask;
import com.game.sdk.ui.dialog.ChooseExitDialog;
import com.game.sdk.ui.dialog.PushMessage;
import com.game.sdk.ui.dialog.ShowDownApkDialog;
import com.game.sdk.ui.dialog.ShowLoginAnimDialog;
import com.game.sdk.ui.dialog.ShowVertifyVoiceDialog;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.mainUI.GetInfoActivity;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.ui.mainUI.LoginQuickActivity;
import com.game.sdk.util.BffKit;
import com.game.sdk.util.Constants;
import com.game.sdk.util.ContextManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.GuestIdUtils;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.LogcatHelper;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.ShakeListener;
import com.game.sdk.util.SpUtil;
import com.game.sdk.util.ThreadPoolManager;
import com.game.sdk.util.Tip;
import com.game.sdk.util.ToastUtils;
import com.game.sdk.util.TokenKit;
import com.game.sdk.util.Util;
import com.game.sdk.util.web.AutoJumpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSDKApi {

    private static final String TAG = "-----GameSDKApi-----";
    /**
     * showLogin sets this before the guest id request starts; LoginSuccess calls loginSuccess on
     * it directly, so showLogin must run first, while the route lookup calls loginError only when
     * it is not null.
     */
    public static OnLoginListener sLoginListener;

    /**
     * Stays set until LoginOut nulls it; getInstance builds a new one only when it is null.
     */
    private static GameSDKApi instance = null;

    /**
     * Overwritten by each construction; most dialogs, preferences and page jumps here use it, even
     * in methods that take their own activity argument.
     */
    private static Activity sActivity;

    private static ArrayList<String> needRequest;

    /**
     * Set by showLogin and read later by the guest id and init steps, which run from asynchronous
     * callbacks after showLogin has returned.
     */
    private Context mContext;

    /**
     * init creates it and LoginOut stops it and sets it to null.
     */
    public ShakeListener mShakeListener = null;// 摇一摇对象
    /**
     * showTip creates a new dialog on each call; the shake handler dismisses it if it is still on
     * screen.
     */
    private static Dialog tip_dialog;
    /**
     * init loads it from the "config" preferences, and the "don't show again" button in showTip
     * sets it to false and saves it.
     */
    public static boolean is_show_float_tip = true; // 是否点击摇一摇图标显示提示
    private String mGeneralRoute = null;
    private String mWebRoute = null;

    public static boolean isShowFileProviderErrorToast() {
        return sShowFileProviderErrorToast;
    }

    public static void setShowFileProviderErrorToast(boolean showFileProviderErrorToast) {
        sShowFileProviderErrorToast = showFileProviderErrorToast;
    }

    /**
     * Starts true; the static accessors above read and set it.
     */
    public static boolean sShowFileProviderErrorToast = true;

    /**
     * The activity is stored in the shared static before init runs, because init and initDM read
     * sActivity rather than the argument.
     */
    private GameSDKApi(Activity activity) {
        sActivity = activity;
        LogUtil.getInstance(TAG).d("construct");
        LogUtil.getInstance(TAG).d("last_time = " + Constants.last_time);
        init();

        // The callbacks of an earlier instance go, so that only this one stays registered.
        sActivity.getApplication().unregisterActivityLifecycleCallbacks(sLifecycleCallbacks);
        // The callback is registered on the whole Application, so currAct follows every resumed
        // activity of the app, not only the one passed in.
        sActivity.getApplication().registerActivityLifecycleCallbacks(sLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                currAct = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * cacheImg fills it when the exit ad icon loads; a null bitmap leaves the earlier value in
     * place.
     */
    public static Bitmap sBitmap;

    /**
     * Kept static so a later construction can unregister the callback registered by an earlier
     * instance.
     */
    private static Application.ActivityLifecycleCallbacks sLifecycleCallbacks;

    /**
     * Bound to the looper of the thread that builds the instance; the online poll and the delayed
     * red point both post to it.
     */
    Handler onlineHandler = new Handler();
    /**
     * The online poll: it sends an OnlineTask only while the host activity is on top, then
     * schedules itself again. An exception from the top check or the task launch is printed and
     * the loop still continues.
     */
    Runnable onlineRunnable = new Runnable() {

        @Override
        public void run() {
            LogUtil.getInstance(TAG).d("onlineRunnable SDKAppService.isLogin : " + SDKAppService.isLogin);
            try {
                if (Util.isTopActivity(sActivity)) {
                    new OnlineTask(onlineCallBack).postExecute();
                } else {
                    LogUtil.getInstance(TAG).d("App not active.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // onlineTime is in seconds; values under 180 become 300. E.g. an init value of 60
            // leads to a 300 s wait, while 240 is kept and gives a 240000 ms delay.
            if (SDKAppService.onlineTime < 3 * 60) {
                SDKAppService.onlineTime = 5 * 60;
            }

            onlineHandler.postDelayed(this, SDKAppService.onlineTime * 1000);
        }
    };

    /**
     * Passed to the FloatMessageTask started by LoginSuccess; an order pop window appears only
     * when the answer asks for it, and failures are only logged.
     */
    IBaseCallBack<FloatMessageBean> floatMessageCallBack = new IBaseCallBack<FloatMessageBean>() {

        @Override
        public void onSuccess(FloatMessageBean data) {
            if (data.getShowStatus()) {
                FloatManager.getInstance(sActivity).showOrderPopWindow(data);
            }
        }

        @Override
        public void onFail(String msg) {
            LogUtil.getInstance(TAG).business(msg);
        }
    };

    /**
     * Runs once per construction, before the lifecycle callback is registered. It reads the
     * "config" preferences, restores saved buff info, collects device details, resolves the ids,
     * sets up the shake listener and records the screen size in SDKAppService.
     */
    private void init() {
        Util.initAsyncTask(sActivity);
        LogcatHelper.getInstance(sActivity).start();

        SharedPreferences sp = sActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
        GameSDKApi.is_show_float_tip = sp.getBoolean("is_show_float_tip", true);
        // Auto-login is on only when the stored text is exactly "yes"; a missing or empty value
        // leaves it off. LoginSuccess writes "yes" the first time it finds the key empty.
        if (TextUtils.isEmpty(sp.getString("is_auto_login_5.3", ""))) {
            SDKAppService.isAutomatic = false;
        } else {
            SDKAppService.isAutomatic = sp.getString("is_auto_login_5.3", "").equals("yes");
        }
        SpUtil.readBuffInfoFromSp(sp);
        initDM();
        Util.getGameAndAppId(sActivity);
        LogUtil.getInstance(TAG).d("初始化-----appid = " + SDKAppService.appid);
        LogUtil.getInstance(TAG).d("初始化-----agentid = " + SDKAppService.agentid);
        LogUtil.getInstance(TAG).d("初始化-----gameid = " + SDKAppService.gameid);

        /**
         * 初始化摇一摇监听类
         */
        this.mShakeListener = new ShakeListener(sActivity);
        // 设置摇一摇监听
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                LogUtil.getInstance(TAG).d("摇一摇功能监听");
                if (tip_dialog != null && tip_dialog.isShowing()) {
                    tip_dialog.dismiss();
                }
                LogUtil.getInstance(TAG).d("摇一摇功能监听-----isLogin = " + SDKAppService.isLogin);
                // Before login a shake only dismisses the tip dialog; after login it also turns
                // the float status on and shows the float view.
                if (SDKAppService.isLogin) {
                    LogUtil.getInstance(TAG).d("-----摇一摇功能-----");
                    JSUtils.setFloatStatus(sActivity, true);
                    showFloatView();
                }
            }
        });
        DisplayMetrics dm = sActivity.getResources().getDisplayMetrics();
        SDKAppService.screenWidth = dm.widthPixels;
        SDKAppService.screenHeight = dm.heightPixels;
        // The metrics object comes from the activity's resources, so after this line sp sizes
        // convert with the same factor as dp and ignore the user's font scale.
        dm.scaledDensity = dm.density;
    }

    /**
     * 获取当前设备型号、品牌、操作系统等信息
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void initDM() {
        // The "isFirstSaveDM" key is true once device details have been saved: the first run reads
        // them live and saves them, later runs read them back from preferences.
        SharedPreferences sp = sActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
        LogUtil.getInstance(TAG).d("isFirstSaveDM = " + sp.getBoolean("isFirstSaveDM", false));
        PhoneDeviceMsg pdm = new PhoneDeviceMsg();
        pdm.phoneModel = Build.MODEL;
        pdm.phoneOS = "android";
        pdm.phoneOSVer = Build.VERSION.RELEASE;
        pdm.phoneSupplier = Build.BRAND;
        SDKAppService.pdm = pdm;

        DeviceMsg dm = new DeviceMsg();
        Util.getOaid(sActivity);
        // The network type is read fresh on every start and is not among the saved fields.
        dm.netType = NetworkImpl.getNetType(sActivity);
        if (!sp.getBoolean("isFirstSaveDM", false)) {
            dm.userua = Util.getUserUa(sActivity);
            dm.android_id = Settings.Secure.getString(sActivity.getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                // With release "10", a missing number gives "null||android10" through string
                // concatenation, and an exception, such as a refused permission, gives
                // "||android10".
                TelephonyManager tm = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
                String tel = tm.getLine1Number();
                dm.deviceinfo = tel + "||android" + Build.VERSION.RELEASE;
            } catch (Exception e) {
                dm.deviceinfo = "||android" + Build.VERSION.RELEASE;
                LogUtil.getInstance(TAG).d("相关权限尚未开启" + dm.toString());
            }

            // Published before saving so the saved values and SDKAppService.dm hold the same data.
            SDKAppService.dm = dm;
            LogUtil.getInstance(TAG).d("首次获取设备信息 = " + dm.toString());
            saveDmInfo(dm);
        } else {
            // 获取保存过的deviceinfo等数据
            dm.deviceinfo = sp.getString("deviceinfo", "");
            dm.userua = sp.getString("userua", "");
            dm.android_id = sp.getString("android_id", "");
            SDKAppService.dm = dm;
            // Only the user agent is fetched again when the stored one is empty, and it is saved
            // only if the new value is not empty; android_id and deviceinfo are never refreshed on
            // this path.
            if (TextUtils.isEmpty(dm.userua)) {
                String userUa = Util.getUserUa(sActivity);
                dm.userua = userUa;
                if (!TextUtils.isEmpty(userUa)) {
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("userua", userUa);
                    edit.apply();
                }
            }
            LogUtil.getInstance(TAG).d("从SharePreferences中设备信息 = " + dm.toString());
        }
    }

    /**
     * 保存设备信息
     */
    public void saveDmInfo(DeviceMsg dm) {
        LogUtil.getInstance(TAG).d("保存设备信息");
        SharedPreferences sp = sActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userua", dm.userua);
        editor.putString("deviceinfo", dm.deviceinfo);
        editor.putString("mac", "");
        editor.putString("android_id", dm.android_id);
        editor.putBoolean("isFirstSaveDM", true);
        editor.commit();
    }


    /**
     * The first activity passed wins, and later calls ignore their argument until LoginOut clears
     * instance. Each new construction replaces the lifecycle callback of the one before.
     */
    public static synchronized GameSDKApi getInstance(Activity activity) {
        // Off the main thread this only logs; construction still goes ahead, and the new
        // instance's handler binds to the calling thread's looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.getInstance(TAG).d("实例化失败,未在主线程调用");
        }
        if (instance == null) {
            instance = new GameSDKApi(activity);
        }
        return instance;
    }

    /**
     * Builds the login callback from user info already held in SDKAppService, so gameUserInfo and
     * yxfUserInfo must be filled first. The type picks the branch in LoginSuccess;
     * go_saveLoginSuccessData passes 3.
     */
    public void saveLoginSuccessData(Activity activity, int type) {
        LogincallBack logincallBack = new LogincallBack();
        logincallBack.username = SDKAppService.gameUserInfo.gameUsername;
        logincallBack.userId = SDKAppService.gameUserInfo.gameUserid;
        logincallBack.udtoken = SDKAppService.yxfUserInfo.getCPToken();
        getInstance(activity).LoginSuccess(activity, type, logincallBack);
    }

    /**
     * Only isFinishing is tested: a finishing activity fails and gets a toast through the global
     * context when one exists, while a live activity passes and gets a toast on itself when no
     * global context is set.
     */
    private boolean checkActivityALive(Activity activity) {
        if (activity.isFinishing()) {
            Log.e(TAG, "传入的activity为空");
            if (ContextManager.getGlobalContext() != null) {
                ToastUtils.showToast(ContextManager.getGlobalContext(), "请接入sdk的application");
            }
            return false;
        } else {
            if (ContextManager.getGlobalContext() == null) {
                ToastUtils.showToast(activity, "请接入sdk的application");
            }
            return true;
        }
    }

    /**
     * 登录成功
     */
    public void LoginSuccess(Activity activity, int loginUIType, LogincallBack logincallBack) {
        // The callback is stored first so it survives the early returns for types 3 and 2. Those
        // two branches leave isLogin unchanged and start nothing else, while any other type marks
        // the login, shows the float view, restarts the poll, launches the after-login tasks and
        // notifies the game. The activity argument is not read; sActivity is used throughout.
        SDKAppService.logincallBack = logincallBack;
        if (!checkActivityALive(sActivity)) return;
        SharedPreferences sp = sActivity.getSharedPreferences("config", Context.MODE_PRIVATE);

        if (TextUtils.isEmpty(sp.getString("is_auto_login_5.3", ""))) {
            // 如果没有值
            SDKAppService.isAutomatic = true;
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("is_auto_login_5.3", "yes");
            editor.apply();
        }
        if (loginUIType == 3) {//游戏通过sdk 完整的网页登录流程，要显示等待的过程动画
            showLoginAnimDialog();
            return;
        } else if (loginUIType == 2 && SDKAppService.popupStatus == 1) {
            // A touch outside can close the page only when closeStatus is 1; cancelling is always
            // off.
            FloatWebActivity.Settings settings = FloatWebActivity.Settings.create().isCenter("true").isClip(true).canFinishTouchOutside(SDKAppService.closeStatus == 1).canCancel(false);
            FloatWebActivity.jump(sActivity, Constants.WEBVIEWURL + "/anti/addiction", settings, true);
            return;
        }
        SDKAppService.isLogin = true;
        // Uptime in ms marks this login so showLogin can refuse a new login request within the
        // next 5 seconds.
        SDKAppService.lastLoginTime = SystemClock.uptimeMillis();
        if (!sActivity.isFinishing()) {
            LogUtil.getInstance(TAG).d("-----LoginSuccess-------");
            showFloatView();
        }
        restartAutoUtils();
        // Removing pending ticks first keeps a repeated login success from leaving two poll loops
        // posted on the handler.
        if (onlineHandler != null && onlineRunnable != null) {
            onlineHandler.removeCallbacks(onlineRunnable);
        }
        // The first tick runs through the thread pool. Later ticks are posted to onlineHandler.
        ThreadPoolManager.getInstance().addTask(onlineRunnable);
        if (sActivity != null) {
            new FloatMessageTask(floatMessageCallBack).postExecute();
            new LoginPopupTask(getAcontext()).postExecute();
            new GetRedPointTask().postExecute();
            CollectData.getInstance().upload(getAcontext());
            // Called without a null check, so a listener must already be set, normally by
            // showLogin.
            sLoginListener.loginSuccess(SDKAppService.logincallBack);

            // Preloads exit ad data so showExitAd and sBitmap are ready when the exit view is
            // shown later.
            cacheImg(getAcontext());
            AutoJumpNimGroup();
        }

    }

    /**
     * 判断检测结果
     * <p>
     * 目前检测2个内容: 1. 是否在Application中初始化
     * 2. assets中的版本配置文件是否存在且版本一致
     *
     * @param context
     * @return true 通过检查  false 未通过检查
     */
    private boolean passCheck(Context context) {
        // A false applicationCheck stops initSDK here with a toast, before any network call.
        if (!SDKAppService.applicationCheck) {
            DialogUtil.toast(sActivity, "Application未接入");
            return false;
        }

        if (!checkVersionFile(context)) {
            DialogUtil.toast(sActivity, "配置文件未找到，联系客服或技术人员");
            return false;
        }

        return true;
    }

    /**
     * 版本文件存在且版本一致返回true，否则返回false
     *
     * @param context
     * @return
     */
    private boolean checkVersionFile(Context context) {

        AssetManager am = context.getAssets();
        try (InputStream inputStream = am.open("com.game.sdk/com.game.sdk.versiondRyHi")) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                    inputStream));

            StringBuilder sb = new StringBuilder();
            String line;// 用来保存每行读取的内容
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }

            JSONObject versionObject = new JSONObject(sb.toString());
            String assetVersion = versionObject.optString("version");
            LogUtil.getInstance(TAG).business(String.format("版本文件检查：assets version = %s, sdk version = %s", assetVersion, Constants.SDK_VERSION_CODE));

            return assetVersion.equals(Constants.SDK_VERSION_CODE);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Deprecated
    public void showLogin(Context context, boolean gameUid, OnLoginListener onLoginListener) {
        showLogin(context, onLoginListener);
    }

    /**
     * 显示登陆对话框
     *
     * @param context
     */
    public void showLogin(Context context, OnLoginListener onLoginListener) {
        // Starts the login flow: network check, a 5-second guard after a recent login, float view
        // removal, listener storage and the guest id request, after which init follows
        // asynchronously.
        mContext = context;
        LogUtil.getInstance(TAG).business("===========================");
        LogUtil.getInstance(TAG).business("呼起登录");
        // The file provider check runs only for Activity contexts and happens before the network
        // test.
        if (context != null && context instanceof Activity) {
            GameFileProvider.check((Activity) context);
        }

        if (!NetworkImpl.isNetWorkConneted(context)) {
            DialogUtil.toast(sActivity, Tip.NET_WORSE);
            return;
        } else {

            // E.g. a login succeeded at uptime 10000 ms: a call at 13000 ms is 3000 ms later and
            // returns here, while one at 16000 ms goes on. Before any login isLogin is false and
            // this guard is skipped.
            if (SDKAppService.isLogin
                    && SystemClock.uptimeMillis()
                    - SDKAppService.lastLoginTime < 5000) {
                LogUtil.getInstance(TAG).business("5秒内无法重新调用登录框");
                return;
            }

            if (Looper.myLooper() != Looper.getMainLooper()) {
                LogUtil.getInstance(TAG).d("实例化失败,未在主线程调用");
            }
            //调登陆之前要先移除浮标
            removeFloatView();
            // Stored before the asynchronous chain starts so its callbacks and the route lookup
            // can report to it.
            sLoginListener = onLoginListener;
            //首先获取GuestId，再初始化
            requestGuestId();
        }
    }

    //获取GuestId，然后初始化
    private void requestGuestId() {
        // On success the server guest id goes to preferences and BffKit before init. A failure
        // makes a local guest id and continues to init anyway. A route switch fetches a new base
        // link and then, with count 0, calls this method again, so repeated route errors keep
        // cycling through route lookups.
        new GetGuestIdTask(new ArouteCallBack<GetGuestIdBean>() {
            @Override
            public void onSuccess(GetGuestIdBean data) {
                SpUtil.setGuestId(data.getGuestid());
                BffKit.setGuestId(data.getGuestid());
                Util.checkAndUpdateBuffInfo(mContext);
                initSDK();
            }

            @Override
            public void onFail(String msg) {
                Log.e(TAG, "GuestIdTask onFail");
                generateGuestId();
            }

            @Override
            public void switchRoute() {
                Log.e(TAG, "GuestIdTask onRouteError");
                getPreferredRoute(0);
            }
        }).postExecute();
    }

    /**
     * Fallback when the server gives no guest id: a local one is created, buff info is checked and
     * init goes on as on success.
     */
    private void generateGuestId() {
        GuestIdUtils.createGuestId();
        Util.checkAndUpdateBuffInfo(mContext);
        initSDK();
    }

    /**
     * routeCount names the step to retry after Constants.LINK is replaced: 0 retries the guest id
     * request, 1 retries initSDK, and any other value only changes the link. A failed lookup or an
     * empty url reports loginError with code 1, shows a toast and ends the flow.
     */
    private void getPreferredRoute(final int routeCount) {
        new GetRouteTask(new RouteCallBack() {
            @Override
            public void onFail(String message) {
                if (sLoginListener != null) {
                    sLoginListener.loginError(new LoginErrorMsg(1, "域名切换失败:" + message));
                }
                ToastUtils.showToast(ContextManager.getGlobalContext(), "域名切换失败,请联系客服~");
            }

            @Override
            public void onSuccess(String url) {
                if (!TextUtils.isEmpty(url)) {
                    Constants.LINK = url;
                    LogUtil.getInstance(TAG).e("通用域名重新设置为：" + Constants.LINK);

                    if (routeCount == 0) {
                        requestGuestId();
                    } else if (routeCount == 1) {
                        initSDK();
                    }
                } else {
                    if (sLoginListener != null) {
                        sLoginListener.loginError(new LoginErrorMsg(1, "域名切换失败:域名为空"));
                    }
                    ToastUtils.showToast(ContextManager.getGlobalContext(), "域名切换失败,请联系客服~");
                }
            }
        }, "android_yxf_sdk").postExecute();
    }

    //初始化配置
    private void initSDK() {
        // Runs the local checks, then InitTask. Success stores the poll interval; success and
        // failure both go on to the latest version check for sActivity, and a route switch retries
        // init through getPreferredRoute(1).
        if (!passCheck(mContext)) return;

        new InitTask(new ArouteCallBack<InitBean>() {
            @Override
            public void onSuccess(InitBean data) {
                // Seconds; the online poll raises any value under 180 to 300 before using it.
                SDKAppService.onlineTime = data.getOnlineTime();

                new GetLatestVersionTask(sActivity, sActivity).postExecute();
            }

            @Override
            public void onFail(String msg) {
                new GetLatestVersionTask(sActivity, sActivity).postExecute();
            }

            @Override
            public void switchRoute() {
                getPreferredRoute(1);
            }
        }).postExecute();
    }

    public void showUiLogin() {
        // The quick buff screen is chosen when buff login is possible and the last login type is
        // buff or empty. E.g. buff available with no stored type gives LoginQuickActivity, while a
        // stored type with another name gives LoginActivity.
        JSONObject lastLoginInfo= TokenKit.getLastLoginInfo(sActivity);
        String last_type=lastLoginInfo.optString("type");
        if (Util.canBuffLogin(sActivity) && (last_type.equals(TokenKit.Type.buff.name()) || TextUtils.isEmpty(last_type))) {
            LoginQuickActivity.jump(sActivity);
        } else {
            LoginActivity.jump(sActivity);
        }
    }

    /**
     * Default that only logs; changeAntiAddiction replaces it with the caller's callback, which
     * stays in place until the next replacement.
     */
    public static IBaseCallBack<String> antiAddictionCallBack = new IBaseCallBack<String>() {

        @Override
        public void onSuccess(String data) {
            LogUtil.getInstance(TAG).e("空实现 onSuccess");
        }

        @Override
        public void onFail(String msg) {
            LogUtil.getInstance(TAG).e("空实现 onFail");
        }
    };

    /**
     * Without a login this only shows a toast. Otherwise the caller's callback is stored before
     * the change page opens, with cancelling and outside-touch closing both off.
     */
    public void changeAntiAddiction(final Activity activity, IBaseCallBack<String> callBack) {

        if (!SDKAppService.isLogin) {
            DialogUtil.toast(activity, "请先登陆");
        } else {
            antiAddictionCallBack = callBack;
            FloatWebActivity.Settings settings = FloatWebActivity.Settings.create().isCenter("true").isClip(true).canCancel(false).canFinishTouchOutside(false);
            FloatWebActivity.jump(activity, Constants.WEBVIEWURL + "/anti/addiction/change", settings, false);
        }
    }

    /**
     * 注销
     */
    public void LoginOut(boolean isFinish) {
        // removeFloatView must come before the service state is cleaned, because it returns early
        // once isLogin is false. After it the shake listener, log capture, service state and
        // online poll stop, and instance is cleared.
        removeFloatView();
        if (mShakeListener != null) {
            mShakeListener.stop();
            mShakeListener = null;
        }
        LogcatHelper.getInstance(sActivity).stop();
        LogUtil.getInstance(TAG).d("移除Service");
        SDKAppService.clean();

        if (onlineHandler != null && onlineRunnable != null) {
            onlineHandler.removeCallbacks(onlineRunnable);
        }
        instance = null;
        // With isFinish the host activity finishes and System.exit ends the whole process; without
        // it the activity stays open and the next getInstance builds a new instance.
        if (isFinish) {
            sActivity.finish();
            System.exit(0);
        }
    }

    /**
     * 上传角色信息 异步请求
     *
     * @param context
     * @param info
     * @param tracking_id
     * @param loginListener
     */
    @SuppressLint("StaticFieldLeak")
    public void getRoleInfo(final Context context, final RoleInfo info,
                            final int tracking_id, onRoleListener loginListener) {
        LogUtil.getInstance(TAG).d("获取用户角色信息");
        LogUtil.getInstance(TAG).d("info = " + info.toString());
        LogUtil.getInstance(TAG).d("tracking_id = " + tracking_id);

        // The role JSON is built and sent off the main thread, and the result returns in
        // onPostExecute on the main thread. A JSON error while building and a failed request both
        // give a null result.
        new AsyncTask<Void, Void, ResultCode>() {

            @Override
            protected ResultCode doInBackground(Void... params) {
                ResultCode rc = null;

                try {
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("gameid", SDKAppService.gameid);
                    jsonObject.put("trackingId", tracking_id);
                    jsonObject.put("roleid", info.getRoleID());
                    jsonObject.put("rolename", info.getRoleName());
                    jsonObject.put("serverid", info.getServerID());
                    jsonObject.put("servername", info.getServerName());
                    jsonObject.put("level", info.getRoleLevel());
                    jsonObject.put("vipLevel", info.getRoleVIP());
                    jsonObject.put("guestid", BffKit.getGuestId());
                    jsonObject.put("mac", "");
                    // Falls back to an empty android id when device details were never collected.
                    jsonObject.put("androidId", SDKAppService.dm != null ? SDKAppService.dm.android_id : "");
                    jsonObject.put("params", Constants.SDK_VERSION_CODE);
                    jsonObject.put("versionCode", Constants.SDK_CODE);
                    jsonObject.put("username", SDKAppService.yxfUserInfo.username);
                    LogUtil.getInstance(TAG).d("获取用户角色信息-----jsonObject = " + jsonObject.toString());

                    // The debug text goes through mHandler so GetInfoActivity is not updated from
                    // this background thread.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            GetInfoActivity.setInfo("提交用户角色信息-----jsonObject = \n" + jsonObject.toString());
                        }
                    });

                    rc = GetDataImpl.getInstance(context).getUserGameInfo(
                            jsonObject.toString());

                    if (rc != null) {
                        LogUtil.getInstance(TAG).d("获取用户角色信息-----code = " + rc.code);
                        LogUtil.getInstance(TAG).d("获取用户角色信息-----msg = " + rc.message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return rc;
            }

            @Override
            protected void onPostExecute(ResultCode rc) {
                // Null covers both a failed request and a JSON error; only a network toast is
                // shown and the listener is not called.
                if (rc == null) {
                    DialogUtil.toast(sActivity, Tip.NET_WORSE);
                } else {
                    // With DialogUtil.flag set, any code other than 0 is dropped silently and the
                    // listener is never called. Below, code 0 goes to onSuccess and every other
                    // code to onError.
                    if (DialogUtil.flag) {
                        if (rc.code != 0) {
                            LogUtil.getInstance(TAG).d(Tip.NET_WORSE + ",提交角色信息失败");
                            return;
                        }
                    }

                    super.onPostExecute(rc);
                    RoleResult roleResult = new RoleResult();
                    roleResult.setCode(rc.code);
                    roleResult.setMsg(rc.message);

                    GetInfoActivity.setInfo(roleResult);

                    RolecallBack rolecallBack = new RolecallBack();
                    rolecallBack.code = rc.code;
                    rolecallBack.msg = rc.message;

                    if (rc.code == 0) {
                        loginListener.onSuccess(rolecallBack);
                    } else {
                        loginListener.onError(rolecallBack);
                    }
                }
            }

            // ASYNC_TASK_CONFIG 1 runs the task on the shared TASK_EXECUTOR; any other value uses
            // the default execute.
            public void postExecute() {

                if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
                    executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
                } else {
                    execute();
                }
            }
        }.postExecute();
    }

    /**
     * 显示支付对话框
     *
     * @param params
     */
    public void showPay(Context context, HashMap<String, Object> params) {
        // Reads eight fields from the map with String casts, so each value present must be a
        // String. Util.checkPayParam validates them, the JSON pay params are stored in
        // SDKAppService, and the private overload runs.
        if (context == null) {
            Log.e("djh_p", "context==null");
            return;
        }
        if (params == null) {
            Log.e("djh_p", "params==null");
            return;
        }
        String roleId = (String) params.get("roleId");
        String money = (String) params.get("money");
        String serverId = (String) params.get("serverId");
        String productName = (String) params.get("productName");
        String productDesc = (String) params.get("productDesc");
        String attach = (String) params.get("attach");
        String sign = (String) params.get("sign");
        String uId = (String) params.get("uId");
        if (!Util.checkPayParam(context, roleId, money, serverId, productName, productDesc, attach, sign, uId)) {
            return;
        }
        // Stored before the network, login and money checks and before the '*' replacements, so
        // the stored copy keeps the original text.
        SDKAppService.payParams = toPayParams(serverId, roleId, money, attach, productName, productDesc, sign, uId);
        showPay(context, roleId, money, serverId, productName, productDesc, attach, sign, uId);
    }

    /**
     * 显示支付对话框
     */
    private void showPay(Context context, String roleId, String money,
                         String serverId, String productName, String productDesc, String attach, String sign, String uId) {
        // Needs a network and a login. Money must be made only of digits: "600" passes, while
        // "6.00", "-1" and "" fail with a toast.
        Log.e("djh_p", roleId + "," + money + "," + serverId + "," + productName + "," + productDesc + "," + attach + "," + sign + "," + uId);
        if (!NetworkImpl.isNetWorkConneted(context)) {
            DialogUtil.toast(sActivity, Tip.NET_WORSE);
        } else {
            if (SDKAppService.isLogin) {
                if (money == null || "".equals(money) || !money.matches("[0-9]+")) {
                    DialogUtil.toast(sActivity, "请输入金额,金额为数字");
                    return;
                }
                roleId = roleId.replace("*", "-");
                serverId = serverId.replace("*", "-");
                productName = productName.replace("*", "-");
                productDesc = productDesc.replace("*", "-");
                attach = attach.replace("*", "-");


                /**
                 * 跳转页面url
                 */
                String url = Constants.WEBVIEWURL + "/cp/recharge";
                FloatWebActivity.Settings settings = FloatWebActivity.Settings.create().isCenter("true").isClip(true).isPay(true);
                // The recharge page opens first, and the float view is removed afterwards.
                FloatWebActivity.jump(sActivity, url, settings, true);
                removeFloatView();
            } else {
                DialogUtil.toast(sActivity, "请先登录！");
            }
        }
    }

    public void showRedPointView(boolean isNotShowAnimation) {
        LogUtil.getInstance(TAG).business("------红点启动------");

        // Off the main thread this only logs and still goes on. Before login, or while the
        // activity is finishing, nothing is posted.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.getInstance(TAG).business("显示红点失败,未在主线程调用");
        }

        if (!SDKAppService.isLogin) {
            return;
        }
        if (!sActivity.isFinishing()) {
            // The red point appears after a 1000 ms delay on onlineHandler.
            onlineHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FloatManager.getInstance(sActivity).showRedPointView(isNotShowAnimation);
                }
            }, 1000);
        }
    }

    /**
     * Before login it returns without touching send. After login it sets send to true even when
     * the activity is finishing and the view is not shown.
     */
    public void showFloatView() {
        LogUtil.getInstance(TAG).business("------浮点启动------");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.getInstance(TAG).business("显示浮标失败,未在主线程调用");
        }
        if (!SDKAppService.isLogin) {
            return;
        }

        if (!sActivity.isFinishing()) {
            FloatManager.getInstance(sActivity).showFloatView();

        }
        send = true;
    }

    /**
     * Before login it returns early and leaves send unchanged; otherwise send becomes false even
     * when the activity is finishing.
     */
    public void removeFloatView() {
        LogUtil.getInstance(TAG).business("------浮点隐藏------");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.getInstance(TAG).business("隐藏浮标失败,未在主线程调用");
        }
        if (!SDKAppService.isLogin) {
            return;
        }

        if (!sActivity.isFinishing()) {
            FloatManager.getInstance(sActivity).removeFloatView();
        }
        send = false;
    }

    /**
     * Starts true; showFloatView sets it true and removeFloatView sets it false, both only after
     * login.
     */
    public static boolean send = true;

    /**
     * Updated by the lifecycle callback to the last resumed activity of the whole app; null until
     * the first resume after construction.
     */
    public static Activity currAct = null;

    /**
     * Static, so it binds to the looper of the thread that loads the class; getRoleInfo posts its
     * debug text through it.
     */
    private static Handler mHandler = new Handler();

    /**
     * 是否是横屏
     */
    private static boolean isLandscape;

    /**
     * Recomputed on each call as width greater than height, so a square screen counts as portrait.
     * If measuring throws, the last stored value is returned, which is false if it was never
     * computed.
     */
    public boolean isLandscape() {
        try {
            isLandscape = DimensionUtil.getWidth(sActivity) > DimensionUtil
                    .getHeight(sActivity);
        } catch (Exception e) {
            LogUtil.getInstance(TAG).d("isLandscap Exception ==" + e.getMessage());
        }
        LogUtil.getInstance(TAG).d("isLandscape==" + isLandscape);
        return isLandscape;
    }

    /**
     * Sizes the activity window to a centered 307 dp square, and each side whose screen size is
     * under 307 dp becomes that screen size minus decrease dp. E.g. if dip2px gives 614 for 307
     * and 40 for 20, a 600 px wide screen with decrease 20 gets width 560.
     */
    public void getWindow(Activity activity, int decrease) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = DimensionUtil.dip2px(activity, 307);
        layoutParams.height = DimensionUtil.dip2px(activity, 307);

        if (DimensionUtil.getWidth(activity) < DimensionUtil.dip2px(activity,
                307)) {
            layoutParams.width = DimensionUtil.getWidth(activity)
                    - DimensionUtil.dip2px(activity, decrease);
        }

        if (DimensionUtil.getHeight(activity) < DimensionUtil.dip2px(activity,
                307)) {
            layoutParams.height = DimensionUtil.getHeight(activity)
                    - DimensionUtil.dip2px(activity, decrease);
        }
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * Stretches the window to the full screen width and height as measured by DimensionUtil, with
     * no gravity change.
     */
    public void getHoldWindow(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = DimensionUtil.getWidth(activity);
        layoutParams.height = DimensionUtil.getHeight(activity);
        window.setAttributes(layoutParams);
    }

    /**
     * Makes a square window: in portrait its side is the screen width and it sits at the bottom,
     * otherwise its side is the screen height and it sits at the left. E.g. 1080 by 2340 gives
     * 1080 by 1080 at the bottom.
     */
    public void getWebWindow(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (DimensionUtil.getWidth(activity) < DimensionUtil.getHeight(activity)) {
            // 宽小于高
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = DimensionUtil.getWidth(activity);
            layoutParams.height = DimensionUtil.getWidth(activity);
        } else {
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.width = DimensionUtil.getHeight(activity);
            layoutParams.height = DimensionUtil.getHeight(activity);
        }
        window.setAttributes(layoutParams);
    }

    /**
     * Same sizing as getWindow, applied to a dialog but always measured against sActivity rather
     * than the dialog's own context.
     */
    public void getDialogWindow(Dialog dialog, int decrease) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = DimensionUtil.dip2px(sActivity, 307);
        layoutParams.height = DimensionUtil.dip2px(sActivity, 307);

        if (DimensionUtil.getWidth(sActivity) < DimensionUtil.dip2px(sActivity,
                307)) {
            layoutParams.width = DimensionUtil.getWidth(sActivity)
                    - DimensionUtil.dip2px(sActivity, decrease);
        }

        if (DimensionUtil.getHeight(sActivity) < DimensionUtil.dip2px(
                sActivity, 307)) {
            layoutParams.height = DimensionUtil.getHeight(sActivity)
                    - DimensionUtil.dip2px(sActivity, decrease);
        }
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * Skipped once the user chose not to see the tip again. Each call builds a new dialog that
     * back and outside touches can't close; only its two buttons close it, and the "none" button
     * also saves false so init reads it on later starts.
     */
    public void showTip() {

        LogUtil.getInstance(TAG).d("showTip-----is_show_float_tip = " + is_show_float_tip);
        if (!is_show_float_tip) {
            return;
        }
        tip_dialog = new Dialog(sActivity, MResource.getIdentifier(sActivity,
                "style", "YXFcustomDialog"));
        View dialogView = LayoutInflater.from(sActivity).inflate(
                MResource.getLayoutID(sActivity, "a_sdk_float_tip_hide_dialog"),
                null);
        Button btn_cancel = dialogView.findViewById(MResource
                .getIdentifier(sActivity, "id", "btn_cancel"));
        TextView tv_tip_none = dialogView.findViewById(MResource
                .getIdentifier(sActivity, "id", "tv_tip_none"));

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
            }
        });
        tv_tip_none.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                is_show_float_tip = false;
                tipSave(sActivity, is_show_float_tip);
                tip_dialog.dismiss();
            }
        });

        tip_dialog.setCanceledOnTouchOutside(false);
        tip_dialog.setCancelable(false);
        tip_dialog.setContentView(dialogView);
        tip_dialog.show();
    }

    /**
     * Uses commit, so the flag is on disk before the dialog is dismissed.
     */
    private void tipSave(Context context, boolean flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_show_float_tip", flag);
        editor.commit();
    }

    @TargetApi(3)
    public void focusEt(EditText inputDes) {
        // The field is made focusable, including in touch mode, before requestFocus, since a view
        // that can't take focus ignores the request.
        inputDes.setFocusable(true);
        inputDes.setFocusableInTouchMode(true);
        inputDes.requestFocus();
    }

    /**
     * 展示登陆动画
     */
    public void showLoginAnimDialog() {
        // Hops through the thread pool back to the UI thread, so the dialog appears after the
        // current UI work. It sits at the top and consumes back events with repeat count 0;
        // held-key repeats fall through.
        ThreadPoolManager.getInstance().addTask(new Runnable() {

            @Override
            public void run() {
                sActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        ShowLoginAnimDialog showLoginAnimDialog = new ShowLoginAnimDialog(
                                sActivity, MResource.getIdentifier(sActivity, "style",
                                "YXFcustomDialog"), sActivity);
                        Window window = showLoginAnimDialog.getWindow();
                        window.setGravity(Gravity.TOP);
                        showLoginAnimDialog.show();
                        showLoginAnimDialog
                                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                                    @Override
                                    public boolean onKey(DialogInterface dialog,
                                                         int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK
                                                && event.getRepeatCount() == 0) {
                                            // 不做任何反应
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                    }
                });
            }
        });
    }

    public void showVertifyVoiceDialog(final SendVerifyListener sendVerifyListener, final Activity activity) {
        // Same pattern as the login animation, shown centered on the given activity rather than on
        // sActivity.
        ThreadPoolManager.getInstance().addTask(new Runnable() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ShowVertifyVoiceDialog showVertifyVoiceDialog = new ShowVertifyVoiceDialog(activity, MResource.getIdentifier(activity, "style", "YXFcustomDialog"), 0, activity, sendVerifyListener);
                        Window window = showVertifyVoiceDialog.getWindow();
                        window.setGravity(Gravity.CENTER);
                        showVertifyVoiceDialog.show();
                        showVertifyVoiceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog,
                                                 int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK
                                        && event.getRepeatCount() == 0) {
                                    // 不做任何反应
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Same pattern again, centered on the given activity, with the download link and main package
     * name passed to the dialog.
     */
    public void showDownApkDialog(final Activity activity, final String appLink, final String mainPackName) {
        ThreadPoolManager.getInstance().addTask(new Runnable() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ShowDownApkDialog showDownApkDialog = new ShowDownApkDialog(activity, MResource.getIdentifier(activity, "style", "YXFcustomDialog"), 0, activity, appLink, mainPackName);
                        Window window = showDownApkDialog.getWindow();
                        window.setGravity(Gravity.CENTER);
                        showDownApkDialog.show();
                        showDownApkDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog,
                                                 int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK
                                        && event.getRepeatCount() == 0) {
                                    // 不做任何反应
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Stored statically, so it survives LoginOut and new instances.
     */
    public static void setOnPayStatusChanged(OnPayStatusChanged onPayStatusChanged) {
        GameSDKApi.sOnPayStatusChanged = onPayStatusChanged;
    }

    @Deprecated
    public void showPay(Context context, String roleId, String money,
                        String serverId, String productName, String productDesc, String attach) {
        Log.e(TAG, "此支付方法已经过时,请使用新的方法");
        if (context == null) {
            return;
        }
        DialogUtil.toast(context, "此支付方法已经过时,请使用新的方法");
    }

    public static OnPayStatusChanged sOnPayStatusChanged;

    /**
     * Finish shows the logout dialog on sActivity and logs out without finishing the activity or
     * ending the process.
     */
    public static OnOfflineCallBack sOnOfflineCallBack = new OnOfflineCallBack() {

        @Override
        public void Finish() {
            Log.d(TAG, "Finish() called");
            JSUtils.LoginOutDialog(sActivity);
            GameSDKApi.getInstance(sActivity).LoginOut(false);
        }
    };

    /**
     * Returns the shared activity, which is null before the first instance is built.
     */
    public static Activity getAcontext() {
        return sActivity;
    }

    /**
     * A null activity is ignored; otherwise only the latest version check runs, with no login
     * needed.
     */
    public static void checkVer(Activity activity) {
        if (activity == null) {
            return;
        }

        new GetLatestVersionTask(activity, activity).postExecute();

    }

    /**
     * 登陆成功处理数据
     *
     * @param activity
     * @param status
     * @param isclose
     */
    public static void go_saveLoginSuccessData(Activity activity, int status, int isclose) {
        // Both statuses are stored before LoginSuccess; type 3 then shows only the waiting
        // animation and leaves isLogin unchanged.
        SDKAppService.closeStatus = isclose;
        SDKAppService.popupStatus = status;
        getInstance(activity).saveLoginSuccessData(activity, 3);
    }

    public static void showExitView(final Activity activity) {
        // Posts to the UI thread so it can be called from any thread; no callback is passed.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ChooseExitDialog.show(activity, null);
            }
        });
    }

    public static void showExitView(final Activity activity, final OnExitCallBack exitCallBack) {
        // Both branches pass the callback as it is, so a null callback behaves like the
        // one-argument form.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (exitCallBack == null) {

                    ChooseExitDialog.show(activity, null);
                } else {
                    ChooseExitDialog.show(activity, exitCallBack);
                }
            }
        });
    }

    /**
     * Set by cacheImg from the exit ad status and read through getShowExitAd.
     */
    private static boolean showExitAd = false;

    public static boolean getShowExitAd() {
        return showExitAd;
    }

    public static void cacheImg(Activity activity) {
        // popStatus 0 marks the exit ad as shown and starts loading its icon into sBitmap; any
        // other status clears the flag but keeps any earlier bitmap.
        ExitGameTask.getExitUrl(activity, new ExitGameTask.GetUrl() {

            @Override
            public void getUrl(PushBean pushBean) {
                if (pushBean.getPopStatus() == 0) {
                    showExitAd = true;
                    ImgUtil.getBitmap4UrlCon(pushBean.getData().getIcon(),
                            new ShowLoginAnimDialog.OnGetBitmapCallBack() {

                                @Override
                                public void getBitmap(Bitmap bitmap) {
                                    if (bitmap != null) {
                                        sBitmap = bitmap;
                                    }
                                }
                            }, activity, 0);
                } else {
                    showExitAd = false;
                }
            }
        });
    }

    public static void setOrientation(Activity activity) {
        // Locks to a sensor orientation matching the current shape. This goes through getInstance,
        // so it may build the singleton with this activity if none exists yet.
        if (GameSDKApi.getInstance(activity).isLandscape()) {
            setActRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setActRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    public static void setActRequestedOrientation(Activity activity, int ror) {

        // 系统版本为8.0或8.1时不指定方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            activity.setRequestedOrientation(ror);
        }
    }

    /**
     * 获取支付的参数
     */
    private String toPayParams(String roleSever, String roleId, String price, String property, String proName, String proDesc, String payCpSign, String cpUid) {
        // The map's keys are renamed for the server, e.g. serverId becomes "serverid" and uId
        // becomes "cpUid". A JSONException gives an empty string.
        JSONObject payParams = new JSONObject();
        try {
            payParams.put("serverid", roleSever);
            payParams.put("roleid", roleId);
            payParams.put("money", price);
            payParams.put("attach", property);
            payParams.put("productname", proName);
            payParams.put("productdesc", proDesc);
            payParams.put("payCpSign", payCpSign);
            payParams.put("cpUid", cpUid);
            return payParams.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void onProviderCreate(Context mContext) {
    }

    /**
     * 切换账号监听
     **/
    public static SwitchAccountListener mSwitchListener;

    /**
     * An instance method that writes the static listener, so the listener outlives this instance.
     */
    public void setSwitchCallback(SwitchAccountListener mSwitchListener) {
        GameSDKApi.mSwitchListener = mSwitchListener;
    }

    private void initWebShowControl(OnlineBean onlineBean) {
        // Runs after every non-null poll answer and first clears the float-web flags. With control
        // status 1, web view type 2 stores the url and jump type and shows a float window, and any
        // other type opens the url in FloatWebActivity with settings built from the screen and
        // view types.
        WebControlBean webControlBean = onlineBean.getWebControlBean();
        restartOnlineData(false, "", 0);
        if (webControlBean != null) {
            if (webControlBean.getStatus() == 1) {
                if (webControlBean.getWebViewType() != 2) {
                    FloatWebActivity.Settings settings = Util.getWebSettings(webControlBean.getScreenType(), webControlBean.getWebViewType(), "false");

                    //解析url
                    String screenParam = Util.getParamFromUrl(webControlBean.jumpUrl).get("screenParam");


                    // A screenParam of "1" in the url replaces those settings with a centered,
                    // clipped page that cancelling and outside touches can't close.
                    if (!TextUtils.isEmpty(screenParam) && screenParam.equals("1")) {
                        //加黑屏模式
                        settings = FloatWebActivity.Settings.create();
                        settings.isCenter("true").isClip(true).canCancel(false).canFinishTouchOutside(false);
                    }

                    FloatWebActivity.jump(sActivity, webControlBean.getJumpUrl(), settings, false);
                } else {
                    //要加载图片广告
                    int type = webControlBean.getJumpType();
                    String url = webControlBean.getJumpUrl();
                    restartOnlineData(true, url, type);
                    FloatManager.getInstance(sActivity).showFloatWindow(url, type);
                }

            }
        }
    }

    /**
     * 联网先重置
     */
    private void restartAutoUtils() {
        // Called on each login success before the after-login tasks, so flags from an earlier
        // session can't trigger a window.
        AutoJumpUtils.getInstance().setCanShowFloatWeb(false);
        AutoJumpUtils.getInstance().setLoadGroupDetailFinish(false);
        AutoJumpUtils.getInstance().setJumpWebUrl("");
        AutoJumpUtils.getInstance().setJumpWebType(0);
    }


    /**
     * 重置联机状态
     */
    private void restartOnlineData(boolean isShow, String url, int type) {
        // With isShow false, url "" and type 0 it works as a reset; initWebShowControl also uses
        // it to store a picture ad.
        AutoJumpUtils.getInstance().setCanShowFloatWeb(isShow);
        AutoJumpUtils.getInstance().setJumpWebUrl(url);
        AutoJumpUtils.getInstance().setJumpWebType(type);
    }

    //自动跳群
    private void AutoJumpNimGroup() {
        // Shows the float window only when showing is allowed and the stored jump type is 1.
        if (AutoJumpUtils.getInstance().isCanShowFloatWeb() && AutoJumpUtils.getInstance().getJumpWebType() == 1) {
            FloatManager.getInstance(sActivity).showFloatWindow(AutoJumpUtils.getInstance().getJumpWebUrl(), AutoJumpUtils.getInstance().getJumpWebType());
        }

    }

    /**
     * 定时任务
     */
    private IBaseCallBack<OnlineBean> onlineCallBack = new IBaseCallBack<OnlineBean>() {

        @Override
        public void onSuccess(OnlineBean data) {
            if (data == null) {
                return;
            }

            switch (data.getStatus()) {
                case 2:
                    FloatWebActivity.Settings settings = FloatWebActivity.Settings.create().isCenter("true").isClip(true).canCancel(false).canFinishTouchOutside(false);
                    FloatWebActivity.jump(sActivity, Constants.WEBVIEWURL + "/anti/addiction/time/over", settings, false);
                    break;
                case 3:
                    PushMessage.show(sActivity, PushMessage.asTipPushBean(data.getWarnText()), true);
                    break;
                default:
                    LogUtil.getInstance(TAG).e("unknown status!");
                    break;
            }
            initWebShowControl(data);
        }

        @Override
        public void onFail(String msg) {
            LogUtil.getInstance(TAG).e(msg);
        }
    };


    /**
     * 注销定时任务
     */
    public void reMoveOnline() {
        // Cancels pending poll ticks on the handler without logging out or clearing any state.
        if (onlineHandler != null && onlineRunnable != null)
            onlineHandler.removeCallbacks(onlineRunnable);
    }

}
