// Stand-in for the MSA OAID SDK and the phone maker's id service behind it, which no registry
// serves and which only a real device has. A device that reports no maker has no id service;
// any other device has one anonymous id, made the first time it is asked and kept for the process.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    private static final int MANUFACTURER_NOSUPPORT = 1008611;
    private static final int RESULT_IN_LISTENER = 1008614;

    private static String deviceOaid;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String maker = Build.MANUFACTURER;
        if (TextUtils.isEmpty(maker) || "unknown".equalsIgnoreCase(maker)) {
            return MANUFACTURER_NOSUPPORT;
        }
        final String oaid = deviceOaid();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return RESULT_IN_LISTENER;
    }

    private static synchronized String deviceOaid() {
        if (deviceOaid == null) {
            deviceOaid = UUID.randomUUID().toString();
        }
        return deviceOaid;
    }
}
