/*
 * Checks that AudioDevice calls reach the chip state recorded under the device's chip id, that
 * volumes are clamped to the device's range, and that only a strictly increasing curve with one
 * point per volume step is passed to the chip. Any other curve leaves the recorded curve length at
 * 0.
 */
package com.eltenix.audio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioDeviceTest {

    /**
     * Reads a single-valued field, which is held at index 0.
     */
    private static int read(AudioDevice device, String field) {
        return AudioChipState.read(device.getChipId(), field, 0);
    }

    @Test
    public void nativeCallsReachTheChipWithTheVolumeClamped() {
        // The three-point curve is accepted here, and the setVolume results below show that this
        // device's volume range is 0 to 2.
        AudioDevice device = new AudioDevice(AudioInc.ChipId.TDA7729, 0, 0, 0, 2, new float[]{0f, 1f, 2f});
        assertEquals(3, read(device, "curve_length"));
        device.powerOn();
        assertEquals(1, read(device, "powered"));
        // -5 clamps up to 0, and 40 clamps down to 2.
        device.setVolume(-5);
        assertEquals(0, read(device, "volume"));
        device.setVolume(40);
        assertEquals(2, read(device, "volume"));
        device.setChannelVolume(3, 50);
        assertEquals(50, AudioChipState.read(device.getChipId(), "channel_volume", 3));
        device.setParam(21, 5);
        assertEquals(5, AudioChipState.read(device.getChipId(), "param", 21));
        device.switchChannelTo(2, 1, 10, false);
        assertEquals(2, read(device, "source"));
        device.destroy();
    }

    @Test
    public void invalidCurvesAreNotHandedToTheChip() {
        float[][] curves = {
                {0f, 1f, 1f},   // not strictly increasing
                {0f, 2f, 1f},   // decreasing pair
                {0f, 1f},       // one value short of the range
                {0f},           // a single point
        };
        // Each of these curves breaks the rule above, so none of them is handed to the chip.
        for (float[] curve : curves) {
            AudioDevice device = new AudioDevice(AudioInc.ChipId.TDA7729, 0, 0, 0, 2, curve);
            assertEquals(0, read(device, "curve_length"));
            device.destroy();
        }
        // With both range arguments at 2, even a single-point curve is rejected.
        AudioDevice reversedRange = new AudioDevice(AudioInc.ChipId.TDA7729, 0, 0, 2, 2, new float[]{0f});
        assertEquals(0, read(reversedRange, "curve_length"));
        reversedRange.destroy();
    }
}
