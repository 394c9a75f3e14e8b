// Stand-in for the MSA OAID SDK's IdSupplier (the SDK is served by no registry here): only getOAID.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
