/*
 * Reads and writes single key/value rows of the global-data provider tables, turning each row's
 * stored _data string into an int, byte, boolean or string. The constructor always takes the
 * ContentResolver, and only when a handler is given does it register one observer for each table
 * bit set in tables. Every getter goes through getData, which queries by key and returns null when
 * no cursor or no row comes back, so each typed getter falls back to a fixed default. Every setter
 * goes through setData, which updates the row matching the key with the value's string form.
 */
package com.eltenix.globallib.globaldatamanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.eltenix.globallib.contentprovider.ContentData;
import com.eltenix.globallib.contentprovider.ContentData.Keyword.BluetoothParam;
import com.eltenix.globallib.contentprovider.ContentData.Keyword.CommSettingParam;

/**
 * Typed access to the rows of GlobaldataContentProvider, one row per key. With a handler, the
 * observer of each table named in the TAB_* bits posts the key of every changed row to it.
 */
public class GlobaldataManager {

    /**
     * Shared by the queries, the updates and the observer registration, so it is set before the
     * early return in the constructor.
     */
    private final ContentResolver mContentResolver;

    /**
     * tables is a bit mask of ContentData.TAB_* values; for example, TAB_COMMON_SETTINGS |
     * TAB_VERSION registers exactly two observers, and 0 registers none.
     */
    public GlobaldataManager(Context context, Handler handler, int tables) {
        mContentResolver = context.getContentResolver();
        // Without a handler no observer is registered, but reads and writes still work, as
        // AudioInfoTest relies on when it passes null.
        if (handler == null) {
            return;
        }
        if ((tables & ContentData.TAB_CUSTOME_DATA) != 0) {
            register(ContentData.AllUri.CUSTOME_DATA, new CustomeObserver(context, handler));
        }
        if ((tables & ContentData.TAB_FACTORY_SETTINGS) != 0) {
            register(ContentData.AllUri.FACTORY_SETTINGS, new FactorySettingsObserver(context, handler));
        }
        if ((tables & ContentData.TAB_COMMON_SETTINGS) != 0) {
            register(ContentData.AllUri.COMMON_SETTINGS, new CommonSettingsObserver(context, handler));
        }
        if ((tables & ContentData.TAB_LAST_MEMORY) != 0) {
            register(ContentData.AllUri.LAST_MEMORY, new LastMemoryObserver(context, handler));
        }
        if ((tables & ContentData.TAB_VERSION) != 0) {
            register(ContentData.AllUri.VERSION, new VersionObserver(context, handler));
        }
        if ((tables & ContentData.TAB_DEV_STS) != 0) {
            register(ContentData.AllUri.DEV_STS, new DevStsObserver(context, handler));
        }
        if ((tables & ContentData.TAB_MEDIA_INFO) != 0) {
            register(ContentData.AllUri.MEDIA_INFO, new MediaInfoObserver(context, handler));
        }
    }

    private void register(Uri uri, ContentObserver observer) {
        // Passing true for notifyForDescendants means changes to URIs under the table URI also
        // reach the observer, not only changes to the table URI itself.
        mContentResolver.registerContentObserver(uri, true, observer);
    }

    /**
     * The _data of the key's row, or null when there is no such row.
     */
    private String getData(Uri uri, String key) {
        // Selects rows whose key column equals the key, passed as a bound argument; the null
        // projection returns every column.
        Cursor cursor = mContentResolver.query(uri, null, ContentData.KeyName.KEY + "=?",
                new String[]{key}, null);
        // ContentResolver.query can return null, and this is treated the same as a missing row.
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first matching row is read, so when several rows share a key, the first one
            // returned wins.
            return cursor.moveToFirst()
                    ? cursor.getString(cursor.getColumnIndex(ContentData.KeyName.DATA)) : null;
        } finally {
            // Closing in finally releases the cursor even when reading the column throws.
            cursor.close();
        }
    }

    /**
     * Surrounding whitespace is trimmed first, so a stored " 5 " reads as 5; a stored value that
     * is not a number throws NumberFormatException instead of returning def.
     */
    private int getInt(Uri uri, String key, int def) {
        String data = getData(uri, key);
        return data == null ? def : Integer.parseInt(data.trim());
    }

    /**
     * The value goes into the DATA column of rows whose key matches, and the count of updated rows
     * is not checked.
     */
    private void setData(Uri uri, String key, String data) {
        ContentValues values = new ContentValues();
        values.put(ContentData.KeyName.DATA, data);
        mContentResolver.update(uri, values, ContentData.KeyName.KEY + "=?", new String[]{key});
    }

    //---------------CommonSettings
    public int getCommNaviMix() {
        // Returns 10 when the navigation mix row is missing.
        return getInt(ContentData.AllUri.COMMON_SETTINGS, CommSettingParam.COMM_NAVI_MIX_VALUE, 10);
    }

    public int getBalanceFade() {
        return getInt(ContentData.AllUri.COMMON_SETTINGS, CommSettingParam.COMM_BALANCE_FADE, 0);
    }

    public void setBalanceFade(int value) {
        // Stores the decimal string, so -3 is written as "-3" and getInt parses it back to -3.
        setData(ContentData.AllUri.COMMON_SETTINGS, CommSettingParam.COMM_BALANCE_FADE, String.valueOf(value));
    }

    public int getLoudness() {
        return getInt(ContentData.AllUri.COMMON_SETTINGS, CommSettingParam.COMM_LOUDNESS, 0);
    }

    public void setLoudness(int value) {
        setData(ContentData.AllUri.COMMON_SETTINGS, CommSettingParam.COMM_LOUDNESS, String.valueOf(value));
    }

    public int getBass() {
        return getInt(ContentData.AllUri.COMMON_SETTINGS, CommSettingParam.COMM_BASS, 0);
    }

    public void setBass(int value) {
        setData(ContentData.AllUri.COMMON_SETTINGS, CommSettingParam.COMM_BASS, String.valueOf(value));
    }

    public int getMiddle() {
        return getInt(ContentData.AllUri.COMMON_SETTINGS, CommSettingParam.COMM_MIDDLE, 0);
    }

    public void setMiddle(int value) {
        setData(ContentData.AllUri.COMMON_SETTINGS, CommSettingParam.COMM_MIDDLE, String.valueOf(value));
    }

    public int getTreble() {
        return getInt(ContentData.AllUri.COMMON_SETTINGS, CommSettingParam.COMM_TREBLE, 0);
    }

    public void setTreble(int value) {
        setData(ContentData.AllUri.COMMON_SETTINGS, CommSettingParam.COMM_TREBLE, String.valueOf(value));
    }

    //---------------CustomeData
    public byte getBTConnectState() {
        // The cast keeps only the low 8 bits, so a stored 300 reads as 44 (300 - 256).
        return (byte) getInt(ContentData.AllUri.CUSTOME_DATA, BluetoothParam.BT_CONNECT_STATE, 0);
    }

    public String getBTName() {
        // Returns the raw string, or null when there is no row.
        return getData(ContentData.AllUri.CUSTOME_DATA, BluetoothParam.BT_NAME);
    }

    public void setBTName(String name) {
        setData(ContentData.AllUri.CUSTOME_DATA, BluetoothParam.BT_NAME, name);
    }

    public String getBTHisConnectDev() {
        return getData(ContentData.AllUri.CUSTOME_DATA, BluetoothParam.BT_HIS_CONNECT_DEV);
    }

    public boolean getBTIsDiscoverying() {
        // Calling equals on the constant turns a missing row (null) into false.
        return ContentData.BoolValue.TRUE.equals(
                getData(ContentData.AllUri.CUSTOME_DATA, BluetoothParam.BT_IS_DISCOVERING));
    }

    public void setBTIsDiscoverying(boolean discovering) {
        // Writes the same BoolValue constants that getBTIsDiscoverying compares against, so a
        // written value reads back unchanged.
        setData(ContentData.AllUri.CUSTOME_DATA, BluetoothParam.BT_IS_DISCOVERING,
                discovering ? ContentData.BoolValue.TRUE : ContentData.BoolValue.FALSE);
    }
}
