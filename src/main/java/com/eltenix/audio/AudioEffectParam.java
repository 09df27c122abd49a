package com.eltenix.audio;

import com.eltenix.utils.LogNameUtil;

/**
 * One audio effect parameter: its id, range, default and current value, set and clamped as a
 * channel's.
 */
public class AudioEffectParam extends AudioInc.Channel {

    /**
     * Values here are looked up by reflection in getName, so each constant needs to stay a
     * distinct public static int.
     */
    public static class Id {
        public static final int MUTE = 1;
        public static final int MIXER_ENABLE = 2;
        public static final int ANALOG_MEDIA_PERCENT = 14;
        public static final int BASS = 21;
        public static final int MIDDLE = 22;
        public static final int TREBLE = 23;
        public static final int BALANCE_FADE = 24;
        public static final int LOUDNESS = 27;
        public static final int SUBWOOFER = 42;

        public static String getName(int id) {
            // When no constant in Id holds the id, the fallback text is returned and includes the
            // id.
            return LogNameUtil.getName(id, Id.class, "Unknown audio param: " + id);
        }
    }

    /**
     * A 0/1 flag starting at the given state.
     */
    public AudioEffectParam(int id, boolean value) {
        // A flag has range 0..1, and both its default and its starting value are the given state.
        this(id, 0, 1, value ? 1 : 0, value ? 1 : 0);
    }

    /**
     * Takes value when it lies in [min, max], else the default.
     */
    public AudioEffectParam(int id, int min, int max, int idefault, int value) {
        super(id, min, max, idefault);
        if (value >= min && value <= max) {
            mValue = value;
        }
    }

    public String getName() {
        return Id.getName(mId);
    }

    /**
     * Balance in the high byte, fade in the low byte.
     */
    public static int getBalanceFadeCombine(int balance, int fade) {
        // Fade is masked to 8 bits so a negative fade cannot spill into the balance byte. For
        // example, balance 2 and fade -3 give 0x2FD (765).
        return (balance << 8) | (fade & 0xFF);
    }
}
