/*
 * Callbacks for music playback: an init-success signal, plus ID3 info and play-state updates, both
 * carried in BluetoothMusicData.
 */
package com.eltenix.bluetooth.Listener;

import com.eltenix.bluetooth.lib.BluetoothMusicData;

public interface BTMusicListener {
    void onNotifyBTMusicInitSuccess();

    void onNotifyBTMusicID3Info(BluetoothMusicData bluetoothMusicData);

    void onNotifyBTMusicPlayState(BluetoothMusicData bluetoothMusicData);
}
