/*
 * The tests expect code 0 with "success", or -1 with an error and empty OAID.
 */
package com.base.oaid;

/**
 * Receives every outcome of {@link IdsManager#getIds}. elapsed is in nanoseconds.
 */
public interface OaidCallback {
    void onResult(int code, String msg, String oaid, long elapsed);
}
