/*
 * Callbacks for a contacts download: start, stop, error and finish events, a count, a current
 * index and lists of entries, plus search results that arrive with an int type.
 */
package com.eltenix.bluetooth.Listener;

import com.eltenix.bluetooth.lib.BluetoothPhoneBookData;

import java.util.List;

public interface BTPhonebookListener {
    void onNotifyDownloadContactsIndex(int index);

    void onNotifyDownloadContactsCount(int count);

    void onNotifyDownloadContactsList(List<BluetoothPhoneBookData> list);

    void onNotifySeachContactsList(List<BluetoothPhoneBookData> list, int type);

    void onNotifyDownloadContactsStart();

    void onNotifyDownloadContactsStop();

    void onNotifyDownloadContactsError();

    void onNotifyDownloadContactsFinish();
}
