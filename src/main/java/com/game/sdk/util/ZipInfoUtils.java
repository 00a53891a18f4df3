/*
 * Finds the package's channel JSON and loads its guest id, spread channel, channel info and
 * package name into one shared instance. readZipInfo looks first in the "zipCommentInfo" entry of
 * the "config" preferences, then in the APK signing block via SignV2Utils, then in the ZIP comment
 * via ZipChannelKit. It caches the first non-empty file result, so later launches skip the file
 * read. getZipInfo rebuilds JSON from the loaded fields under the same keys that parsing reads.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.game.sdk.util.v2.SignV2Utils;
import com.game.sdk.util.zip.ZipChannelKit;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打包注释解析工具类
 */
public class ZipInfoUtils {
    private static final String TAG = "-----ZipInfoUtils-----";

    /**
     * BUFF fan打包 打包注释中的渠道值的key
     */
    private static final String KEY_FAN_SPREAD_CHANNEL = "buffSpreadChannel";
    /**
     * BUFF fan打包 打包注释中的游客id的key
     */
    private static final String KEY_BUFF_GUEST_ID = "buffGuestId";

    /**
     * FAN 打包注释中的包名的key
     */
    private static final String KEY_FAN_PACKAGE_NAME = "buffPackageName";

    /**
     * fan包渠道包名信息的key
     */
    private static final String KEY_BUFF_CHANNEL_INFO = "buffChannelInfo";

    /**
     * 搬砖包获取包名的key
     */
    private static final String KEY_BT_FAN_PACKAGE_NAME = "package_name";
    private volatile static ZipInfoUtils zipInfoUtils;


    private String buffGuestId = "";
    private String buffSpreadChannel = "";
    private String buffPackageName = "";
    private String buffChannelInfo = "";


    /**
     * Created on the first call and reused afterwards, so fields loaded once are seen by every
     * caller.
     */
    public static ZipInfoUtils getInstance() {
        if (zipInfoUtils == null) {
            zipInfoUtils = new ZipInfoUtils();
        }

        return zipInfoUtils;
    }


    /**
     * 读取zip中的注释内容
     * 这里先读取缓存,如果缓存读取不到,则读取包体注释
     *
     */
    public void readZipInfo(Context context) {

        //如果包名和guestid两个其中一个为空,则继续读取,如果都不为空,不再读取
        if (!Util.isEmpty(buffPackageName) && !Util.isEmpty(buffGuestId)) {
            // Once both package name and guest id are loaded, further calls do nothing; spread
            // channel and channel info do not count toward this check.
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // A cached entry always wins, so later changes to the APK's own data are not read while it
        // stays cached.
        String zipInfo = sp.getString("zipCommentInfo", "");
        if (!TextUtils.isEmpty(zipInfo)) {
            LogUtil.getInstance(TAG).business("读取 缓存中注释的内容: " + zipInfo);
        } else {
            //获取包体v2签名区内容
            File v2ApkFile = SignV2Utils.getInstance().getSelfApkPath();
            //V2包体
            if (SignV2Utils.getInstance().apkV2Sign(v2ApkFile)) {
                // getInfoInSignArea returns null when the signing block holds no readable entry.
                zipInfo = SignV2Utils.getInstance().getInfoInSignArea(v2ApkFile);
                LogUtil.getInstance(TAG).business("读取 包体v2签名区的内容: " + zipInfo);
            }

            if (!Util.isEmpty(zipInfo)) {
                sp.edit().putString("zipCommentInfo", zipInfo).apply();
                LogUtil.getInstance(TAG).business("缓存包体V2的签名区的内容: " + zipInfo);
            } else {
                //非V2包或签名区无内容时直接读取包体注释
                String apkPath = ZipChannelKit.getPackagePath(context);
                // Reached when the signing block gave nothing; a non-empty comment is cached the
                // same way.
                zipInfo = ZipChannelKit.getZipComment(apkPath);
                //先缓存渠道信息，下次不再读取打包注释
                if (!TextUtils.isEmpty(zipInfo)) {
                    sp.edit().putString("zipCommentInfo", zipInfo).apply();
                    LogUtil.getInstance(TAG).business("读取 包体注释的内容: " + zipInfo);
                }
            }
        }

        if (!Util.isEmpty(zipInfo)) {
            // With no string from any source, parsing is skipped and all fields keep their
            // previous values.
            parseZipInfo(zipInfo);
        } else {
            LogUtil.getInstance(TAG).business("包体注释的内容为空: " + zipInfo);
        }
    }

    /**
     * 获取包信息json串成功后再解析
     */
    private void parseZipInfo(String zipInfo) {

        try {
            // A malformed string throws here before any field is assigned, so all four fields keep
            // their previous values.
            JSONObject json = new JSONObject(zipInfo);
            // optString returns "" for an absent key, so valid JSON that lacks a key clears the
            // earlier value.
            buffGuestId = json.optString(KEY_BUFF_GUEST_ID);
            buffSpreadChannel = json.optString(KEY_FAN_SPREAD_CHANNEL);
            buffChannelInfo = json.optString(KEY_BUFF_CHANNEL_INFO);

            //获取包名
            // The package-name key depends on Util.isBTFAN(). getZipInfo() picks the same key, so
            // its output parses back here.
            if (Util.isBTFAN()) {
                buffPackageName = json.optString(KEY_BT_FAN_PACKAGE_NAME);
            } else {
                buffPackageName = json.optString(KEY_FAN_PACKAGE_NAME);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.getInstance(TAG).e("zip注释读取失败 = " + e.toString());
        }
    }

    public String getBuffSpreadChannel() {
        return buffSpreadChannel;
    }

    public String getBuffGuestId() {
        return buffGuestId;
    }

    public String getBuffPackageName() {
        return buffPackageName;
    }


    public String getBuffChannelInfo() {
        return buffChannelInfo;
    }


    /**
     * 根据存储的参数,拼接zip
     */
    public String getZipInfo() {
        //参数不全,直接返回空值
        if (Util.isEmpty(buffGuestId)
                || Util.isEmpty(buffPackageName)) {
            // Only guest id and package name are required; spread channel and channel info may be
            // empty.
            return "";
        }

        // For guest id "g1", package name "p" and empty channel fields, with Util.isBTFAN() false,
        // the result holds buffGuestId "g1", buffSpreadChannel "", buffChannelInfo "" and
        // buffPackageName "p"; key order in the output string is not fixed.
        JSONObject zipInfoJson = new JSONObject();
        try {
            zipInfoJson.put(KEY_BUFF_GUEST_ID, buffGuestId);
            zipInfoJson.put(KEY_FAN_SPREAD_CHANNEL, buffSpreadChannel);
            zipInfoJson.put(KEY_BUFF_CHANNEL_INFO, buffChannelInfo);

            if (Util.isBTFAN()) {
                zipInfoJson.put(KEY_BT_FAN_PACKAGE_NAME, buffPackageName);
            } else {
                zipInfoJson.put(KEY_FAN_PACKAGE_NAME, buffPackageName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return zipInfoJson.toString();
    }


}
