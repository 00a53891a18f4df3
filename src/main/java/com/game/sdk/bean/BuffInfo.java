/*
 * Parses a JSON response into a BuffInfo and hands its values to the rest of the SDK through
 * static getters. For guest id, spread channel and package name, a non-empty value from
 * ZipInfoUtils wins over the JSON, both when parsing and when read back. The static getters read
 * SDKAppService.preLoadBuffInfo only when Util.hasPreLoadBuffInfo() reports it present. Otherwise
 * they return an empty string, except getAppUserId, which returns null.
 */
package com.game.sdk.bean;

import android.text.TextUtils;

import com.game.sdk.SDKAppService;
import com.game.sdk.util.Util;
import com.game.sdk.util.ZipInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：Buff返回数据实体
 */

public class BuffInfo {
    public int status;
    public String token;
    private String fanChannel;
    private String appUserId;
    // 电话号码
    private String phone;
    /**
     * Start as empty strings; parse always overwrites them, and optString gives an empty string
     * for a missing key, so they are not null after parse.
     */
    private String buffGuestId = "";
    private String buffSpreadChannel = "";
    private String buffPackageName = "";

    private static final String KEY_STATUS = "status";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_FAN_CHANNEL = "fanChannel";
    private static final String KEY_FAN_APP_USERID = "appUserid";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_BUFF_GUEST_ID = "buffGuestId";
    private static final String KEY_FAN_SPREAD_CHANNEL = "buffSpreadChannel";
    private static final String KEY_FAN_PACKAGE_NAME = "buffPackageName";
    /**
     * Used instead of KEY_FAN_PACKAGE_NAME when Util.isBTFAN() is true, in both parse and
     * getExpandJson, so the key written out matches the key read in.
     */
    private static final String KEY_BT_FAN_PACKAGE_NAME = "package_name";


    /**
     * Throws JSONException only when s is not a JSON object; every field is read with opt*, so a
     * missing key gives 0 for status and an empty string for the rest.
     */
    public static BuffInfo parse(String s) throws JSONException {
        BuffInfo buffInfo = new BuffInfo();
        JSONObject jo = new JSONObject(s);
        buffInfo.status = jo.optInt(KEY_STATUS);
        buffInfo.token = jo.optString(KEY_TOKEN);
        buffInfo.fanChannel = jo.optString(KEY_FAN_CHANNEL);
        buffInfo.appUserId = jo.optString(KEY_FAN_APP_USERID);
        buffInfo.phone = jo.optString(KEY_PHONE);
        // 优先获取传入参数值
        String guestId = ZipInfoUtils.getInstance().getBuffGuestId();
        // Example: if ZipInfoUtils holds guest id "g1" and the JSON holds "g2", buffGuestId
        // becomes "g1"; the JSON value is used only when ZipInfoUtils returns empty.
        if (Util.isEmpty(guestId)) {
            buffInfo.buffGuestId = jo.optString(KEY_BUFF_GUEST_ID);
        } else {
            buffInfo.buffGuestId = guestId;
        }
        // buff推广渠道
        String buffSpreadChannel = ZipInfoUtils.getInstance().getBuffSpreadChannel();
        if (Util.isEmpty(buffSpreadChannel)) {
            buffInfo.buffSpreadChannel = jo.optString(KEY_FAN_SPREAD_CHANNEL);
        } else {
            buffInfo.buffSpreadChannel = buffSpreadChannel;
        }
        // 包名
        String buffPackageName = ZipInfoUtils.getInstance().getBuffPackageName();
        if (Util.isEmpty(buffPackageName)) {
            // Picks the JSON key by Util.isBTFAN(); only one of the two keys is ever read.
            if (Util.isBTFAN()) {
                buffInfo.buffPackageName = jo.optString(KEY_BT_FAN_PACKAGE_NAME);
            } else {
                buffInfo.buffPackageName = jo.optString(KEY_FAN_PACKAGE_NAME);
            }
        } else {
            buffInfo.buffPackageName = buffPackageName;
        }
        return buffInfo;
    }

    /**
     * SDKAppService.fanChannel takes precedence when non-empty, then the preloaded instance, then
     * an empty string.
     */
    public static String getFanChannel() {
        if (!TextUtils.isEmpty(SDKAppService.fanChannel)) {
            return SDKAppService.fanChannel;
        } else if (Util.hasPreLoadBuffInfo()) {
            return SDKAppService.preLoadBuffInfo.fanChannel;
        } else {
            return "";
        }
    }

    public static String getAppUserId() {
        if (!TextUtils.isEmpty(SDKAppService.appUserId)) {
            return SDKAppService.appUserId;
        } else if (Util.hasPreLoadBuffInfo()) {
            return SDKAppService.preLoadBuffInfo.appUserId;
        } else {
            // Unlike the other getters, this returns null rather than an empty string, so callers
            // must check for null.
            return null;
        }
    }

    /**
     * The token has no override source; it comes only from the preloaded instance.
     */
    public static String getBuffToken() {
        if (Util.hasPreLoadBuffInfo()) {
            return SDKAppService.preLoadBuffInfo.token;
        } else {
            return "";
        }
    }

    /**
     * Same precedence as parse: the ZipInfoUtils value, then the preloaded instance, then an empty
     * string.
     */
    public static String getBuffGuestId() {
        String buffGuestId = ZipInfoUtils.getInstance().getBuffGuestId();
        if (!Util.isEmpty(buffGuestId)) {
            return buffGuestId;
        } else if (Util.hasPreLoadBuffInfo()) {
            return SDKAppService.preLoadBuffInfo.buffGuestId;
        } else {
            return "";
        }
    }

    public static String getFanSpreadChannel() {
        String buffSpreadChannel = ZipInfoUtils.getInstance().getBuffSpreadChannel();
        if (!Util.isEmpty(buffSpreadChannel)) {
            return buffSpreadChannel;
        } else if (Util.hasPreLoadBuffInfo()) {
            return SDKAppService.preLoadBuffInfo.buffSpreadChannel;
        } else {
            return "";
        }
    }

    public static String getFanPackageName() {
        String buffPackageName = ZipInfoUtils.getInstance().getBuffPackageName();
        if (!Util.isEmpty(buffPackageName)) {
            return buffPackageName;
        } else if (Util.hasPreLoadBuffInfo()) {
            return SDKAppService.preLoadBuffInfo.buffPackageName;
        } else {
            return "";
        }
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Builds JSON only from the preloaded instance, using the same keys parse reads. It returns
     * "{}" when nothing is preloaded and an empty string if a put throws.
     */
    public static String getExpandJson() {
        JSONObject expandJo = new JSONObject();
        if (Util.hasPreLoadBuffInfo()) {
            try {
                expandJo.put(KEY_BUFF_GUEST_ID, SDKAppService.preLoadBuffInfo.buffGuestId);
                expandJo.put(KEY_FAN_SPREAD_CHANNEL, SDKAppService.preLoadBuffInfo.buffSpreadChannel);
                if (Util.isBTFAN()) {
                    expandJo.put(KEY_BT_FAN_PACKAGE_NAME, SDKAppService.preLoadBuffInfo.buffPackageName);
                } else {
                    expandJo.put(KEY_FAN_PACKAGE_NAME, SDKAppService.preLoadBuffInfo.buffPackageName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return expandJo.toString();
    }


    @Override
    public String toString() {
        // status is an int but is printed inside quotes like the string fields.
        return "BuffInfo{" +
                "status='" + status + '\'' +
                ", token='" + token + '\'' +
                ", fanChannel='" + fanChannel + '\'' +
                ", appUserId='" + appUserId + '\'' +
                ", phone='" + phone + '\'' +
                ", buffGuestId='" + buffGuestId + '\'' +
                ", packageName='" + buffPackageName + '\'' +
                ", spreadChannel='" + buffSpreadChannel + '\'' +
                '}';
    }
}
