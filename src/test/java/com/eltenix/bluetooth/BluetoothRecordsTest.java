/*
 * Checks that the two Bluetooth record types come back with the same field values after being
 * written to and read back from an Android Parcel. Robolectric provides Parcel on the JVM. One
 * helper does the write, rewind and read cycle, and the single test fills a few fields of each
 * record, copies it through that helper and compares the fields one by one.
 */
package com.eltenix.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltenix.bluetooth.lib.BluetoothDeviceData;
import com.eltenix.bluetooth.lib.BluetoothPhoneBookData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothRecordsTest {

    /**
     * Writes the value with flags 0, rewinds, rebuilds a new object through the given creator, and
     * recycles the parcel once the copy is built.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so without this rewind the creator
        // would start reading past everything that was written.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void recordsSurviveAParcelRoundTrip() {
        BluetoothDeviceData device = new BluetoothDeviceData();
        device.setRemote_device_name("Phone");
        device.setRemote_connect_status(3);
        device.setRemote_device_macaddr("00:11:22:33:44:55");
        BluetoothDeviceData deviceCopy = roundTrip(device, BluetoothDeviceData.CREATOR);
        assertEquals("Phone", deviceCopy.getRemote_device_name());
        assertEquals(3, deviceCopy.getRemote_connect_status());
        assertEquals("00:11:22:33:44:55", deviceCopy.getRemote_device_macaddr());

        BluetoothPhoneBookData entry = new BluetoothPhoneBookData();
        entry.setPhoneType(2);
        entry.setPhoneNumber("12345");
        entry.setPhoneBookCallType("missed");
        BluetoothPhoneBookData entryCopy = roundTrip(entry, BluetoothPhoneBookData.CREATOR);
        assertEquals(2, entryCopy.getPhoneType());
        assertEquals("12345", entryCopy.getPhoneNumber());
        // The name was never set before the copy, so it is expected to come back null and not as
        // an empty string.
        assertNull(entryCopy.getPhoneName());
        assertEquals("missed", entryCopy.getPhoneBookCallType());
    }
}
