/*
 * Stand-in for walle's channel reader (not served by any registry).
 * SKELETON: to be written (issue 7)
 */
package com.meituan.android.walle;

import java.io.File;

public class ChannelReader {
    public static ChannelInfo get(File apkFile) {
        return null;
    }
}
