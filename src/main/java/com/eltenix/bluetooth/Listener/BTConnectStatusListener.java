/*
 * A single callback that reports a connection state change, passed as one byte.
 */
package com.eltenix.bluetooth.Listener;

public interface BTConnectStatusListener {
    void onNotifyBTConnectStateChange(byte state);
}
