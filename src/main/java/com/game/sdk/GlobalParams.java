/*
 * Holds one static flag shared process-wide, with no synchronization.
 */
package com.game.sdk;

public class GlobalParams {
    public static boolean isAppLoginNow;
}
