/*
 * Unit tests for the AudioInc value types and tables. Channel and Stream clamp each set value into
 * range and report only real changes, and name lookups fall back to a fixed text or NONE. Stream
 * types translate to their volume groups, with a table that ends at 13. A TouchKey's click area is
 * a square around its centre, and its equality follows the key type.
 */
package com.eltenix.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.eltenix.key.KeyDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioIncTest {

    @Test
    public void channelsClampAndReportOnlyRealChanges() {
        AudioInc.Channel channel = new AudioInc.Channel(AudioInc.Channel.MUSIC, 0, 40, 40);
        // The channel starts at 40, and 45 clamps to the maximum of 40, so nothing changes and set
        // returns false.
        assertFalse(channel.set(45));
        assertEquals(40, channel.mValue);
        // -3 clamps to the minimum of 0, which differs from 40, so set returns true.
        assertTrue(channel.set(-3));
        assertEquals(0, channel.mValue);
        // A range whose minimum equals its maximum, here 5 to 5, is read-only.
        assertTrue(new AudioInc.Channel(1, 5, 5, 5).isReadOnly());
        AudioInc.Stream stream = new AudioInc.Stream(AudioInc.Stream.STREAM_MUSIC, 0, 40, 10);
        // The stream starts at 10, and 41 clamps to 40, which is a change, so set returns true.
        assertTrue(stream.set(41));
        assertEquals(40, stream.mValue);
    }

    @Test
    public void namesAndValuesOfChannelsStreamsAndChips() {
        assertEquals("RADIO", AudioInc.Channel.getName(AudioInc.Channel.RADIO));
        // An id with no matching constant gets the fallback text, which includes the id.
        assertEquals("Unknown audio channel: 99", AudioInc.Channel.getName(99));
        assertEquals(AudioInc.Channel.RADIO, AudioInc.Channel.getChannel("RADIO"));
        // An unknown name maps to NONE rather than throwing.
        assertEquals(AudioInc.Channel.NONE, AudioInc.Channel.getChannel("NOPE"));
        assertTrue(AudioInc.Channel.getChannels().contains(AudioInc.Channel.TBOX));
        assertEquals("MUSIC", AudioInc.Stream.getName(AudioInc.Stream.STREAM_MUSIC));
        assertEquals("TDA7729", AudioInc.ChipId.getName(AudioInc.ChipId.TDA7729));
        assertTrue(AudioInc.Channel.IsExternalChannel(AudioInc.Channel.AUXIN));
        assertFalse(AudioInc.Channel.IsExternalChannel(AudioInc.Channel.GIS));
    }

    @Test
    public void streamTypesMapToTheirVolumeGroups() {
        assertEquals(AudioInc.Stream.STREAM_PHONE,
                AudioInc.Stream.Translate(AudioInc.JacAudioStream.JAC_STREAM_BLUETOOTH_SCO));
        assertEquals(AudioInc.Stream.STREAM_RING, AudioInc.Stream.Translate(AudioInc.JacAudioStream.JAC_STREAM_RING));
        assertEquals(AudioInc.Stream.STREAM_MUSIC, AudioInc.Stream.Translate(AudioInc.JacAudioStream.JAC_STREAM_GIS));
        // 13 is the last valid native value, and 14 indexes past the end of the table and throws.
        assertEquals(AudioInc.JacAudioStream.JAC_STREAM_NONE, AudioInc.JacAudioStream.nativeToType(13));
        try {
            AudioInc.JacAudioStream.nativeToType(14);
            throw new AssertionError("14 has no stream type");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void touchKeyHitAreaSpansTheMaximumRadius() {
        KeyDef.TouchKey key = new KeyDef.TouchKey(100, 50, KeyDef.KeyType.KEY_HOME, 0, 200);
        // Centred at (100, 50) and reaching 35 on each side: 100 - 35 = 65 and 50 - 35 = 15. (130,
        // 80) falls inside, and x 140 falls past the right edge at 135.
        assertEquals(new Rect(65, 15, 135, 85), key.getClickArea());
        assertTrue(key.getClickArea().contains(130, 80));
        assertFalse(key.getClickArea().contains(140, 50));
        // A different position and fourth argument still compare equal, and only a different key
        // type makes the keys unequal.
        assertEquals(key, new KeyDef.TouchKey(0, 0, KeyDef.KeyType.KEY_HOME, 1, 200));
        assertFalse(key.equals(new KeyDef.TouchKey(100, 50, KeyDef.KeyType.KEY_BACK, 0, 200)));
    }
}
