/*
 * Serves seven key/value tables through the ContentProvider calls, backed by one SQLite database
 * opened in onCreate. onCreate first opens the database, which makes the helper create the tables,
 * then loads default rows from an XML resource by calling this provider's own insert. Each later
 * call resolves the URI through ContentData.uriMatcher to a table name and passes projection,
 * selection and values straight to mDB, the one handle all methods share. Change notifications go
 * out from update, to the table's NOTIFY URI, and only when at least one row changed.
 */
package com.eltenix.globallib.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.eltenix.globallib.dataorganizations.DataNode;
import com.eltenix.globallib.dataorganizations.XmlParse;

import java.io.InputStream;

public class GlobaldataContentProvider extends ContentProvider{
    /**
     * Kept for the provider's lifetime. Nothing here closes it, and closing an in-memory SQLite
     * database discards its rows.
     */
    private GlobaldataDBOpenHelper mOpenHelper;
    /**
     * Stays null until onCreate. insert and delete check it and return null or 0 while it is null.
     */
    private SQLiteDatabase mDB = null;
    /**
     * Class.getResourceAsStream resolves this name relative to this class's package, so the file
     * is looked up as com/eltenix/globallib/contentprovider/globaldata.xml on the class path.
     */
    private static final String DEFAULT_DATA = "globaldata.xml";

    @Override
    public boolean onCreate() {
        // no file name: the database is kept in memory, and starts from the default rows
        mOpenHelper = new GlobaldataDBOpenHelper(getContext(),null,ContentData.DB_VERSION);
        // Opening a new database runs the helper's onCreate, so all seven tables exist before
        // loadDefaultData inserts into them.
        mDB = mOpenHelper.getWritableDatabase();
        // Must come after the line above: while mDB is still null, insert returns null without
        // writing.
        loadDefaultData();
        return false;
    }

    /**
     * Fills the tables with the default rows shipped beside this class.
     */
    private void loadDefaultData() {
        // try-with-resources closes the stream on every path. An exception from reading, parsing
        // or insert is printed below and ends the loop, and rows inserted before it stay in the
        // tables.
        try (InputStream xml = getClass().getResourceAsStream(DEFAULT_DATA)) {
            for (DataNode node : XmlParse.getDataNode(xml)) {
                ContentValues values = new ContentValues();
                // _key is unique within a table, so a repeated key for one table makes
                // SQLiteDatabase.insert return -1 instead of throwing. insert then returns null
                // and the loop goes on.
                values.put(ContentData.KeyName.KEY, node.getKey());
                values.put(ContentData.KeyName.DATATYPE, node.getDatatype());
                values.put(ContentData.KeyName.DATA, node.getData());
                // _save is a text column, so the value is stored in its String.valueOf form.
                values.put(ContentData.KeyName.SAVE, String.valueOf(node.getSave()));
                insert(Uri.parse("content://" + ContentData.AUTHORITY + "/" + node.getTable()), values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Calls made before onCreate has opened the database delete nothing.
        if (mDB == null){
            return 0;
        }

        int count = 0;
        // Id URIs such as CustomeData/5 have no case here and reach the default throw, so callers
        // choose rows through selection.
        switch (ContentData.uriMatcher.match(uri)){
            case ContentData.MatchCode.CUSTOME_DATA_ALL_CODE:
                // SQLiteDatabase.delete with a null selection removes every row in the table and
                // returns how many it removed.
                count = mDB.delete(ContentData.TablName.CUSTOME_DATA,selection,selectionArgs);
                break;
            case ContentData.MatchCode.FACTORY_SETTINGS_ALL_CODE:
                count = mDB.delete(ContentData.TablName.FACTORY_SETTINGS,selection,selectionArgs);
                break;
            case ContentData.MatchCode.FACTORY_SETTINGS_ONE_CODE:
                break;
            case ContentData.MatchCode.COMMON_SETTINGS_ALL_CODE:
                count = mDB.delete(ContentData.TablName.COMMON_SETTINGS,selection,selectionArgs);
                break;
            case ContentData.MatchCode.LAST_MEMORY_ALL_CODE:
                count = mDB.delete(ContentData.TablName.LAST_MEMORY,selection,selectionArgs);
                break;
            case ContentData.MatchCode.VERSION_ALL_CODE:
                count = mDB.delete(ContentData.TablName.VERSION,selection,selectionArgs);
                break;
            case ContentData.MatchCode.DEV_STS_ALL_CODE:
                count = mDB.delete(ContentData.TablName.DEV_STS,selection,selectionArgs);
                break;
            case ContentData.MatchCode.MEDIA_INFO_ALL_CODE:
                count = mDB.delete(ContentData.TablName.MEDIA_INFO,selection,selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri:" + uri.toString());
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = 0;
        // Before onCreate has opened the database, nothing is written.
        if (mDB == null){
            return null;
        }

        switch (ContentData.uriMatcher.match(uri)){
            case ContentData.MatchCode.CUSTOME_DATA_ALL_CODE:
                rowId = mDB.insert(ContentData.TablName.CUSTOME_DATA,null,values);
                // SQLiteDatabase.insert returns the new _id, or -1 on failure such as a duplicate
                // _key. The URI is returned only for a positive id: id 7 gives .../CustomeData/7,
                // while -1 breaks out to return null.
                Uri reUri1 =  ContentUris.withAppendedId(uri,rowId);
                if (rowId > 0) return reUri1;
                break;
            case ContentData.MatchCode.CUSTOME_DATA_ONE_CODE:
                rowId = mDB.insert(ContentData.TablName.CUSTOME_DATA,null,values);
                String uriStr = uri.toString();
                // An id URI still inserts a new row. The text up to and including the last '/' is
                // kept and the new id is appended, so .../CustomeData/3 with new id 9 returns
                // .../CustomeData/9, and the 3 is never written.
                Uri reUri2 = Uri.parse(uriStr.substring(0,uriStr.lastIndexOf("/") + 1) + rowId);
                if (rowId > 0) return reUri2;
                break;
            case ContentData.MatchCode.FACTORY_SETTINGS_ALL_CODE:
                rowId = mDB.insert(ContentData.TablName.FACTORY_SETTINGS,null,values);
                // uriStr, reUri1 and reUri2 were declared in the first two cases. A switch body is
                // one scope in Java, so later cases reuse those names and assign them before
                // reading.
                reUri1 =  ContentUris.withAppendedId(uri,rowId);
                if (rowId > 0) return reUri1;
                break;
            case ContentData.MatchCode.FACTORY_SETTINGS_ONE_CODE:
                rowId = mDB.insert(ContentData.TablName.FACTORY_SETTINGS,null,values);
                uriStr = uri.toString();
                reUri2 = Uri.parse(uriStr.substring(0,uriStr.lastIndexOf("/") + 1) + rowId);
                if (rowId > 0) return reUri2;
                break;
            case ContentData.MatchCode.COMMON_SETTINGS_ALL_CODE:
                rowId = mDB.insert(ContentData.TablName.COMMON_SETTINGS,null,values);
                reUri1 =  ContentUris.withAppendedId(uri,rowId);
                if (rowId > 0) return reUri1;
                break;
            case ContentData.MatchCode.COMMON_SETTINGS_ONE_CODE:
                rowId = mDB.insert(ContentData.TablName.COMMON_SETTINGS,null,values);
                uriStr = uri.toString();
                reUri2 = Uri.parse(uriStr.substring(0,uriStr.lastIndexOf("/") + 1) + rowId);
                if (rowId > 0) return reUri2;
                break;
            case ContentData.MatchCode.LAST_MEMORY_ALL_CODE:
                rowId = mDB.insert(ContentData.TablName.LAST_MEMORY,null,values);
                reUri1 =  ContentUris.withAppendedId(uri,rowId);
                if (rowId > 0) return reUri1;
                break;
            case ContentData.MatchCode.LAST_MEMORY_ONE_CODE:
                rowId = mDB.insert(ContentData.TablName.LAST_MEMORY,null,values);
                uriStr = uri.toString();
                reUri2 = Uri.parse(uriStr.substring(0,uriStr.lastIndexOf("/") + 1) + rowId);
                if (rowId > 0) return reUri2;
                break;
            case ContentData.MatchCode.VERSION_ALL_CODE:
                rowId = mDB.insert(ContentData.TablName.VERSION,null,values);
                reUri1 =  ContentUris.withAppendedId(uri,rowId);
                if (rowId > 0) return reUri1;
                break;
            case ContentData.MatchCode.VERSION_ONE_CODE:
                rowId = mDB.insert(ContentData.TablName.VERSION,null,values);
                uriStr = uri.toString();
                reUri2 = Uri.parse(uriStr.substring(0,uriStr.lastIndexOf("/") + 1) + rowId);
                if (rowId > 0) return reUri2;
                break;
            case ContentData.MatchCode.DEV_STS_ALL_CODE:
                rowId = mDB.insert(ContentData.TablName.DEV_STS,null,values);
                reUri1 =  ContentUris.withAppendedId(uri,rowId);
                if (rowId > 0) return reUri1;
                break;
            case ContentData.MatchCode.DEV_STS_ONE_CODE:
                rowId = mDB.insert(ContentData.TablName.DEV_STS,null,values);
                uriStr = uri.toString();
                reUri2 = Uri.parse(uriStr.substring(0,uriStr.lastIndexOf("/") + 1) + rowId);
                if (rowId > 0) return reUri2;
                break;
            case ContentData.MatchCode.MEDIA_INFO_ALL_CODE:
                rowId = mDB.insert(ContentData.TablName.MEDIA_INFO,null,values);
                reUri1 =  ContentUris.withAppendedId(uri,rowId);
                if (rowId > 0) return reUri1;
                break;
            case ContentData.MatchCode.MEDIA_INFO_ONE_CODE:
                rowId = mDB.insert(ContentData.TablName.MEDIA_INFO,null,values);
                uriStr = uri.toString();
                reUri2 = Uri.parse(uriStr.substring(0,uriStr.lastIndexOf("/") + 1) + rowId);
                if (rowId > 0) return reUri2;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI:" + uri);
        }

        // Reached only when a matched case's insert returned no positive row id.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // The caller owns the returned cursor and must close it. It is kept per call, since binder
        // threads may query at the same time.
        Cursor cursor = null;
        // Id URIs such as CustomeData/5 have no case here and throw, so single rows are picked
        // through selection, e.g. "_key = ?".
        switch (ContentData.uriMatcher.match(uri)){
            case ContentData.MatchCode.CUSTOME_DATA_ALL_CODE:
                // A null projection returns all five columns, a null selection returns every row,
                // and groupBy and having are always null.
                cursor = mDB.query(ContentData.TablName.CUSTOME_DATA,projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case ContentData.MatchCode.FACTORY_SETTINGS_ALL_CODE:
                cursor = mDB.query(ContentData.TablName.FACTORY_SETTINGS,projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case ContentData.MatchCode.FACTORY_SETTINGS_ONE_CODE:
                break;
            case ContentData.MatchCode.COMMON_SETTINGS_ALL_CODE:
                cursor = mDB.query(ContentData.TablName.COMMON_SETTINGS,projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case ContentData.MatchCode.LAST_MEMORY_ALL_CODE:
                cursor = mDB.query(ContentData.TablName.LAST_MEMORY,projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case ContentData.MatchCode.VERSION_ALL_CODE:
                cursor = mDB.query(ContentData.TablName.VERSION,projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case ContentData.MatchCode.DEV_STS_ALL_CODE:
                cursor = mDB.query(ContentData.TablName.DEV_STS,projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case ContentData.MatchCode.MEDIA_INFO_ALL_CODE:
                cursor = mDB.query(ContentData.TablName.MEDIA_INFO,projection,selection,selectionArgs,null,null,sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri:" + uri.toString());
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        switch (ContentData.uriMatcher.match(uri)){
            case ContentData.MatchCode.CUSTOME_DATA_ALL_CODE:
                count = mDB.update(ContentData.TablName.CUSTOME_DATA,values,selection,selectionArgs);
                // Observers on the NOTIFY URI hear only of updates that touched rows. A selection
                // matching one row returns 1 and notifies; one matching none returns 0 and sends
                // nothing.
                if (count > 0){
                    notifyDataChanged(ContentData.NOTIFY_CUSTOME_DATA_URI);
                }
                break;
            case ContentData.MatchCode.FACTORY_SETTINGS_ALL_CODE:
                count = mDB.update(ContentData.TablName.FACTORY_SETTINGS,values,selection,selectionArgs);
                if (count > 0){
                    notifyDataChanged(ContentData.NOTIFY_FACTORY_SETTINGS_URI);
                }
                break;
            case ContentData.MatchCode.FACTORY_SETTINGS_ONE_CODE:
                break;
            case ContentData.MatchCode.COMMON_SETTINGS_ALL_CODE:
                count = mDB.update(ContentData.TablName.COMMON_SETTINGS,values,selection,selectionArgs);
                if (count > 0){
                    notifyDataChanged(ContentData.NOTIFY_COMMON_SETTINGS_URI);
                }
                break;
            case ContentData.MatchCode.LAST_MEMORY_ALL_CODE:
                count = mDB.update(ContentData.TablName.LAST_MEMORY,values,selection,selectionArgs);
                if (count > 0){
                    notifyDataChanged(ContentData.NOTIFY_LAST_MEMORY_URI);
                }
                break;
            case ContentData.MatchCode.VERSION_ALL_CODE:
                count = mDB.update(ContentData.TablName.VERSION,values,selection,selectionArgs);
                if (count > 0){
                    notifyDataChanged(ContentData.NOTIFY_VERSION_URI);
                }
                break;
            case ContentData.MatchCode.DEV_STS_ALL_CODE:
                count = mDB.update(ContentData.TablName.DEV_STS,values,selection,selectionArgs);
                if (count > 0){
                    notifyDataChanged(ContentData.NOTIFY_DEV_STS_URI);
                }
                break;
            case ContentData.MatchCode.MEDIA_INFO_ALL_CODE:
                count = mDB.update(ContentData.TablName.MEDIA_INFO,values,selection,selectionArgs);
                if (count > 0){
                    notifyDataChanged(ContentData.NOTIFY_MEDIA_INFO_URI);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri:" + uri.toString());
        }
        return count;
    }

    private void notifyDataChanged(Uri uri){
        // Passing null as the observer means no registered observer is left out of the
        // notification.
        getContext().getContentResolver().notifyChange(uri,null);
    }

}
