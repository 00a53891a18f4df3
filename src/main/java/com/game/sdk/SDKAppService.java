/*
 * Keeps session, device, screen and counter state in static fields that any class can read or
 * write directly, with no synchronization. clean() resets the login flags and the cached user
 * objects, while ids, tokens, device info and counters keep their values.
 */
package com.game.sdk;

import com.game.sdk.bean.BuffInfo;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PhoneDeviceMsg;
import com.game.sdk.domain.YxfUserInfo;

public class SDKAppService {

    public static LogincallBack logincallBack;
    public static DeviceMsg dm;
    public static PhoneDeviceMsg pdm;
    public static boolean isLogin = false;
    public static String agentid;// 渠道号
    public static String appUserId;
    public static String buffAppToken;
    public static String appid;
    public static String gameid;
    /**
     * Starts as an empty string rather than null, like downUrlLocation and tipLink, while the
     * other String fields start as null.
     */
    public static String oaid = "";
    public static BuffPhoneRes preLoadBuffToken;
    public static BuffInfo preLoadBuffInfo;
    public static boolean buffLogin; //bt登录成功
    public static YxfUserInfo yxfUserInfo;
    public static BuffPhoneRes sBuffData; //bt登录信息
    public static GameUserInfo gameUserInfo;
    public static String fanChannel;
    public static long lastLoginTime;
    public static boolean isAutomatic;
    public static String payParams; //上一次支付参数
    /**
     * Package-private, so only classes in com.game.sdk can reach it.
     */
    static boolean applicationCheck;

    public static int screenWidth;
    public static int screenHeight;

    public static int onlineTime;
    public static int popupStatus;
    public static int redNoticesCount; //总红点数量

    public static int click_floatball;
    public static int click_message;
    public static int click_strategy;
    public static int click_packages;
    public static int click_account;
    public static int click_pay;
    public static int click_service;

    public static int popup_id;
    public static int closeStatus;

    public static String downUrlLocation = "";
    public static final int versionNumber = 50;
    public static String tipLink = "";

    /**
     * Sets both login flags to false and nulls four cached objects; sBuffData, buffAppToken and
     * appUserId keep their values.
     */
    public static void clean(){
        isLogin = false;
        buffLogin = false;
        preLoadBuffInfo = null;
        preLoadBuffToken = null;
        yxfUserInfo = null;
        gameUserInfo = null;
    }
}
