/*
 * Callbacks for Bluetooth settings: the switch turning on or off, a scan starting or ending, and
 * new paired or unpaired device lists as BluetoothDeviceData.
 */
package com.eltenix.bluetooth.Listener;

import com.eltenix.bluetooth.lib.BluetoothDeviceData;

import java.util.List;

public interface BTSettingListener {
    void onNotifyBTSwitchStateOn();

    void onNotifyBTSwitchStateOff();

    void onNotifyOnUpdateUIPairedList(List<BluetoothDeviceData> DeviceLists);

    void onNotifyOnUpdateUIUnpairedList(List<BluetoothDeviceData> DeviceLists);

    void onNotifyScanDeviceStart();

    void onNotifyScanDeviceEnd();
}
