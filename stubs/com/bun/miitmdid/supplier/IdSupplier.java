/* Stand-in for the MSA device-id SDK (not served): hands out the device ids the SDK found. */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();

    void shutDown();
}
