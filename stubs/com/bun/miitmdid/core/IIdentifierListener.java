/* Stand-in for the MSA device-id SDK (not served): receives whether ids are supported, and the ids. */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
