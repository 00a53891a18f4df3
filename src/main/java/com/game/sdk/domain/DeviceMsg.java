/*
 * Holds device and network details for a request: android id, model, IP, user agent, network type
 * and a device code. It only stores values; nothing here reads them from the system.
 */
package com.game.sdk.domain;

public class DeviceMsg {
    public String android_id;//区分操作系统的所有设备 ,android_id
    public String deviceinfo;//设备型号
    public String userip;//登录IP
    /**
     * "aa" and device 2 remain only when the no-argument constructor is used and no setter or
     * field write replaces them.
     */
    public String userua = "aa";//user-agent
    public String netType;//网络类型
    public int device = 2;//设备

    /**
     * Only getTAG reads this constant.
     */
    private static final String TAG = "-----DeviceMsg-----";
    public DeviceMsg() {
    }

    /**
     * Leaves android_id and netType null. android_id can be set through setAndroid_id or the
     * public field, but netType has no setter and must be written to the field directly.
     */
    public DeviceMsg(String deviceinfo, int device, String userip, String userua) {
        this.deviceinfo = deviceinfo;
        this.device = device;
        this.userip = userip;
        this.userua = userua;
    }

    @Override
    public String toString() {
        // Prints all six data fields, including netType, which has no getter.
        return "DeviceMsg{" +
                ", android_id='" + android_id + '\'' +
                ", deviceinfo='" + deviceinfo + '\'' +
                ", userip='" + userip + '\'' +
                ", userua='" + userua + '\'' +
                ", netType='" + netType + '\'' +
                ", device=" + device +
                '}';
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getDeviceinfo() {
        return deviceinfo;
    }

    public void setDeviceinfo(String deviceinfo) {
        this.deviceinfo = deviceinfo;
    }

    public String getUserip() {
        return userip;
    }

    public void setUserip(String userip) {
        this.userip = userip;
    }

    public String getUserua() {
        return userua;
    }

    public void setUserua(String userua) {
        this.userua = userua;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public static String getTAG() {
        return TAG;
    }
}
