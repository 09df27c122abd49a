/*
 * Stand-in for the client of the head unit's Bluetooth service (a device stack, not part of this
 * project). It keeps one simulated adapter per process: its switch, the remote devices it can
 * find, which of them are bonded or connected, and the auto-connect setting. It reports through
 * onListChangeListener, posted to the main looper, with the codes BluetoothSettingManager handles,
 * and keeps the connect state and the last connected device in CustomeData, as the service does.
 * A run or a test adds the remote devices with addRemoteDevice.
 */
package com.eltenix.bluetooth.lib;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.eltenix.globallib.contentprovider.ContentData;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class BluetoothSetClass {

    public interface onListChangeListener {
        void onListener(int what, int arg1, int arg2);

        void onBTDeviceChange(BluetoothDeviceData blueDeviceData);
    }

    private static final int READY = 0;
    private static final int SWITCHED_ON = 1;
    private static final int SWITCHED_OFF = 3;
    private static final int SCAN_STARTED = 4;
    private static final int SCAN_ENDED = 5;

    private static boolean sOn = false;
    private static boolean sAutoConnect = false;
    private static boolean sPairRequest = false;
    private static final Map<String, String> sRemoteDevices = new LinkedHashMap<>();
    private static final Set<String> sBonded = new LinkedHashSet<>();
    private static String sConnected = null;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private onListChangeListener mListener;
    private Context mContext;

    /**
     * A device in range of the simulated adapter, found by the next scan.
     */
    public static synchronized void addRemoteDevice(String name, String address) {
        sRemoteDevices.put(address, name);
    }

    public void intiBluetoothSet(Context context, onListChangeListener listener) {
        mListener = listener;
        mContext = context;
        writeConnectState();
        report(READY);
    }

    public void deinitBluetoothSet() {
        mListener = null;
    }

    public void openBluetooth() {
        sOn = true;
        writeConnectState();
        report(SWITCHED_ON);
    }

    public void closeBluetooth() {
        sOn = false;
        sConnected = null;
        writeConnectState();
        report(SWITCHED_OFF);
    }

    public int isBluetoothOn() {
        return sOn ? 1 : 0;
    }

    /**
     * Finds every device in range that is not bonded, between scan start and scan end.
     */
    public void startSearch() {
        if (!sOn) {
            return;
        }
        report(SCAN_STARTED);
        for (Map.Entry<String, String> device : snapshot().entrySet()) {
            if (!sBonded.contains(device.getKey())) {
                report(device.getKey(), BluetoothSettingManager.BLUETOOTH_DEVICE_NOBOND);
            }
        }
        report(SCAN_ENDED);
    }

    public void stopSearch() {
        report(SCAN_ENDED);
    }

    /**
     * Bonds the device when it is not yet bonded, then connects it.
     */
    public void connectDevice(String address) {
        if (!sOn || !sRemoteDevices.containsKey(address)) {
            return;
        }
        if (sBonded.add(address)) {
            report(address, BluetoothSettingManager.BLUETOOTH_DEVICE_BONDED);
        }
        sConnected = address;
        write(ContentData.Keyword.BluetoothParam.BT_HIS_CONNECT_DEV, address);
        writeConnectState();
        report(address, BluetoothSettingManager.BLUETOOTH_DEVICE_STATE_CONNECT);
    }

    public void disConnectDevice(String address) {
        if (address != null && address.equals(sConnected)) {
            sConnected = null;
            writeConnectState();
            report(address, BluetoothSettingManager.BLUETOOTH_DEVICE_STATE_DISCONNECT);
        }
    }

    public void removeDevice(String address) {
        if (sBonded.remove(address)) {
            if (address.equals(sConnected)) {
                sConnected = null;
            }
            writeConnectState();
            report(address, BluetoothSettingManager.BLUETOOTH_DEVICE_NOBOND);
        }
    }

    public void getBondDevice() {
        for (String address : sBonded) {
            report(address, address.equals(sConnected)
                    ? BluetoothSettingManager.BLUETOOTH_DEVICE_STATE_CONNECT
                    : BluetoothSettingManager.BLUETOOTH_DEVICE_BONDED);
        }
    }

    public void setPairRequest(boolean flag) {
        sPairRequest = flag;
    }

    public void setAutoConnect(boolean flag) {
        sAutoConnect = flag;
    }

    public boolean getAutoConnect() {
        return sAutoConnect;
    }

    /**
     * The connect state as BluetoothSettingManager's BT_CONNECT_IS_* constants mean it.
     */
    private void writeConnectState() {
        byte state = !sOn ? BluetoothSettingManager.BT_CONNECT_IS_CLOSE
                : sConnected == null ? BluetoothSettingManager.BT_CONNECT_IS_NONE
                : BluetoothSettingManager.BT_CONNECT_IS_CONNECTED;
        write(ContentData.Keyword.BluetoothParam.BT_CONNECT_STATE, String.valueOf(state));
    }

    private void write(String key, String data) {
        ContentValues values = new ContentValues();
        values.put(ContentData.KeyName.DATA, data);
        mContext.getContentResolver().update(ContentData.AllUri.CUSTOME_DATA, values,
                ContentData.KeyName.KEY + "=?", new String[]{key});
    }

    private static synchronized Map<String, String> snapshot() {
        return new LinkedHashMap<>(sRemoteDevices);
    }

    private void report(final int what) {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onListener(what, 0, 0);
            }
        });
    }

    private void report(String address, int state) {
        final BluetoothDeviceData data = new BluetoothDeviceData();
        data.setRemote_device_macaddr(address);
        data.setRemote_device_name(sRemoteDevices.get(address));
        data.setRemote_connect_status(state);
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onBTDeviceChange(data);
            }
        });
    }
}
