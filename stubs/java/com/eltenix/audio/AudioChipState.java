/*
 * Part of the stand-in for libJancarhw, the audio chip driver (a device): reads back what the
 * stand-in library (stubs/native/jancarhw.c) was given, slot by slot. AudioDevice loads the
 * library.
 */
package com.eltenix.audio;

public class AudioChipState {

    static {
        System.loadLibrary("Jancarhw");
    }

    /**
     * The slot of the chip created last, or -1.
     */
    public static native int lastSlot();

    /**
     * A field of a slot by name (see jancarhw.c); index serves "param" and "channel_volume".
     */
    public static native int read(int slotId, String field, int index);
}
