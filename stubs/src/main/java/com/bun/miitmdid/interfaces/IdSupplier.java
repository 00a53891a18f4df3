/*
 * Stand-in for the device vendors' OAID service (MSA SDK), which is not served by any registry:
 * the identifier supplier the SDK reads the OAID from.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
