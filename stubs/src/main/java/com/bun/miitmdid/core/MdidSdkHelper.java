/*
 * Stand-in for the device vendors' OAID service (MSA SDK), which is not served by any registry.
 * No vendor identifier service runs here, so every device is reported as not supported.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** The service's code for "this device is not supported". */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /**
     * Always reports unsupported; the real SDK asks the vendor service.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
