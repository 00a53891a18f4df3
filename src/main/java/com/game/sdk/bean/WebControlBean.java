/*
 * Holds the web-window settings that OnlineBean.parse reads from floatingWindowData. The fields
 * are public and also have getters and setters, so both routes read and change the same values.
 */
package com.game.sdk.bean;

/**
 * 网页窗口控制数据bean
 */

public class WebControlBean {

    public  int status;//控制开关
    public  int webViewType;//窗口类型
    public int jumpType;//跳转类型
    public String jumpUrl;//跳转链接地址
    public int screenType;//屏幕方向

    /**
     * Argument order is status, webViewType, jumpType, jumpUrl, screenType, matching OnlineBean's
     * call; optInt there gives 0 for any missing key, and optString gives an empty jumpUrl.
     */
    public WebControlBean(int status, int webViewType, int jumpType, String jumpUrl, int screenType) {
        this.status = status;
        this.webViewType = webViewType;
        this.jumpType = jumpType;
        this.jumpUrl = jumpUrl;
        this.screenType = screenType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWebViewType() {
        return webViewType;
    }

    public void setWebViewType(int webViewType) {
        this.webViewType = webViewType;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }
}
