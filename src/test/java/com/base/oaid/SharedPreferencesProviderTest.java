/*
 * Round-trips one value of each supported type through SharedPreferencesProvider, then checks that
 * remove drops one key and clear drops all of them, with each getter falling back to its default.
 */
package com.base.oaid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesProviderTest {

    @Test
    public void putsReadsRemovesAndClearsTypedValues() {
        SharedPreferencesProvider provider =
                new SharedPreferencesProvider(RuntimeEnvironment.getApplication());
        Set<String> set = Collections.singleton("a");
        provider.putInt("int", 7);
        provider.putLong("long", 8L);
        provider.putFloat("float", 1.5f);
        provider.putBoolean("bool", true);
        provider.putStringSet("set", set);
        provider.putString("string", "s");

        // The getters return boxed values, so the expected values are boxed too and assertEquals
        // compares objects.
        assertEquals(Integer.valueOf(7), provider.getInt("int", 0));
        assertEquals(Long.valueOf(8L), provider.getLong("long", 0L));
        assertEquals(Float.valueOf(1.5f), provider.getFloat("float", 0f));
        assertEquals(Boolean.TRUE, provider.getBoolean("bool", false));
        assertEquals(set, provider.getStringSet("set", null));
        assertEquals("s", provider.getString("string", "none"));

        provider.remove("string");
        // After remove, the default comes back.
        assertEquals("none", provider.getString("string", "none"));
        provider.clear();
        // The 0 here is the default, since clear dropped the stored 7.
        assertEquals(Integer.valueOf(0), provider.getInt("int", 0));
    }
}
