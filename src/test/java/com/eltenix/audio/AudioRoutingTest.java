/*
 * Exercises audio routing through EltenixManager and the chip state of the last slot. It covers
 * the input chosen for each focused page, the mixer used while navigation ducks, the volume levels
 * stepped to around a call, and routing by reset before the service is ready. It also covers
 * volume and mute changes saved to Settings.System after a delay and loaded at the next start, and
 * stored volumes that start at the default instead.
 */
package com.eltenix.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;

import com.eltenix.EltenixManager;
import com.eltenix.EltenixServer;
import com.eltenix.EltenixServiceContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioRoutingTest {

    /**
     * The native value of the music stream, used in the volume and focus calls below.
     */
    private static final int MUSIC = AudioInc.JacAudioStream.JAC_STREAM_MUSIC.nativeInt;

    /**
     * Each call builds a new service context, so calling it a second time in one test acts as a
     * restart.
     */
    private static EltenixManager start() {
        EltenixServiceContext context = new EltenixServiceContext(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        return (EltenixManager) context.getSystemService(EltenixServer.JAC_SERVICE);
    }

    private static int chip(String field) {
        return chip(field, 0);
    }

    /**
     * Idles first so that work posted by the last call reaches the chip before the field is read
     * from the newest slot.
     */
    private static int chip(String field, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        return AudioChipState.read(AudioChipState.lastSlot(), field, index);
    }

    @Test
    public void focusGainRoutesEachPageToItsInput() {
        EltenixManager manager = start();
        // The page name picks the input: music goes to the ARM input, fm to the radio input and
        // avin to the aux input.
        manager.notifyAudioFocus(AudioManager.AUDIOFOCUS_GAIN, MUSIC, "com.example", "music");
        assertEquals(AudioPlatform.InputChannel.MAIN_ARM_IN, chip("source"));
        manager.notifyAudioFocus(AudioManager.AUDIOFOCUS_GAIN, MUSIC, "com.example", "fm");
        assertEquals(AudioPlatform.InputChannel.MAIN_RADIO_IN, chip("source"));
        manager.notifyAudioFocus(AudioManager.AUDIOFOCUS_GAIN, MUSIC, "com.example", "avin");
        assertEquals(AudioPlatform.InputChannel.MAIN_AUX_IN, chip("source"));
        // A transient may-duck gain for gps turns the mixer on, with the media share at 10
        // percent.
        manager.notifyAudioFocus(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, MUSIC, "com.example", "gps");
        assertEquals(1, chip("mixer"));
        assertEquals(10, chip("media_percent"));
        // Losing that focus leaves the mixer on until one more second of looper time has passed.
        manager.notifyAudioFocus(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, MUSIC, "com.example", "gps");
        assertEquals("the mixer stays on for a second", 1, chip("mixer"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, chip("mixer"));
    }

    @Test
    public void volumeStepsAfterACallStartFromTheLevelLeftAndEndAtTheRestoredOne() throws Exception {
        EltenixManager manager = start();
        // Adds 2 to the music channel's level, so music now ends at 10 + 2 = 12.
        IAudio.Stub.asInterface(manager.getAudioInterface()).setCompensationVolume(AudioInc.Channel.MUSIC, 2);
        int call = AudioInc.JacAudioStream.JAC_STREAM_VOICE_CALL.nativeInt;
        // The call volume is applied to the chip straight away.
        manager.setStreamVolume(call, 4);
        assertEquals(4, chip("volume"));
        manager.notifyAudioFocus(AudioManager.AUDIOFOCUS_GAIN, MUSIC, "com.example", "music");
        manager.notifyAudioFocus(AudioManager.AUDIOFOCUS_GAIN, call, "com.example", "phone");
        // Music again after the call: the step goes from the call level (4) to music 10 + 2. The
        // chip stand-in keeps each step's end level under its start level.
        manager.notifyAudioFocus(AudioManager.AUDIOFOCUS_GAIN, MUSIC, "com.example", "music");
        // The level recorded at index 4 of channel_volume is the step's end: music 10 plus
        // compensation 2.
        assertEquals(12, chip("channel_volume", 4));
        // A call lost on its own channel (compensation 0) steps from 4 back to music 10.
        manager.notifyAudioFocus(AudioManager.AUDIOFOCUS_GAIN, call, "com.example", "phone");
        // Losing the call's own focus steps back to the plain music level of 10, because the call
        // channel has no compensation.
        manager.notifyAudioFocus(AudioManager.AUDIOFOCUS_LOSS, call, "com.example", "phone");
        assertEquals(10, chip("channel_volume", 4));
    }

    @Test
    public void aResetBeforeTheServiceIsReadyLoadsEffectsAndRoutes() {
        // AudioImpl is built directly from the application, without a service or ready broadcast,
        // and reset alone loads the effects and routes fm to the radio input.
        AudioImpl audio = new AudioImpl(RuntimeEnvironment.getApplication());
        audio.reset("fm");
        assertEquals(AudioPlatform.InputChannel.MAIN_RADIO_IN, chip("source"));
        audio.setMute(true);
        assertTrue(audio.getMute());
    }

    @Test
    public void volumeAndMuteAreAppliedSavedAndLoadedAtTheNextStart() {
        EltenixManager manager = start();
        // Music starts at the default of 10 when nothing is stored.
        assertEquals(10, manager.getStreamVolume(MUSIC));
        // ADD raises music by one step, to 11, on both the chip and the stored value.
        assertTrue(manager.adjustStreamVolume(MUSIC, AudioInc.EVENT_ADJUSTSTREAMVOLUME_ADD));
        assertEquals(11, chip("volume"));
        assertEquals(11, manager.getStreamVolume(MUSIC));
        // A volume set on Bluetooth SCO reads back through voice call, so the two streams share
        // one volume.
        manager.setStreamVolume(AudioInc.JacAudioStream.JAC_STREAM_BLUETOOTH_SCO.nativeInt, 4);
        assertEquals(4, chip("volume"));
        assertEquals(4, manager.getStreamVolume(AudioInc.JacAudioStream.JAC_STREAM_VOICE_CALL.nativeInt));
        // MUTE sets the chip's soft mute, and REMUTE clears it again.
        assertTrue(manager.adjustStreamVolume(MUSIC, AudioInc.EVENT_ADJUSTSTREAMVOLUME_MUTE));
        assertEquals(1, chip("soft_mute"));
        assertTrue(manager.adjustStreamVolume(MUSIC, AudioInc.EVENT_ADJUSTSTREAMVOLUME_REMUTE));
        assertEquals(0, chip("soft_mute"));

        // 900 ms after the changes nothing has been saved, and at 1000 ms the music volume of 11
        // is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(-1, Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(),
                AudioInfo.STR_STREAM_MUSIC, -1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(11, Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(),
                AudioInfo.STR_STREAM_MUSIC, -1));

        // A restarted service loads the saved 11.
        assertEquals(11, start().getStreamVolume(MUSIC));
    }

    @Test
    public void storedVolumesOutsideTheSafeRangeStartAtTheDefault() {
        // A stored music volume of 20 and a stored phone volume of 3 both fall outside the
        // accepted range, so both streams start at 10.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), AudioInfo.STR_STREAM_MUSIC, 20);
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), AudioInfo.STR_STREAM_PHONE, 3);
        EltenixManager manager = start();
        assertEquals(10, manager.getStreamVolume(MUSIC));
        assertEquals(10, manager.getStreamVolume(AudioInc.JacAudioStream.JAC_STREAM_VOICE_CALL.nativeInt));
        // A stream number with no mapping returns -1.
        assertEquals(-1, manager.getStreamVolume(99));
    }
}
