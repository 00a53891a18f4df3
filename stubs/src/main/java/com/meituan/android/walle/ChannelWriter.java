/*
 * Stand-in for walle's channel writer (not served by any registry).
 * SKELETON: to be written (issue 7)
 */
package com.meituan.android.walle;

import java.io.File;
import java.util.Map;

public class ChannelWriter {
    public static void put(File apkFile, String channel, Map<String, String> extraInfo) throws Exception {
    }
}
