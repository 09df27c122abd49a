/*
 * Checks that AudioInfo loads its effect params from the common settings table only after the
 * core-service-ready broadcast, that stored values out of range are replaced by their defaults,
 * and that setParam clamps a value and writes it back to settings only when its last argument is
 * true. A second AudioInfo then reads the saved values back.
 */
package com.eltenix.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.eltenix.BaseManager;
import com.eltenix.globallib.contentprovider.ContentData;
import com.eltenix.globallib.globaldatamanager.GlobaldataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioInfoTest {

    /**
     * The application context shared by AudioInfo and the settings manager, so both see the same
     * provider.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The broadcast is delivered on the main looper, so the looper has to idle before the params
     * exist.
     */
    private AudioInfo readyAudioInfo() {
        AudioInfo info = new AudioInfo(context);
        context.sendBroadcast(new Intent(BaseManager.ELTENIX_CORE_SERVICE_READY));
        shadowOf(Looper.getMainLooper()).idle();
        return info;
    }

    @Test
    public void effectsAreReadFromSettingsWhenTheServiceIsReadyAndSavedWithBsave() {
        // With a null handler no observers are registered, so this manager is only used to read
        // and write rows.
        GlobaldataManager settings = new GlobaldataManager(context, null, ContentData.TAB_COMMON_SETTINGS);
        settings.setBass(5);
        settings.setTreble(40);   // out of range: the default is taken

        AudioInfo info = new AudioInfo(context);
        // Until the ready broadcast arrives, no param exists and getParam returns null.
        assertNull("no effect before the ready broadcast", info.getParam(AudioEffectParam.Id.BASS));
        context.sendBroadcast(new Intent(BaseManager.ELTENIX_CORE_SERVICE_READY));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, info.getParam(AudioEffectParam.Id.BASS).mValue);
        assertEquals(0, info.getParam(AudioEffectParam.Id.TREBLE).mValue);
        // No row was written for this param, and it reads as 10.
        assertEquals(10, info.getParam(AudioEffectParam.Id.ANALOG_MEDIA_PERCENT).mValue);

        info.setParam(AudioEffectParam.Id.MIDDLE, 4, true);
        info.setParam(AudioEffectParam.Id.LOUDNESS, -20, true);   // clamped to -15
        // With false, only the in-memory value changes, so the stored bass stays at 5.
        info.setParam(AudioEffectParam.Id.BASS, 7, false);
        assertEquals(4, settings.getMiddle());
        assertEquals(-15, settings.getLoudness());
        assertEquals(5, settings.getBass());

        // A fresh instance loads the values that the true calls saved.
        AudioInfo next = readyAudioInfo();
        assertEquals(4, next.getParam(AudioEffectParam.Id.MIDDLE).mValue);
        assertEquals(-15, next.getParam(AudioEffectParam.Id.LOUDNESS).mValue);
    }
}
