/*
 * Keeps one shared holder for two flags plus a jump URL and an integer type, created lazily on the
 * first getInstance call; callers set and read the values through plain accessors, so all code in
 * the process sees the same values.
 */
package com.game.sdk.util.web;

public class AutoJumpUtils {
    private boolean loadGroupDetailFinish = false;
    private boolean canShowFloatWeb = false;
    private AutoJumpUtils() {}

    private String jumpWebUrl = "";
    private int jumpWebType = 0;

    /**
     * Volatile so that a thread reading a non-null reference outside the lock sees a fully
     * constructed instance.
     */
    private static volatile AutoJumpUtils jumpUtils;
    public static AutoJumpUtils getInstance() {
        if (jumpUtils == null) {
            synchronized (AutoJumpUtils.class) {
                // Rechecked under the lock so that two threads that both passed the first check
                // create only one instance.
                if (jumpUtils == null) {
                    jumpUtils = new AutoJumpUtils();
                }
            }
        }
        return jumpUtils;
    }

    public boolean isLoadGroupDetailFinish() {
        return loadGroupDetailFinish;
    }

    public void setLoadGroupDetailFinish(boolean loadGroupDetailFinish) {
        this.loadGroupDetailFinish = loadGroupDetailFinish;
    }

    public boolean isCanShowFloatWeb() {
        return canShowFloatWeb;
    }

    public void setCanShowFloatWeb(boolean canShowFloatWeb) {
        this.canShowFloatWeb = canShowFloatWeb;
    }

    public String getJumpWebUrl() {
        return jumpWebUrl;
    }

    public void setJumpWebUrl(String jumpWebUrl) {
        this.jumpWebUrl = jumpWebUrl;
    }

    public int getJumpWebType() {
        return jumpWebType;
    }

    public void setJumpWebType(int jumpWebType) {
        this.jumpWebType = jumpWebType;
    }
}
