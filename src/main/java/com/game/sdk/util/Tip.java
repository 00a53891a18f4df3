/*
 * Fixed player-facing texts for a failed network connection and a finished copy.
 */
package com.game.sdk.util;

public class Tip {
    public static final String NET_WORSE = "网络连接失败，请检查网络";
    public static final String COPY_SUCC = "复制成功";
}
