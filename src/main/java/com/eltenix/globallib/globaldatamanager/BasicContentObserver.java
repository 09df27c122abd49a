/*
 * Watches one content-provider table, chosen by the subclass through getmCursor, and posts a
 * Handler message carrying the key of each row whose data changes. The constructor first copies
 * every key/data pair into a map, then sends a message for every row, so the receiver sees the
 * full table once. On each onChange the table is queried again and compared with the map. Rows
 * whose data differs are sent, and the map is updated with the new value.
 */
package com.eltenix.globallib.globaldatamanager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.eltenix.globallib.contentprovider.ContentData;

import java.util.HashMap;
import java.util.Map;

public abstract class BasicContentObserver extends ContentObserver
{
    protected ContentResolver mContentResolver;

    private Handler mHandler;

    /**
     * Last known data per key. It is filled by getMap and by every sendMessage, and read by
     * notifyDif.
     */
    private Map<String, String> mMap = new HashMap<String, String>();

    private Cursor mCursor;

    private Context context;

    public BasicContentObserver(Context context, Handler handler)
    {
        super(handler);
        // With a null context or handler nothing is set up: no snapshot is taken and no initial
        // messages are sent.
        if (context != null && handler != null)
        {
            this.mHandler = handler;
            this.context = context;
            // The resolver must be set before getMap, because subclass getmCursor implementations
            // read it while this constructor is still running.
            mContentResolver = context.getContentResolver();
            getMap();
            notifyALLData();
        }
    }

    /**
     * 返回监控的表的Cursor对象，返回table的所有数据
     * @return
     */
	protected abstract Cursor getmCursor();

    /**
     * 获得当前数据库的所有数据存到Map中以便后面进行比较
     * @return
     */
    private boolean getMap()
    {
        if (mContentResolver != null || mMap != null)
        {
            String key, data;
            Cursor cursor = getmCursor();
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        key = cursor.getString(cursor
                                .getColumnIndex(ContentData.KeyName.KEY));
                        data = cursor.getString(cursor
                                .getColumnIndex(ContentData.KeyName.DATA));
                        mMap.put(key, data);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 比较当前数据库的值与Map中的值是否相同，不相同就通知录入
     */
    private void notifyDif()
    {
        if (mContentResolver != null || mMap != null || mHandler != null)
        {
            String key, data;
            Cursor cursor = getmCursor();
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        data = cursor.getString(cursor
                                .getColumnIndex(ContentData.KeyName.DATA));
                        key = cursor.getString(cursor
                                .getColumnIndex(ContentData.KeyName.KEY));
                        // A key missing from the map compares against null, so new rows are
                        // reported too. Rows that disappear from the table send nothing.
                        if (!data.equals(mMap.get(key)))
                        {
                            sendMessage(data, key);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
    }
    //把所有的数据写入供获得时通知
    private void notifyALLData()
    {
        if (mContentResolver != null || mMap != null|| mHandler != null)
        {
            String key,data;
            Cursor cursor = getmCursor();
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        data = cursor.getString(cursor.getColumnIndex(ContentData.KeyName.DATA));
                        key = cursor.getString(cursor.getColumnIndex(ContentData.KeyName.KEY));
                        sendMessage(data,key);
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();

            }
        }
    }
    /**
     * 发送消息给Hander，通知有数据改变
     * @param data
     * @param key
     */
    private void sendMessage(String data, String key)
    {
        Message msg = mHandler.obtainMessage();
        // Only the key goes into the message; the data value is not attached.
        msg.obj = key;
        mHandler.sendMessage(msg);
        // Storing the sent value stops the next notifyDif from reporting the same change again.
        mMap.put(key, data);
    }

    @Override
    public void onChange(boolean selfChange)
    {
        super.onChange(selfChange);
        notifyDif();
    }

}
