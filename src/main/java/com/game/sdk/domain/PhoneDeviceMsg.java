/*
 * Public fields naming the phone's model, OS, OS version and supplier.
 */
package com.game.sdk.domain;

public class PhoneDeviceMsg {
    public String phoneModel;
    public String phoneOS;
    public String phoneOSVer;
    public String phoneSupplier;
}
