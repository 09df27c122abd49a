/*
 * Wraps one native audio chip instance behind a Java object: the constructor checks the volume
 * range and an optional volume curve, then calls nativeCreate and keeps the returned slot id in
 * mId. Every other public method forwards that id with its arguments to a matching native method,
 * so the constructor must have run first and the id is the only state those calls share. Only
 * setVolume adds Java-side logic, clamping its argument into the stored range.
 */
package com.eltenix.audio;

import android.util.Log;

public class AudioDevice {

    private static final String TAG = "AudioDevice";

    static {
        // Runs once when the class is initialized, so every native method below is bound before
        // any constructor runs; a missing library makes class loading fail with
        // UnsatisfiedLinkError.
        System.loadLibrary("Jancarhw");
    }

    /**
     * Slot id returned by nativeCreate; it stays zero until the constructor assigns it.
     */
    private int mId = 0;
    private int mVolumeMin = 0;
    private int mVolumeMax = 0;

    public AudioDevice(int chipId, int i2cBusIndex, int hardwareResetGpio, int volumeMin, int volumeMax, float[] curve) {
        boolean invalid = false;
        mVolumeMin = volumeMin;
        mVolumeMax = volumeMax;
        // An invalid chip id or bus index is only logged; it does not mark the curve invalid, and
        // creation still goes ahead.
        if (chipId < 0 || i2cBusIndex < 0) {
            Log.e(TAG, "audio device chip id " + AudioInc.ChipId.getName(chipId) + " or i2c bus index " + i2cBusIndex + " not valid");
        }
        if (mVolumeMax <= mVolumeMin) {
            Log.w(TAG, "Set " + AudioInc.ChipId.getName(chipId) + " volume curve failed: max(" + mVolumeMax + ") <= min(" + mVolumeMin + ")");
            invalid = true;
        }
        if (null != curve) {
            int length = curve.length;
            if (length <= 1) {
                Log.w(TAG, "Set " + AudioInc.ChipId.getName(chipId) + " volume curve failed: length 0");
                invalid = true;
            }
            // The curve needs one entry per integer step of the range, endpoints included; for min
            // -10 and max 0 that is 11 entries.
            if (length != mVolumeMax - mVolumeMin + 1) {
                Log.w(TAG, "Set " + AudioInc.ChipId.getName(chipId) + " volume curve failed: invalid length(" + length + ")");
                invalid = true;
            }
            // Compares every pair, so the curve must be strictly increasing; {0.1, 0.5, 0.5} fails
            // at buf[1] >= buf[2], and each failing pair is logged separately.
            for (int i = 0; i < length - 1; i++) {
                for (int j = i + 1; j < length; j++) {
                    if (curve[i] >= curve[j]) {
                        Log.w(TAG, "Set " + AudioInc.ChipId.getName(chipId) + " volume curve failed: buf[" + i + "] >= buf[" + j + "]");
                        invalid = true;
                    }
                }
            }
        }

        // an invalid curve is not handed to the native layer
        if (invalid) {
            curve = null;
        }

        // Runs even when the checks failed, so the device is still created, only with a null
        // curve.
        mId = nativeCreate(chipId, i2cBusIndex, hardwareResetGpio, mVolumeMin, mVolumeMax, curve);
        Log.e(TAG, "create audio device " + AudioInc.ChipId.getName(chipId) + ", i2c bus index " + i2cBusIndex + ", slotId " + mId);
    }

    public int getChipId() {return mId;}
    public int getVolumeMin() {return mVolumeMin;}
    public int getVolumeMax() {return mVolumeMax;}

    public void destroy() {nativeDestroy(mId);}

    public void powerOn() {nativePowerOn(mId);}
    public void powerOff() {nativePowerOff(mId);}

    public void setMixer(boolean enable) {nativeSetMixer(mId, enable);}
    public void setMediaVolumePercent(int value) {nativeSetMediaVolumePercent(mId, value);}
    public void switchChannelTo(int newSource, int oldSource, int volume, boolean muteVolume) {nativeSwitchChannelTo(mId, newSource, oldSource, volume, muteVolume);}
    public void setParam(int param, int value) {nativeSetParam(mId, param, value);}
    public void setSoftMute(boolean mute) {nativeSetSoftMute(mId, mute);}
    public void setInternalMute(boolean mute) {nativeSetInternalMute(mId, mute);}
    public void setVolume(int db) {
        // Clamps into [mVolumeMin, mVolumeMax] before the native call; with min -60 and max 0, 5
        // becomes 0 and -80 becomes -60.
        int value = (db < mVolumeMin) ? mVolumeMin: (db > mVolumeMax ? mVolumeMax : db);
        nativeSetVolume(mId, value);
    }
    public void setChannelVolume(int channel, int db) {nativeSetChannelVolume(mId, channel, db);}
    public void setFixMute(int channel, boolean mute) {nativeSetFixMute(mId, channel, mute);}

    private native int  nativeCreate(int chipId, int port, int resetGpio, int volumeMin, int volumeMax, float[] curve);
    private native void nativeDestroy(int slotId);
    private native void nativePowerOn(int slotId);
    private native void nativePowerOff(int slotId);
    private native void nativeSwitchChannelTo(int slotId, int newSource, int oldSource, int volume, boolean mute);
    private native void nativeSetParam(int slotId, int paramId, int paramValue);
    private native void nativeSetMixer(int slotId, boolean enable);
    private native void nativeSetMediaVolumePercent(int slotId, int value);
    private native void nativeSetSoftMute(int slotId, boolean mute);
    private native void nativeSetInternalMute(int slotId, boolean mute);
    private native void nativeSetFixMute(int slotId, int channel, boolean mute);
    private native void nativeSetVolume(int slotId, int db);
    private native void nativeSetChannelVolume(int slotId, int channel, int db);
}
