/*
 * Creates the provider's schema: when the helper opens a new database, onCreate builds seven
 * tables with the same five columns, taking names and sizes from ContentData.
 */
package com.eltenix.globallib.contentprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GlobaldataDBOpenHelper extends SQLiteOpenHelper{


    public GlobaldataDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Passes a null CursorFactory, so queries return the default cursor type. A null name, as the
     * provider passes, opens an in-memory database.
     */
    public GlobaldataDBOpenHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs for each new database. For an in-memory database that means each open, so
        // every table starts empty.
        createTable(db,ContentData.TablName.CUSTOME_DATA);
        createTable(db,ContentData.TablName.FACTORY_SETTINGS);
        createTable(db,ContentData.TablName.COMMON_SETTINGS);
        createTable(db,ContentData.TablName.LAST_MEMORY);
        createTable(db,ContentData.TablName.VERSION);
        createTable(db,ContentData.TablName.DEV_STS);
    	createTable(db,ContentData.TablName.MEDIA_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createTable(SQLiteDatabase db,String table){
        if (db == null && table == null) return;
        StringBuilder sb = new StringBuilder();
        // Builds, for example, create table if not exists Version (_id integer primary key
        // autoIncrement, _key char(20) not null unique, ...). The if not exists clause makes a
        // repeat call for an existing table do nothing.
        sb.append("create table if not exists ").append(table).append(" (")
                .append(ContentData.KeyName.ID).append(" integer primary key autoIncrement,")
                .append(ContentData.KeyName.KEY).append(" char(").append(ContentData.KeyStrSize.KEY).append(") not null unique,")
                .append(ContentData.KeyName.DATATYPE).append(" varchar(").append(ContentData.KeyStrSize.DATATYPE).append(") not null,")
                .append(ContentData.KeyName.DATA).append(" varchar(").append(ContentData.KeyStrSize.DATA).append(") not null,")
                .append(ContentData.KeyName.SAVE).append(" varchar(").append(ContentData.KeyStrSize.SAVE).append(") not null)");
        db.execSQL(sb.toString());
    }
}
