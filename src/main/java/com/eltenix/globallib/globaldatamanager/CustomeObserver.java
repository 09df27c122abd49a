/*
 * Observes the custom data table. getmCursor queries ContentData.AllUri.CUSTOME_DATA with no
 * projection, filter or sort order, so it returns every row, or null without a resolver.
 */
package com.eltenix.globallib.globaldatamanager;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.eltenix.globallib.contentprovider.ContentData;

public class CustomeObserver extends BasicContentObserver
{

    public CustomeObserver(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected Cursor getmCursor()
    {
        return mContentResolver != null
                ? mContentResolver.query(ContentData.AllUri.CUSTOME_DATA,
                null,null,null, null)
                : null;
    }
}
