package com.eltenix.bluetooth.lib;

/**
 * Bluetooth music state handed to BTMusicListener.
 */
public class BluetoothMusicData {
}
