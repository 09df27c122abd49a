/*
 * Observes the factory settings table. getmCursor queries ContentData.AllUri.FACTORY_SETTINGS with
 * no projection, filter or sort order, so it returns every row, or null when no resolver was set.
 */
package com.eltenix.globallib.globaldatamanager;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.eltenix.globallib.contentprovider.ContentData;

public class FactorySettingsObserver extends BasicContentObserver
{

    public FactorySettingsObserver(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected Cursor getmCursor()
    {
        return mContentResolver != null
                ? mContentResolver.query(ContentData.AllUri.FACTORY_SETTINGS,
                null,null,null, null)
                : null;
    }
}
