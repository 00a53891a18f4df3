/*
 * Stand-in for the device vendors' OAID service (MSA SDK): told whether the device supports the
 * identifier service, with the supplier when it does.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
