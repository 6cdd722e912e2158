// Stand-in for the MSA OAID SDK (not served): receives the identifiers once they are known.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
