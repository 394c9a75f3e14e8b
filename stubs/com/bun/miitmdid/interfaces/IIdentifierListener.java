// Stand-in for the MSA OAID SDK's IIdentifierListener (the SDK is served by no registry here).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
