/*
 * Tests the key-value extras container: a parcel round trip covering each value type it stores,
 * the fallback values of its typed getters, and how it fills an Intent. It either copies its
 * entries in as extras or parses an intent URI stored under a reserved key.
 */
package com.eltenix.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtraDataTest {

    @Test
    public void survivesAParcelRoundTrip() {
        // put returns the container itself so calls chain, giving one value each of int, long,
        // String, boolean and byte array.
        ExtraData data = new ExtraData().put("id", 7).put("pos", 9L).put("name", "song")
                .put("fav", true).put("art", new byte[]{1, 2});
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ExtraData copy = ExtraData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(7, copy.getInt("id"));
        assertEquals(9L, copy.getLong("pos"));
        assertEquals("song", copy.getString("name"));
        assertTrue(copy.getBoolean("fav"));
        assertArrayEquals(new byte[]{1, 2}, copy.getByteArray("art"));
    }

    @Test
    public void typedGettersFallBackOnMissingKeysAndWrongTypes() {
        // A string is stored under a key that is later read as a number, and a key is stored with
        // an explicit null value.
        ExtraData data = new ExtraData().put("id", "seven").put("none", null);
        // A value of the wrong type and a missing key both fall back to -1 for int and long, and
        // to false for boolean.
        assertEquals(-1, data.getInt("id"));
        assertEquals(-1, data.getInt("missing"));
        assertEquals(-1L, data.getLong("id"));
        assertFalse(data.getBoolean("id"));
        // For strings the two cases differ: a missing key reads as an empty string, while a key
        // stored with null reads as null.
        assertEquals("", data.getString("missing"));
        assertNull(data.getString("none"));
        assertNull(data.getByteArray("id"));
        assertNull(data.get("missing"));
    }

    @Test
    public void fillsAnIntentWithExtrasOrFromItsUri() {
        // Plain entries are copied into the intent as extras, and the given flag is added to its
        // flags.
        Intent filled = new ExtraData().put("track", 3).fillIntent(new Intent(), Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(3, filled.getIntExtra("track", 0));
        assertTrue((filled.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Intent target = new Intent().setComponent(new ComponentName("com.example", "com.example.Main"));
        // A value under INTENT_FLAG is treated as a whole intent in URI form, which isIntent
        // reports.
        ExtraData uri = new ExtraData().put(ExtraData.INTENT_FLAG, target.toUri(Intent.URI_ALLOW_UNSAFE));
        assertTrue(uri.isIntent());
        Intent parsed = uri.fillIntent(new Intent(), Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("com.example.Main", parsed.getComponent().getClassName());
        // An intent built from the stored URI carries the parsed component and no flags, so the
        // flag argument is not added in this case.
        assertEquals(0, parsed.getFlags());
    }
}
