/*
 * Tests the manager that reads and writes global data through typed getters and setters. The
 * constructor takes a table name and an optional handler, and with a handler each change in that
 * table is reported to it as a message.
 */
package com.eltenix.globallib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;


import com.eltenix.globallib.contentprovider.ContentData;
import com.eltenix.globallib.globaldatamanager.GlobaldataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlobaldataManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsTheDefaultRowsAndReadsBackWhatItSets() {
        // A null handler is passed, since this test only reads and writes values.
        GlobaldataManager manager = new GlobaldataManager(context, null, ContentData.TAB_COMMON_SETTINGS);
        // Before any setter runs, these read the default rows: 10, 0, 0, "HeadUnit" and false.
        assertEquals(10, manager.getCommNaviMix());
        assertEquals(0, manager.getBass());
        assertEquals(0, manager.getBTConnectState());
        assertEquals("HeadUnit", manager.getBTName());
        assertFalse(manager.getBTIsDiscoverying());

        manager.setTreble(-4);
        manager.setBalanceFade(3);
        manager.setBTIsDiscoverying(true);
        manager.setBTName("Car");
        assertEquals(-4, manager.getTreble());
        assertEquals(3, manager.getBalanceFade());
        assertTrue(manager.getBTIsDiscoverying());
        assertEquals("Car", manager.getBTName());
    }

    @Test
    public void theObserverOfEachNamedTableTellsTheHandlerTheChangedKey() {
        List<Object> keys = new ArrayList<>();
        // The handler callback collects each message's obj, which carries the key of the changed
        // row.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> keys.add(msg.obj));
        GlobaldataManager manager = new GlobaldataManager(context, handler, ContentData.TAB_COMMON_SETTINGS);
        shadowOf(Looper.getMainLooper()).idle();
        // The six messages match the six default rows of the common settings table.
        assertEquals("every row is reported at registration", 6, keys.size());
        keys.clear();

        manager.setLoudness(-3);
        manager.setBTName("Car");   // CustomeData is not watched
        shadowOf(Looper.getMainLooper()).idle();
        // Only the loudness key arrives after the two setters, because the handler hears changes
        // only to the table given to the constructor.
        assertEquals(List.of(ContentData.Keyword.CommSettingParam.COMM_LOUDNESS), keys);
    }
}
