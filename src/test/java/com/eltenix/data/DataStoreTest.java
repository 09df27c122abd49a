/*
 * Tests the property-backed settings store: its defaults and read-back, a lock that blocks writes
 * except the upgrade flag, and the debug flags read from a system property.
 */
package com.eltenix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import com.eltenix.common.LogDebug;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    /**
     * Disable is static state, so the store is enabled again after each test to keep a lock from
     * carrying into later tests.
     */
    @After
    public void unlock() {
        DataStore.Enable();
    }

    @Test
    public void propertiesAreStoredAndReadBackWithTheirDefaults() {
        assertEquals(DataStore.SHUTDOWN_DELAY, DataStore.getShutdownDelay());
        // An unset GPS path reads back as the literal string "null".
        assertEquals("null", DataStore.getGpsPath());
        assertTrue(DataStore.isBackCarMute());
        DataStore.setLastSource("fm");
        assertEquals("fm", DataStore.getLastSource());
        DataStore.setUpgrade(true);
        assertTrue(DataStore.isUnderUpgrade());
        DataStore.setUpgrade(false);
        assertFalse(DataStore.isUnderUpgrade());
        DataStore.disableTouchKey();
        assertFalse(DataStore.isSupportTouchKey());
    }

    @Test
    public void aLockedStoreKeepsItsValuesButUpgradeStillWrites() {
        DataStore.setLastSource("music");
        // While disabled, setLastSource is ignored and the earlier value stays, but setUpgrade
        // still writes.
        DataStore.Disable();
        DataStore.setLastSource("fm");
        DataStore.setUpgrade(true);
        assertEquals("music", DataStore.getLastSource());
        assertTrue(DataStore.isUnderUpgrade());
    }

    @Test
    public void debugBitsFollowThePropertyAfterAnUpdate() {
        // 18 is 2 + 16, two set bits, and of the four flags checked, only read and message
        // debugging are expected on.
        SystemProperties.set(LogDebug.PROPERTY_DEBUG, "18");
        LogDebug.updateDebug();
        assertTrue(LogDebug.IS_DEBUG_READ());
        assertTrue(LogDebug.IS_DEBUG_JAC_MSG());
        assertFalse(LogDebug.IS_DEBUG_WRITE());
        assertFalse(LogDebug.IS_DEBUG_ICS());
        SystemProperties.set(LogDebug.PROPERTY_DEBUG, "0");
        // The flags change only when updateDebug rereads the property, so it is called again after
        // setting 0.
        LogDebug.updateDebug();
        assertFalse(LogDebug.IS_DEBUG_READ());
    }
}
