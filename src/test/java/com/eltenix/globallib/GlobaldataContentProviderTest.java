/*
 * Exercises the global data content provider through the application's content resolver. It covers
 * insert, query, update and delete on the last-memory table, change notifications, the default
 * rows present from the start, and the rejection of unknown URIs. Rows carry key, datatype, data
 * and save columns, and a helper looks up one key and returns its data column or null.
 */
package com.eltenix.globallib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;


import com.eltenix.globallib.contentprovider.ContentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobaldataContentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri uri = ContentData.AllUri.LAST_MEMORY;

    /**
     * Builds a row with the int datatype and save set to true; the data value itself is passed as
     * a string.
     */
    private static ContentValues row(String key, String data) {
        ContentValues values = new ContentValues();
        values.put(ContentData.KeyName.KEY, key);
        values.put(ContentData.KeyName.DATATYPE, ContentData.ColumnInfo.DATATYPE_INT);
        values.put(ContentData.KeyName.DATA, data);
        values.put(ContentData.KeyName.SAVE, ContentData.BoolValue.TRUE);
        return values;
    }

    /**
     * Selects by key through a selection argument and returns the data column of the first match,
     * or null when no row matches.
     */
    private String data(String key) {
        try (Cursor cursor = resolver.query(uri, null, ContentData.KeyName.KEY + "=?", new String[]{key}, null)) {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(ContentData.KeyName.DATA)) : null;
        }
    }

    @Test
    public void insertQueryUpdateAndDeleteOnATable() {
        assertNotNull(resolver.insert(uri, row("iTrack", "3")));
        // Inserting a key that already exists returns null instead of a row URI, and the first
        // value, 3, stays.
        assertNull("a repeated key is refused", resolver.insert(uri, row("iTrack", "4")));
        assertEquals("3", data("iTrack"));
        // A single-row URI on the factory settings table gives a null cursor instead of throwing.
        assertNull("a single factory row has no cursor", resolver.query(
                Uri.withAppendedPath(ContentData.AllUri.FACTORY_SETTINGS, "1"), null, null, null, null));
        ContentValues update = new ContentValues();
        update.put(ContentData.KeyName.DATA, "5");
        // update returns the number of rows it changed, here 1, and the resolver records a
        // notification on the table URI.
        assertEquals(1, resolver.update(uri, update, ContentData.KeyName.KEY + "=?", new String[]{"iTrack"}));
        assertEquals("5", data("iTrack"));
        assertTrue(shadowOf(resolver).getNotifiedUris().stream().anyMatch(n -> n.uri.equals(uri)));
        assertEquals(1, resolver.delete(uri, ContentData.KeyName.KEY + "=?", new String[]{"iTrack"}));
        assertNull(data("iTrack"));
    }

    @Test
    public void onlyAnUpdateThatChangesRowsNotifies() {
        resolver.insert(uri, row("iOther", "1"));
        ContentValues update = new ContentValues();
        update.put(ContentData.KeyName.DATA, "2");
        resolver.update(uri, update, ContentData.KeyName.KEY + "=?", new String[]{"missing"});
        resolver.delete(uri, null, null);
        assertTrue(shadowOf(resolver).getNotifiedUris().isEmpty());
    }

    @Test
    public void defaultRowsAreThereFromTheStart() {
        try (Cursor cursor = resolver.query(ContentData.AllUri.COMMON_SETTINGS, null, null, null, null)) {
            // The common settings table starts with six rows and the custom data table with four,
            // before any insert.
            assertEquals(6, cursor.getCount());
        }
        try (Cursor cursor = resolver.query(ContentData.AllUri.CUSTOME_DATA, null, null, null, null)) {
            assertEquals(4, cursor.getCount());
        }
    }

    @Test
    public void unknownUrisAreRefused() {
        // An unknown table name and a single-row URI on common settings must both throw
        // IllegalArgumentException from query, unlike the factory settings row URI above, which
        // gives a null cursor.
        Uri[] unknown = {
                Uri.parse("content://com.eltenix.GlobaldataContentProvider/Nothing"),
                Uri.withAppendedPath(ContentData.AllUri.COMMON_SETTINGS, "1"),
        };
        for (Uri bad : unknown) {
            try {
                resolver.query(bad, null, null, null, null);
                throw new AssertionError(bad + " must be refused");
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
