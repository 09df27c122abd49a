/*
 * Drives AudioEffectManager through the audio service of an EltenixServiceContext. Each effect
 * setter clamps its value, the value reads back through the matching getter, and the values that
 * reach the chip are checked in the chip state of the last slot. Listener callbacks are recorded
 * to check their order and count, and closing a second manager must leave the first one working.
 * Without the service, setters do nothing and getters return 0 instead of throwing.
 */
package com.eltenix.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltenix.EltenixManager;
import com.eltenix.EltenixServer;
import com.eltenix.EltenixServiceContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioEffectManagerTest {

    private AudioEffectManager effects;

    @After
    public void close() {
        // Both tests assign effects, so close always has a manager to act on.
        effects.close();
    }

    @Test
    public void effectsAreSetAndReadBackThroughTheAudioService() {
        EltenixServiceContext context = new EltenixServiceContext(RuntimeEnvironment.getApplication());
        // Lets the service finish starting before the manager binds to it.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> heard = new ArrayList<>();
        // Each callback appends one line, so the test can assert how many callbacks arrived and in
        // what order.
        effects = new AudioEffectManager(context, new AudioEffectManager.AudioListener() {
            public void onVolumeChanged(int volInfo, int volValue) { heard.add("volume " + volInfo + " " + volValue); }
            public void onMuteChanged(boolean mute, int id) { heard.add("mute " + mute); }
        }, "test");

        effects.setAudioEffectBass(6, false);
        effects.setAudioEffectMiddle(-3, false);
        effects.setAudioEffectTreble(20, false);   // clamped to 15
        effects.setAudioEffectLoudness(-5, false);
        effects.setBalanceSpeakerValue(2, false);
        effects.setAnalogMediaVolumePercent(150);  // clamped to 100
        effects.setCompensationVolume(AudioInc.Channel.RADIO, -2);
        effects.setMixerEnable(true);
        effects.setAudioEffectSubwoofer(5);
        assertEquals(6, effects.getAudioEffectBass());
        assertEquals(-3, effects.getAudioEffectMiddle());
        assertEquals(15, effects.getAudioEffectTreble());
        assertEquals(-5, effects.getAudioEffectLoudness());
        assertEquals(2, effects.getBalanceSpeakerValue());
        assertEquals(100, effects.getAnalogMediaVolumePercent());
        assertEquals(-2, effects.getCompensationVolume(AudioInc.Channel.RADIO));
        assertTrue(effects.getMixerEnable());
        assertEquals(5, effects.getAudioEffectSubwoofer());
        // The slot of the most recently created chip state, which is the one the service's device
        // writes to.
        int slot = AudioChipState.lastSlot();
        assertEquals(6, AudioChipState.read(slot, "param", AudioEffectParam.Id.BASS));
        assertEquals(15, AudioChipState.read(slot, "param", AudioEffectParam.Id.TREBLE));
        assertEquals(100, AudioChipState.read(slot, "media_percent", 0));
        assertEquals(5, AudioChipState.read(slot, "param", AudioEffectParam.Id.SUBWOOFER));

        EltenixManager manager = (EltenixManager) context.getSystemService(EltenixServer.JAC_SERVICE);
        // Setting 45 on music produces the callback "volume 3 40" checked below, so the value was
        // clamped to the maximum of 40.
        manager.setStreamVolume(AudioInc.JacAudioStream.JAC_STREAM_MUSIC.nativeInt, 45);
        shadowOf(Looper.getMainLooper()).idle();
        effects.setAudioEffectSoftMute(true);
        // The second call asks for the same state, and the recorded list shows only one mute
        // callback.
        effects.setAudioEffectSoftMute(true);
        assertEquals(List.of("volume 3 40", "mute true"), heard);
        assertEquals(1, AudioChipState.read(slot, "soft_mute", 0));
        effects.setAudioEffectInternalMute(true);
        assertEquals(1, AudioChipState.read(slot, "internal_mute", 0));
        // The expected result of asking for the EQ gains at index 0 is null.
        assertTrue(effects.getEqGains(0) == null);

        // Closing another manager leaves this one working.
        new AudioEffectManager(context, null, "other").close();
        // After the other manager is closed, this one still sets and reads the bass value.
        effects.setAudioEffectBass(7, false);
        assertEquals(7, effects.getAudioEffectBass());
    }

    @Test
    public void withoutTheServiceCallsFallBackInsteadOfThrowing() {
        // A plain application context has no audio service behind it, so the setter has no effect
        // and the getter returns 0.
        effects = new AudioEffectManager(RuntimeEnvironment.getApplication(), null, "test");
        effects.setAudioEffectBass(6, false);
        assertEquals(0, effects.getAudioEffectBass());
    }
}
