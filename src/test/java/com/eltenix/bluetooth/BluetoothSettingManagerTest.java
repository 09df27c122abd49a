/*
 * Drives the Bluetooth setting manager through a whole session under Robolectric: switch on, scan,
 * connect, disconnect, unpair, rename and switch off. One listener records the switch and scan
 * events in order and keeps the latest paired and unpaired lists it reports. A second listener
 * collects each connect-state byte. Each step that expects callbacks is followed by idling the
 * main looper, and only then are the recorded values checked.
 */
package com.eltenix.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.eltenix.bluetooth.Listener.BTSettingListener;
import com.eltenix.bluetooth.lib.BluetoothDeviceData;
import com.eltenix.bluetooth.lib.BluetoothSetClass;
import com.eltenix.bluetooth.lib.BluetoothSettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothSettingManagerTest {

    private final List<String> events = new ArrayList<>();
    /**
     * Replaced, not appended to, by each update callback, so the paired and unpaired fields hold
     * only the most recent list reported.
     */
    private List<BluetoothDeviceData> paired = new ArrayList<>();
    private List<BluetoothDeviceData> unpaired = new ArrayList<>();

    /**
     * Runs every message already queued on the main looper, so callbacks posted there have run
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> addresses(List<BluetoothDeviceData> devices) {
        List<String> list = new ArrayList<>();
        for (BluetoothDeviceData device : devices) {
            list.add(device.getRemote_device_macaddr());
        }
        return list;
    }

    private final BTSettingListener listener = new BTSettingListener() {
        public void onNotifyBTSwitchStateOn() { events.add("on"); }
        public void onNotifyBTSwitchStateOff() { events.add("off"); }
        public void onNotifyOnUpdateUIPairedList(List<BluetoothDeviceData> lists) { paired = lists; }
        public void onNotifyOnUpdateUIUnpairedList(List<BluetoothDeviceData> lists) { unpaired = lists; }
        public void onNotifyScanDeviceStart() { events.add("scan start"); }
        public void onNotifyScanDeviceEnd() { events.add("scan end"); }
    };

    @Test
    public void settingsRunOverTheBluetoothService() {
        Context context = RuntimeEnvironment.getApplication();
        // The two remote devices are added before the manager exists, so a later scan has exactly
        // these two to find, in this order.
        BluetoothSetClass.addRemoteDevice("Phone", "00:00:00:00:00:01");
        BluetoothSetClass.addRemoteDevice("Pad", "00:00:00:00:00:02");
        BluetoothSettingManager manager = BluetoothSettingManager.getBluetoothSettingManager(context);
        manager.registerBTSettingListener(listener);
        List<Byte> states = new ArrayList<>();
        manager.setBTConnectStatusListener(states::add);
        idle();
        // Bluetooth starts switched off, before any open call.
        assertFalse(manager.isBTOn());

        manager.openBluetooth();
        manager.startSearch();
        idle();
        assertTrue(manager.isBTOn());
        // Opening and then searching yields the on event followed by scan start and scan end, and
        // both devices land in the unpaired list in the order they were added.
        assertEquals(List.of("on", "scan start", "scan end"), events);
        assertEquals(List.of("00:00:00:00:00:01", "00:00:00:00:00:02"), addresses(unpaired));

        manager.connectDevice("00:00:00:00:00:01");
        idle();
        // Connecting moves the device from the unpaired to the paired list, makes connected the
        // last reported state, and stores its address as the history device.
        assertEquals(List.of("00:00:00:00:00:01"), addresses(paired));
        assertEquals(List.of("00:00:00:00:00:02"), addresses(unpaired));
        assertTrue(manager.isConnect());
        assertEquals(BluetoothSettingManager.BT_CONNECT_IS_CONNECTED, (byte) states.get(states.size() - 1));
        assertEquals("00:00:00:00:00:01", manager.getHistoryConnectDeviceAddress());

        manager.disConnectDevice("00:00:00:00:00:01");
        idle();
        assertFalse(manager.isConnect());
        assertEquals(BluetoothSettingManager.BT_CONNECT_IS_NONE, (byte) states.get(states.size() - 1));
        // Disconnecting only drops the connect state back to none; the device stays paired and the
        // other stays unpaired.
        assertEquals(List.of("00:00:00:00:00:01"), addresses(paired));
        assertEquals(List.of("00:00:00:00:00:02"), addresses(unpaired));

        manager.removeDevice("00:00:00:00:00:01");
        idle();
        assertTrue(paired.isEmpty());
        // Removing the pairing empties the paired list and puts the device back among the
        // unpaired, giving two entries again.
        assertEquals(2, unpaired.size());

        manager.setBTName("Car");
        // The name and the auto-connect flag read back at once, with no looper idle needed.
        assertEquals("Car", manager.getBTName());
        manager.setAutoConnect(true);
        assertTrue(manager.getAutoConnect());

        manager.closeBluetooth();
        idle();
        assertFalse(manager.isBTOn());
        assertTrue(events.contains("off"));
        // Switching off reports the off event and clears both device lists.
        assertTrue(paired.isEmpty() && unpaired.isEmpty());
    }
}
