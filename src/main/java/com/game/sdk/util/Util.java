/*
 * Static helpers for the SDK: they read the game's app, game and channel ids from the manifest
 * meta-data and from entries inside the installed APK, and store them in SDKAppService's static
 * fields. They also check and mask user input (phones, emails, symbols, emoji), fetch and cache
 * the OAID, check whether Buff login is possible, pick storage and download folders, and parse
 * host addresses and URL query strings. The Buff helpers share state through
 * SDKAppService.preLoadBuffInfo and preLoadBuffToken: checkAndUpdateBuffInfo fills the info, and
 * the has/can/need checks read it. getGameAndAppId must run before code that reads
 * SDKAppService.appid, gameid or agentid.
 */
package com.game.sdk.util;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BuffInfo;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.task.NewLoginNet;
import com.game.sdk.ui.dialog.RequestPermissionDialog;
import com.game.sdk.ui.mainUI.FloatWebActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;

public class Util {

    public Util() {
    }

    /**
     * Builds a throwaway WebView only to read the platform's default user-agent string, logs it
     * and returns it.
     */
    public static String getUserUa(Context context) {
        WebView webview = new WebView(context);
        webview.layout(0, 0, 0, 0);
        String userAgent = webview.getSettings().getUserAgentString();
        LogUtil.getInstance(TAG).d(userAgent);
        return userAgent;
    }

    //appid gameid agentid meta-data
    public static void getGameAndAppId(Context context) {
        // Data flows from the APK to SDKAppService. The channel found inside the APK wins over the
        // YXF_AGENT/SDK_AGENT meta-data. getChannel is tried first, and getZipChannel only when it
        // yields an empty or blank string.
        PackageManager packageManager = context.getPackageManager();
        try {
            String agentid = getChannel(context);
            if (Util.isEmpty(agentid)) {
                agentid = getZipChannel(context);
            }
            LogUtil.getInstance(TAG).d("渠道-----channel = " + agentid);
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = applicationInfo.metaData; // 取出Bundle
            if (data != null) {
                // Bundle.getInt returns 0 for a missing key, so a missing YXF_APPID becomes the
                // string "0". That "0" is what triggers the fallback to SDK_APPID below, and the
                // same holds for the game id.
                String appid = data.getInt("YXF_APPID") + "";
                String gameid = data.getInt("YXF_GAMEID") + "";
                String agent = data.getString("YXF_AGENT");

                if ("0".equals(appid)) {
                    appid = data.getInt("SDK_APPID") + "";
                }

                if ("0".equals(gameid)) {
                    gameid = data.getInt("SDK_GAMEID") + "";
                }

                if (agent == null) {
                    agent = data.getString("SDK_AGENT");
                }

                SDKAppService.appid = appid;
                SDKAppService.gameid = gameid;
                SDKAppService.agentid = agent;

                // Runs after the meta-data agent is stored, so a non-empty APK channel overwrites
                // it. For example, with YXF_AGENT "100" and channel "2001", agentid ends up
                // "2001".
                if (agentid != null && !"".equals(agentid)) {
                    SDKAppService.agentid = agentid;
                }
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    //从apk中 META-INF/gamechannel 开头的文件名读取渠道，取 "_" 后的第二段
    public static String getChannel(Context context) {
        // Starts empty so that, when no matching entry exists or the APK cannot be opened, the
        // split below gives [""] of length 1 and the method returns "".
        String channel = "";
        String strSrcApk = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(strSrcApk);
            Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
            while (zipEntries.hasMoreElements()) {
                String strEntryName = zipEntries.nextElement().getName();
                // Only the first entry whose name starts with this prefix is used. Its whole path
                // is kept and split later.
                if (strEntryName.startsWith("META-INF/gamechannel")) {
                    channel = strEntryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns the second "_" segment. For example, "META-INF/gamechannel_2001" gives "2001",
        // and "META-INF/gamechannel_2001_x" also gives "2001", because later segments are ignored.
        String[] splits = channel.split("_");
        if (splits != null && splits.length >= 2) {
            return splits[1];
        }
        return "";
    }

    public static String getZipChannel(Context context) {
        // readZipInfo must run first so that getBuffChannelInfo has data. The result is cut the
        // same way as in getChannel: the second "_" segment, or "".
        ZipInfoUtils.getInstance().readZipInfo(context);
        String channel = ZipInfoUtils.getInstance().getBuffChannelInfo();
        if (!Util.isEmpty(channel)) {
            String[] splits = channel.split("_");
            if (splits != null && splits.length >= 2) {
                return splits[1];
            }
        }
        return "";
    }

    public static void initAsyncTask(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA); // 取出Bundle
            // Stores the ASYNC_TASK_CONFIG meta-data int globally for BaseNetTask. It is 0 when
            // the key is absent or the package lookup fails.
            BaseNetTask.ASYNC_TASK_CONFIG = applicationInfo.metaData.getInt("ASYNC_TASK_CONFIG", 0);
        } catch (NameNotFoundException e) {
            BaseNetTask.ASYNC_TASK_CONFIG = 0;
            e.printStackTrace();
        }
    }

    public static boolean initOldOaidApplication(Context context) {
        int config = 0;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA); // 取出Bundle
            config = applicationInfo.metaData.getInt("OAID_START_CONFIG", 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // Returns true only when the OAID_START_CONFIG meta-data equals 1. A missing key (0), any
        // other value or a failed lookup gives false.
        return config == 1;
    }

    //是否包含符号
    public static boolean haveCharacter(String s) {
        // Uses find, so a single listed ASCII or full-width punctuation mark anywhere in s makes
        // the result true.
        Pattern p = Pattern
                .compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）_——+|{}【】‘；：”“’。，、？←→Oo●━]");
        Matcher m = p.matcher(s);
        return m.find();
    }

    public static boolean haveCharacter2(String s) {
        // The set matches haveCharacter's, except that an ASCII '.' is not flagged here.
        Pattern p = Pattern
                .compile("[`~!#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）_——+|{}【】‘；：”“’。，、？←→Oo●━]");
        Matcher m = p.matcher(s);
        return m.find();
    }

    public static boolean haveChinese(String s) {
        // Matches any character in the CJK Unified Ideographs range U+4E00 to U+9FA5, so one
        // Chinese character is enough.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(s);
        return m.find();
    }

    public static boolean isNumeric(String str) {
        // With "*" and matches(), the whole string must be digits, and the empty string also
        // counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public static boolean isEnglish(String charaString) {
        // True only for a string of exactly one ASCII letter. "a" passes, while "ab" and "" fail.
        return charaString.matches("[a-zA-Z]");
    }

    public static boolean isPhoneRule(String str) {
        // Any 11-digit string that starts with 1, such as "10000000000", passes this looser check.
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    public static boolean isPhone(String val) {
        // Stricter than isPhoneRule: 11 digits, where the second digit must be one of 3, 4, 5, 6,
        // 7 or 8. For example, "13812345678" passes and "12812345678" fails.
        return Pattern.compile("[1][346758]\\d{9}").matcher(val).matches();
    }

    public static boolean isEmail(String strEmail) {
        // The local part allows letters, digits, "_", "-" and ".". The domain is either a
        // bracketed three-octet prefix or dotted labels, and it ends in a 2 to 4 letter or 1 to 3
        // digit suffix with an optional "]".
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    public static String SpiltEmail(String s) {
        Pattern pattern = Pattern.compile("@");
        String[] rs = pattern.split(s);
        LogUtil.getInstance(TAG).d("rs[0] = " + rs[0]);
        LogUtil.getInstance(TAG).d("rs[1] = " + rs[1]);
        if (rs[0].length() <= 4) {

            if (rs[0].length() > 2) {
                rs[0] = rs[0].substring(0, 2) + "*****";
            }

        } else if (rs[0].length() > 4) {
            rs[0] = rs[0].substring(0, 4) + "*****";
        }

        LogUtil.getInstance(TAG).d("rs[0]-----1  = " + rs[0]);

        String finalS = rs[0] + "@" + rs[1];
        LogUtil.getInstance(TAG).d("finalS = " + finalS);
        return finalS;
    }

    public static String SpiltPhone(String phone) {
        // Keeps the first 3 characters and everything from index 7, putting four asterisks in
        // between. For example, "13812345678" gives "138****5678". The input needs at least 7
        // characters.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean containsEmoji(String source) {
        int len = source.length();
        boolean isEmoji = false;
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // Each UTF-16 char is tested on its own. The halves of a surrogate pair (U+D800 to
            // U+DFFF) fall outside every allowed range, so any emoji or other character above
            // U+FFFF makes this return true.
            if (!isPlainTextCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return isEmoji;
    }

    private static boolean isPlainTextCharacter(char codePoint) {
        // Allowed chars are NUL, tab, LF, CR, U+0020 to U+D7FF and U+E000 to U+FFFD. Because the
        // argument is a char, the last range can never match.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * Builds a 10-character string: one random lowercase letter followed by nine random digits,
     * for example "k038271946".
     */
    public static String initNum() {
        String letters = "abcdefghijklmnopqrstuvwxyz";
        char t = letters.charAt((int) (26 * Math.random()));
        System.out.println("test = " + t);

        String digits = "";
        Random rand = new Random();
        for (int m = 0; m < 9; m++) {
            // nextInt(10) yields 0 to 9, so each appended digit is a single character.
            int randNum = rand.nextInt(9 - 0 + 1);
            digits = digits + String.valueOf(randNum);
        }
        LogUtil.getInstance(TAG).d("test = " + digits);
        char letter = letters.charAt((int) (26 * Math.random()));
        return letter + digits;
    }

    public static String getFileProvideName(Context context) {
        // Returns the package name plus ".provide", for example "com.demo.game.provide", to be
        // used as a FileProvider-style authority.
        return context.getPackageName() + ".provide";
    }

    public static void copyFilesFromAssets(Context context, String oldPath, String newPath) {
        // The callbacks only log, so the caller gets no signal about whether the copy succeeded or
        // failed.
        FileUtils.getInstance(context).copyAssetsToSD(oldPath, newPath).setFileOperateCallback(new FileUtils.FileOperateCallback() {
            @Override
            public void onSuccess() {
                LogUtil.getInstance("copyAssetsToDst").d("copyFilesFromAssets onSuccess");
            }

            @Override
            public void onFailed(String error) {
                LogUtil.getInstance("copyAssetsToDst").d("copyFilesFromAssets onFailed");
            }
        });
    }

    public static String getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Stays "0" when the package lookup fails. Otherwise it holds the integer versionCode as
        // text.
        String versionCode = "0";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode + "";
        } catch (NameNotFoundException e) {

            e.printStackTrace();
        }
        return versionCode;

    }

    /**
     * Returns a depth-first, pre-order list of all descendants: each child comes right before its
     * own subtree. The root view itself is never in the list, and a non-ViewGroup gives an empty
     * list.
     */
    public static List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                //再次 调用本身（递归）
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    /**
     * 检验参数非空
     */
    public static boolean checkPayParam(Context con, String roleid, String money, String serverid, String productname, String productdesc,
                                        String attach, String payCpSign, String uid) {
        // Fields are checked in a fixed order, and the first empty one (null or whitespace only)
        // shows a toast naming it and stops the check. So the user sees at most one message per
        // call.
        if (Util.isEmpty(roleid)) {
            Log.e("checkPayParam", "roleid: " + "为空");
            ToastUtils.showToast(con, "roleid不能为空");
            return false;
        }
        if (Util.isEmpty(money)) {
            Log.e("checkPayParam", "money: " + "为空");
            ToastUtils.showToast(con, "money不能为空");
            return false;
        }
        if (Util.isEmpty(serverid)) {
            Log.e("checkPayParam", "serverid: " + "为空");
            ToastUtils.showToast(con, "serverid不能为空");
            return false;
        }
        if (Util.isEmpty(productname)) {
            Log.e("checkPayParam", "productname: " + "为空");
            ToastUtils.showToast(con, "productname不能为空");
            return false;
        }
        if (Util.isEmpty(productdesc)) {
            Log.e("checkPayParam", "productdesc: " + "为空");
            ToastUtils.showToast(con, "productdesc不能为空");
            return false;
        }
        if (Util.isEmpty(attach)) {
            Log.e("checkPayParam", "attach: " + "为空");
            ToastUtils.showToast(con, "attach不能为空");
            return false;
        }
        if (Util.isEmpty(payCpSign)) {
            Log.e("checkPayParam", "payCpSign: " + "为空");
            ToastUtils.showToast(con, "payCpSign不能为空");
            return false;
        }
        if (Util.isEmpty(uid)) {
            Log.e("checkPayParam", "uid: " + "为空");
            ToastUtils.showToast(con, "uid不能为空");
            return false;
        }
        return true;
    }


    public static boolean isEmpty(String string) {
        if (string == null) {
            return true;
        } else {

            // Trimming makes whitespace-only strings count as empty. For example, "  " returns
            // true.
            string = string.trim();
        }
        return TextUtils.equals("", string)
                || TextUtils.isEmpty(string);

    }

    public static String getMetaConfig(Context con) {
        if (con == null) {
            return "";
        }
        String content = "";
        // Reads the same META-INF/gamechannel entry that getChannel names, but returns its
        // contents decoded as UTF-8 rather than its name. It returns "" when the context is null,
        // no entry matches or the APK cannot be read.
        String strSrcApk = con.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(strSrcApk);
            Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry zipEntry = zipEntries.nextElement();
                String strEntryName = zipEntry.getName();
                if (strEntryName.startsWith("META-INF/gamechannel")) {
                    InputStream is = zipFile.getInputStream(zipEntry);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    try {
                        byte[] buf = new byte[1024];
                        int len;
                        while (-1 != (len = is.read(buf))) {
                            stream.write(buf, 0, len);
                            stream.flush();
                        }
                        content = stream.toString("utf-8");
                        stream.close();
                        is.close();
                        // Stops after the first matching entry. On a read error the content stays
                        // "" and the scan also stops.
                        break;
                    } catch (Exception e) {
                        stream.close();
                        is.close();
                        break;
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        return content;
    }

    /**
     * 当前应用是否处于任务栈顶
     */
    public static Boolean isTopActivity(Context context) throws Exception {
        if (context == null) {
            throw new Exception("context is null.");
        }
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the newest task. It throws when the context is null or no task is
        // returned, and otherwise compares the top activity's package with this app's package.
        List<RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo == null || tasksInfo.isEmpty()) {
            throw new


                    Exception("tasks is null.");
        }
        return packageName.equals(tasksInfo.get(0).topActivity
                .getPackageName());
    }

    public static void getOaid(Context context) {
        // A saved OAID skips the MSA SDK entirely. Otherwise the OAID arrives later through
        // OnSupport, which sets SDKAppService.oaid and saves it, so callers must not expect the
        // field to be set when this method returns.
        String oaid = SpUtil.getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            SDKAppService.oaid = oaid;
            return;
        }

        int nres = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {

                if (supplier == null) {
                    return;
                }
                String supplierOaid = supplier.getOAID();
                if (!TextUtils.isEmpty(supplierOaid)) {
                    SDKAppService.oaid = supplierOaid;
                    //本地保存一份
                    SpUtil.saveOaid(supplierOaid);
                }
            }
        });

        // The SDK's return codes are only logged, using the messages the code pairs with them. No
        // branch changes the control flow.
        switch (nres) {
            case 1008611:
                LogUtil.getInstance(TAG).d("不支持的设备厂商");
                break;
            case 1008612:
                LogUtil.getInstance(TAG).d("不支持的设备");
                break;
            case 1008613:
                LogUtil.getInstance(TAG).d("加载配置文件出错");
                break;
            case 1008614:
                LogUtil.getInstance(TAG).d("获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
                break;
            case 1008615:
                LogUtil.getInstance(TAG).d("反射调用出错");
                break;
            default:
                LogUtil.getInstance(TAG).d("nres = " + nres);
                break;
        }
    }

    public static void checkBuffLogin(Context context, IBaseCallBack<BuffPhoneRes> callback) {
        // Re-reads the Buff info from local storage first. Only a successful parse leads to the
        // network token check with the freshly loaded token.
        if (checkAndUpdateBuffInfo(context)) {
            NewLoginNet.checkBuffToken(SDKAppService.preLoadBuffInfo.token, callback);
        } else {
            callback.onFail("BuffInfo Error");
        }
    }

    public static boolean checkAppExist(Context context, String pkgName) {
        boolean appExist = false;
        if (TextUtils.isEmpty(pkgName))
            return appExist;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is caught as "not present". An empty package name returns false without a
            // lookup.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                appExist = true;
            }
        } catch (NameNotFoundException e) {
            appExist = false;
        }
        return appExist;
    }

    public static boolean canBuffLogin(Context context) {
        // The null check comes first so that preLoadBuffInfo.status is never read on null. Buff
        // login needs the info's status to equal 1 and the Buff app to be installed.
        if (SDKAppService.preLoadBuffInfo == null) {
            return false;
        }
        boolean checkAppInfo = checkAppExist(context, Constants.BUFF_PACKAGE_NAME);
        return hasPreLoadBuffInfo() && SDKAppService.preLoadBuffInfo.status == 1
                && checkAppInfo;
    }


    public static boolean hasPreLoadBuffToken() {
        // A token response counts only when its code equals BuffPhoneRes.CODE_OK.
        return SDKAppService.preLoadBuffToken != null && SDKAppService.preLoadBuffToken.getCode() == BuffPhoneRes.CODE_OK;
    }

    public static boolean hasPreLoadBuffInfo() {
        return SDKAppService.preLoadBuffInfo != null;
    }

    //检查并更新buff信息
    public static boolean checkAndUpdateBuffInfo(Context context) {
        // Returns true only when the stored Buff info is non-empty and parses. On a parse error,
        // preLoadBuffInfo keeps its previous value, because the assignment happens only after
        // BuffInfo.parse returns.
        ZipInfoUtils.getInstance().readZipInfo(context);
        String buffInfo = FileUtils.readBuffInfo(context);
        if (TextUtils.isEmpty(buffInfo)) {
            return false;
        }
        try {
            SDKAppService.preLoadBuffInfo = BuffInfo.parse(buffInfo);
            LogUtil.getInstance(TAG).business("更新本地Buff信息：" + SDKAppService.preLoadBuffInfo);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.getInstance(TAG).business("本地Buff信息解析异常");
        }
        return false;
    }

    //是否需要兼容原先buff登录
    public static boolean needCompatibleBuffInfo() {
        LogUtil.getInstance(TAG).business("兼容本地Buff信息");
        // True when there is no valid preloaded token, Buff info is present and that info has no
        // phone. The log line is written on every call, whatever the result.
        return !hasPreLoadBuffToken() && hasPreLoadBuffInfo() && TextUtils.isEmpty(SDKAppService.preLoadBuffInfo.getPhone());
    }

    public static String getMD5(String content) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8','9', 'a', 'b','c', 'd', 'e', 'f'};
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII content hashes by that
            // encoding. On any exception the method returns null rather than a hash.
            digest.update(content.getBytes());
            byte[] messageDigest = digest.digest();

            char str[] = new char[16 * 2];
            //  表示转换结果中对应的字符位置
            int k = 0;
            //  从第一个字节开始，对 MD5 的每一个字节
            //  转换成 16 进制字符的转换
            for (int i = 0; i < 16; i++) {
                byte b = messageDigest[i];
                // ">>>" binds tighter than "&", so this is (b >>> 4) & 0xf. The mask removes the
                // sign-extended high bits of the negative bytes. For example, byte 0xA3 gives 'a'
                // then '3', and 16 bytes make a 32-character lowercase hex string.
                str[k++] = hexDigits[b >>> 4 & 0xf];//   取字节中高 4 位的数字转换, >>>
                // 为逻辑右移，将符号位一起右移
                str[k++] = hexDigits[b & 0xf];
                //  取字节中低 4 位的数字转换
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isGetGuestIdUrl(String url) {
        // An exact string match against the guest-id URL, while isGetRouteUrl only needs the host
        // API path to appear somewhere in the URL.
        return Constants.GET_GUESTID().equals(url);
    }

    public static boolean isGetRouteUrl(String url) {
        return url.contains(Constants.GET_HOST_API);
    }

    /**
     * 获取存储根目录
     */
    public static String getStorePath() {
        // Prefers the app's external cache when storage is mounted, otherwise the internal cache.
        // If the chosen directory is missing or cannot be read or written, it returns the shared
        // external storage root instead.
        boolean bExternal = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File exStore;
        if (bExternal) {
            exStore = ContextManager.getGlobalContext().getExternalCacheDir();
        } else {
            exStore = ContextManager.getGlobalContext().getCacheDir();
        }
        //判断空间是否准备就绪
        if (exStore == null || !exStore.exists() || !exStore.canRead() || !exStore.canWrite()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return exStore.getAbsolutePath();
        }
    }

    //存储路径是否为空或外置存储根目录
    public static boolean hasRequestStorePermission(String realStorePath) {
        if (isEmpty(realStorePath)) {
            return true;
        }
        // Returns true when the path is empty or equals the external storage root, which is
        // exactly the fallback value getStorePath returns.
        return TextUtils.equals(Environment.getExternalStorageDirectory().getAbsolutePath(), realStorePath.trim());
    }

    //手机存储根目录
    public static String getPhoneRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    //获取下载目录
    public static File getAppDownLoadPath() {
        // When getStorePath gave an app-specific cache folder, downloads go to the app's own
        // external Downloads directory. Otherwise they go to the public Downloads directory.
        boolean hasRequestStore = hasRequestStorePermission(getStorePath());
        if (!hasRequestStore) {
            return ContextManager.getGlobalContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * The only permission checked here is WRITE_EXTERNAL_STORAGE.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * 弹权限框让用户去授权
     *
     */
    public static void requestPermissionDialog(RequestPermissionDialog.OpenPermissionCallback openPermissionCallback) {
        List<String> needPermissionList = new ArrayList<>();
        for (String p : permissions) {
            if (ActivityCompat.checkSelfPermission(GameSDKApi.getAcontext(), p) != PackageManager.PERMISSION_GRANTED) {
                needPermissionList.add(p);
            }
        }

        // The grant decision comes from PermissionHelper. When it reports no permission, the
        // dialog's onOpen maps to agreePermission and onCancel maps to rejectPermission. An
        // already granted permission calls agreePermission right away without a dialog.
        PermissionHelper permissionHelper = new PermissionHelper(true);
        boolean isGrantPermission = permissionHelper.checkPermission(GameSDKApi.getAcontext());
        if (!isGrantPermission) {
            synchronized (Util.class) {
                permissionHelper.requestPermission(GameSDKApi.getAcontext(), new RequestPermissionDialog.RequestPermissionCallback() {

                    @Override
                    public void onOpen() {
                        openPermissionCallback.agreePermission();
                    }

                    @Override
                    public void onCancel() {
                        openPermissionCallback.rejectPermission();
                    }
                });
            }

        } else {
            openPermissionCallback.agreePermission();
        }
    }

    //保存是否弹过权限
    private boolean checkIsOnceRequestPermission() {
        // Uses the "request_permission" flag in the "config" preferences. On API 23 and above, a
        // true rationale result also saves the flag, so later calls see it as already requested.
        SharedPreferences sharedPreferences = GameSDKApi.getAcontext().getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean isRequested = sharedPreferences.getBoolean("request_permission", false);
        boolean isSaveRequest = false;

        if (!isRequested && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isSaveRequest = GameSDKApi.getAcontext().shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (isSaveRequest) {
                saveRequestPermissionStatus();
            }
        }
        return isRequested || isSaveRequest;
    }

    private void saveRequestPermissionStatus() {
        SharedPreferences sharedPreferences = GameSDKApi.getAcontext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("request_permission", true);
        edit.apply();
    }

    public static String dealHostAddress(String address) {
        if (!TextUtils.isEmpty(address)) {
            address = address.trim();
        }
        if (address.startsWith("\"") && address.endsWith("\"")) {
            return dealStringUrl(address.substring(1, address.length() - 1));
        } else if (address.startsWith("\"")) {
            return dealStringUrl(address.substring(1));
        } else if (address.endsWith("\"")) {
            return dealStringUrl(address.substring(0, address.length() - 1));
        } else {
            return dealStringUrl(address);
        }
    }

    private static String dealStringUrl(String url) {
        if (url.endsWith("/")) {
            return url;
        } else {
            // An empty string stays empty instead of becoming "/".
            if (!TextUtils.isEmpty(url)) {
                return url + "/";
            }
        }
        return url;
    }

    public static boolean isBTFAN() {
        return true;
    }

    public static boolean getSwitchAccountMeta(Context context, String key) {
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        boolean result = false;
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Reads a boolean meta-data flag by the given key. It returns false when the key is
            // missing, the context is null or the package lookup fails.
            result = applicationInfo.metaData.getBoolean(key, false);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return result;
    }

    public static FloatWebActivity.Settings getWebSettings(int screenOrientation, int background, String center) {
        String orientation = "s";
        // Orientation 0 maps to "h" and any other value to "s". Background 0 means a transparent
        // background.
        if (screenOrientation == 0) {
            orientation = "h";
        }

        boolean isTransparent = (background == 0);
        return FloatWebActivity.Settings.create()
                .orientation(orientation)
                .setBackgroundTransparent(isTransparent)
                .isCenter(center);
    }

    public static Map<String, String> getParamFromUrl(String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        if (!url.contains("?")) {
            return params;
        }
        // Everything after the first "?" is split on "&", and only pairs that split into exactly
        // two parts on "=" are kept. For example, "x?u=1&t=2&f=" gives {u=1, t=2}, because "f="
        // splits to one part. Values are not URL-decoded, and a repeated key keeps its last value.
        String query = url.substring(url.indexOf("?") + 1);
        String[] values = query.split("&");
        for (String kv : values) {
            String[] p = kv.split("=");
            if (p.length == 2) {
                params.put(p[0], p[1]);
            }
        }
        return params;
    }

    /**
     * The log tag for all LogUtil calls in this class. As a static field, it is set before any of
     * the static methods above can run.
     */
    private static final String TAG = "-----Util-----";
}
