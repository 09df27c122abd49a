/*
 * Callbacks for phone calls: call UI updates with a BluetoothPhoneBookData entry, socket state as
 * an android.os.Message, call time, and service ready or disconnect events.
 */
package com.eltenix.bluetooth.Listener;

import android.os.Message;

import com.eltenix.bluetooth.lib.BluetoothPhoneBookData;

public interface BTPhoneCallListener {
    void onNotifyPhoneCallUI(BluetoothPhoneBookData pbBean);

    void onNotifySocState(Message message);

    void onNotifyPhoneCallTime();

    void onNotifyServiceDisconnect();

    void onNotifyServieReady();

}
