/*
 * Runs IdsManager as an app would, with Robolectric as the device: init once, then getIds three
 * times printing each result, and finally getOAID.
 */
package com.base.oaid.example;

import android.content.Context;
import android.os.Build;

import com.base.oaid.IdsManager;
import com.base.oaid.OaidCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * Does an app's part: Robolectric stands in for the phone. Run it with
 * mvn -q test -Dtest=OaidExample
 */
@RunWith(RobolectricTestRunner.class)
public class OaidExample {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication().getApplicationContext();
        IdsManager manager = IdsManager.getInstance(context);
        // init must come first, because getIds without it fails with code_exception, as
        // IdsManagerTest shows.
        manager.init();
        OaidCallback print = new OaidCallback() {
            @Override
            public void onResult(int code, String msg, String oaid, long elapsed) {
                System.out.println("getIds: code=" + code + " msg=" + msg + " oaid=" + oaid);
            }
        };

        String maker = Build.MANUFACTURER;
        // An unknown maker leaves the stub SDK with no id service, so this first call reports an
        // error.
        ShadowBuild.setManufacturer("unknown");
        manager.getIds(context, print);
        // The maker is restored so the next two calls reach the service, and the last of them
        // reuses the stored id.
        ShadowBuild.setManufacturer(maker);
        manager.getIds(context, print);
        manager.getIds(context, print);
        System.out.println("getOAID: " + manager.getOAID());
    }
}
