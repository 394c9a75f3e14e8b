/*
 * Checks IdsManager under Robolectric against the stub SDK, whose id service exists only when the
 * manufacturer is known. Each test starts from a fresh singleton, drives init and getIds, and
 * reads the outcome from Answer, which keeps only the last code, message and OAID it was given.
 * The tests cover fetching and storing, reuse of a cached id without a service, unsupported
 * devices, getIds before init, and each supplier answer passed to OnSupport.
 */
package com.base.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bun.miitmdid.interfaces.IdSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IdsManagerTest {
    private Application app;
    private IdsManager manager;
    private final Answer answer = new Answer();

    static class Answer implements OaidCallback {
        int code;
        String msg;
        String oaid;

        @Override
        public void onResult(int code, String msg, String oaid, long elapsed) {
            this.code = code;
            this.msg = msg;
            this.oaid = oaid;
        }
    }

    @Before
    public void setUp() {
        // The static field manager holds the singleton, so clearing it keeps getInstance from
        // handing back an instance left by an earlier test.
        ReflectionHelpers.setStaticField(IdsManager.class, "manager", null);
        app = RuntimeEnvironment.getApplication();
        manager = IdsManager.getInstance(app);
    }

    private SharedPreferences prefs() {
        // This is the file IdsManager stores the OAID in, under the key "oaid".
        return app.getSharedPreferences("game_oaid", Context.MODE_PRIVATE);
    }

    private void assertAnswer(int code, String msg, String oaid) {
        assertEquals(msg, answer.msg);
        assertEquals(code, answer.code);
        assertEquals(oaid, answer.oaid);
    }

    @Test
    public void fetchesStoresAndReusesTheDeviceOaid() {
        manager.init();
        manager.getIds(app, answer);
        String oaid = answer.oaid;
        // The stub hands out a random UUID, so any non-empty id counts as fetched.
        assertFalse(oaid.isEmpty());
        assertAnswer(0, "success", oaid);
        assertEquals(oaid, prefs().getString("oaid", null));
        assertEquals(oaid, manager.getOAID());

        // Clearing the field proves that the second getIds sends the OAID again, and that it is
        // the same id.
        answer.oaid = null;
        manager.getIds(app, answer);
        assertAnswer(0, "success", oaid);
    }

    @Test
    public void loadsTheCachedOaidEvenWithoutAnIdService() {
        // commit writes synchronously, so the value is in place before init loads it.
        prefs().edit().putString("oaid", "cached-id").commit();
        // With an unknown maker the stub reports no support, so the id can only come from the
        // cache.
        ShadowBuild.setManufacturer("unknown");
        manager.init();
        assertEquals("cached-id", manager.getOAID());
        manager.getIds(app, answer);
        assertAnswer(0, "success", "cached-id");
    }

    @Test
    public void reportsUnsupportedDevices() {
        manager.init();
        ShadowBuild.setManufacturer("unknown");
        manager.getIds(app, answer);
        assertAnswer(-1, "init_error_manufacturer_nosupport", "");

        int sdk = Build.VERSION.SDK_INT;
        // At SDK level 27 the test expects the device error, not the maker error.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            manager.getIds(app, answer);
        } finally {
            // The level is restored in finally, so a failing call cannot leave SDK_INT changed for
            // later tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertAnswer(-1, "init_error_device_nosupport", "");
    }

    @Test
    public void getIdsWithoutInitIsAnExceptionAndStoresNothing() {
        // There is no init call here, so a failure with nothing stored is expected.
        manager.getIds(app, answer);
        assertEquals(-1, answer.code);
        assertEquals("code_exception", answer.msg);
        assertNull(prefs().getString("oaid", null));
    }

    @Test
    public void reportsWhatTheSupplierLacks() {
        manager.init();
        ShadowBuild.setManufacturer("unknown");
        // This call hands answer to the manager, so the direct OnSupport calls below report into
        // it, as the SDK's listener would.
        manager.getIds(app, answer);

        manager.OnSupport(true, null);
        assertAnswer(-1, "supplier_is_null", "");
        IdSupplier empty = new IdSupplier() {
            @Override
            public String getOAID() {
                return "";
            }
        };
        // isSupport false gives the device error even though a supplier is given.
        manager.OnSupport(false, empty);
        assertAnswer(-1, "init_error_device_nosupport", "");
        // An empty OAID from a supported supplier is treated as missing.
        manager.OnSupport(true, empty);
        assertAnswer(-1, "oaid_is_null", "");
        // None of these failures stores an id.
        assertNull(prefs().getString("oaid", null));
    }
}
