/*
 * Writes and reads a Base64-encoded string under the "ajkj_buff" key of the APK signing block's
 * channel map through ChannelWriter and ChannelReader. It also checks for a v2 signature with
 * V2Scheme and locates the app's own installed APK. ZipInfoUtils calls getSelfApkPath, then
 * apkV2Sign, then getInfoInSignArea.
 */
package com.game.sdk.util.v2;

import android.content.pm.ApplicationInfo;
import android.util.Base64;

import com.anjiu.v2_scheme.V2Scheme;
import com.game.sdk.util.ContextManager;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.Util;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;
import com.meituan.android.walle.ChannelWriter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SignV2Utils {

    private static final String TAG = "----SignV2Utils-----";

    private static final String channel_key = "ajkj_buff";

    private volatile static SignV2Utils signUtils;

    /**
     * Created on the first call and reused afterwards.
     */
    public static SignV2Utils getInstance() {
        if (signUtils == null) {
            signUtils = new SignV2Utils();
        }
        return signUtils;
    }

    /**
     * 是否v2签名包
     */
    public boolean apkV2Sign(File apkFile) {
        // Every failure path returns false: a null file, a missing file, no signature, or an
        // exception from V2Scheme.
        if (apkFile == null) {
            LogUtil.getInstance(TAG).e("不是V2签名");
            return false;
        }
        if (apkFile.exists()) {
            try {
                boolean result = V2Scheme.hasSignature(apkFile);
                if (!result) {
                    LogUtil.getInstance(TAG).e("不是V2签名");
                    return false;
                } else if (result) {
                    LogUtil.getInstance(TAG).e("是V2签名");
                    return true;
                }
            } catch (Exception e) {
                LogUtil.getInstance(TAG).e("Exception错误信息 = " + e.toString());
                e.printStackTrace();
            }
        }
        LogUtil.getInstance(TAG).e("不是V2签名");
        return false;
    }

    /**
     * @param apkfile 文件,包名文件
     * @param info    存入的渠道包信息
     */
    public void putInfoInSignArea(File apkfile, String info) {
        try {
            Map<String, String> channelMap = new HashMap<>();
            // NO_WRAP keeps the Base64 text on one line, matching the flag getInfoInSignArea
            // decodes with; getBytes uses the platform charset, UTF-8 on Android, matching the
            // UTF-8 decode there.
            channelMap.put(channel_key, Base64.encodeToString(info.getBytes(), Base64.NO_WRAP));
            // Failures, including a null info, are caught and logged, so the caller gets no sign
            // of whether the write happened.
            ChannelWriter.put(apkfile, null, channelMap);
        } catch (Exception e) {
            LogUtil.getInstance(TAG).e("putInfoInSignArea Exception错误信息 = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 获取包体中签名区域内渠道信息
     *
     * @param apkFile 文件,包名文件
     * @return 渠道信息
     */
    public String getInfoInSignArea(File apkFile) {
        // Stays null when the APK has no channel data or anything throws, since every exception is
        // swallowed below.
        String info = null;

        try {
            ChannelInfo channelInfo = ChannelReader.get(apkFile);
            if (channelInfo != null && channelInfo.getExtraInfo() != null) {
                // The stored value is Base64 of the text, so it is decoded before being returned.
                String inValue = channelInfo.getExtraInfo().get(channel_key);
                info = new String(Base64.decode(inValue, Base64.NO_WRAP), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }


    /**
     * 获取自己包的位置
     */
    public File getSelfApkPath() {
        String selfApkPath = null;
        try {
            ApplicationInfo applicationInfo = ContextManager.getGlobalContext().getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            // sourceDir is the path of the installed base APK, the file whose signing block and
            // ZIP comment are read.
            selfApkPath = applicationInfo.sourceDir;
        } catch (Throwable e) {
            LogUtil.getInstance(TAG).e("获取自身包体位置失败,e = " + e.toString());
        }
        // Null when the path could not be read or is empty, which apkV2Sign treats as not signed.
        return !Util.isEmpty(selfApkPath) ? new File(selfApkPath) : null;
    }
}
