package com.eltenix.utils;

import android.os.SystemProperties;

/**
 * Hardware configuration of the head unit, read from system properties.
 */
public class HwConfig {

    /**
     * Properties starting with "ro." cannot change once they are set, so each read returns the
     * same value.
     */
    public static final String PROPERTY_AUDIO_ID = "ro.eltenix.hw.audio_id";
    public static final String PROPERTY_AUDIO_I2C_BUS = "ro.eltenix.hw.audio_i2c_bus";

    /**
     * The audio chip id, or -1 when the property is unset.
     */
    public static int getAudioId() {
        return SystemProperties.getInt(PROPERTY_AUDIO_ID, -1);
    }

    public static int getAudioI2cBusIndex() {
        // Falls back to bus 0 when the property is unset.
        return SystemProperties.getInt(PROPERTY_AUDIO_I2C_BUS, 0);
    }
}
