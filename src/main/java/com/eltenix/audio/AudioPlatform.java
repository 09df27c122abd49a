/*
 * Drives an AudioDevice DSP. It selects one of its inputs and sets the channel level, mute and
 * mixer, and each level is the AudioInfo stream volume plus that channel's compensation.
 * switchAudioTo, setAudioMixer and setInternalShortMute only queue messages on mWorkHandler;
 * handleMessage then makes the device calls in order on the handler's thread, and both sides lock
 * on mWorkHandler. The route fields mAudioChannel, mInputChannel and mStreamType are read when
 * each InputChannel is built, so a queued request carries the old level in mlastdb and the new one
 * in mcurdb. init must run first, because device calls are skipped or refused while mAudioDevice
 * is null.
 */
package com.eltenix.audio;

import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;

import com.eltenix.utils.HwConfig;
import com.eltenix.utils.Logcat;

import java.util.ArrayList;

public class AudioPlatform implements Handler.Callback {
    /**
     * Volume range handed to AudioDevice in init.
     */
    private static final int MIN_VOLUME = 0;
    private static final int MAX_VOLUME = 40;
    private AudioDevice mAudioDevice;
    private static final int AUDIO_DSP_I2C_INDEX = 0;
    private AudioInfo mAudioInfo;
    /**
     * Handler(Callback) binds to the Looper of the constructing thread, and messages arrive in
     * handleMessage below.
     */
    private Handler mWorkHandler;

    private static final int MSG_AUDIO_SWITCH_TO = 0;
    private static final int MSG_AUDIO_VOLUME_TO = 1;
    private static final int MSG_AUDIO_SEMUTE_TO = 2;
    private static final int MSG_AUDIO_UNMUTE_TO = 3;
    private static final int MSG_AUDIO_SEMIXER_TO = 4;
    private static final int MSG_AUDIO_UNMIXER_TO = 5;
    /**
     * Marks the mixer as on in mActionlist; while it is present, non-phone switches are deferred.
     */
    private static final String AUDIO_ACTION_MIX= "MixTo";

    private static final String PROPERTY_RO_DSP_ID = "ro.dsp.module.id";

    private ArrayList<String> mActionlist = new ArrayList<String>();

    /**
     * The current routed channel and stream, both NONE until the first gain of focus.
     */
    private int mAudioChannel = AudioInc.Channel.NONE;
    private int mStreamType = AudioInc.Stream.STREAM_NONE;
    /**
     * A snapshot of one routing request. As an inner class, its constructor reads the outer
     * mAudioChannel and mStreamType when it is built, not when the message is handled.
     */
    public class InputChannel{
        public static final int MAIN_NONE_IN = 0;
        public static final int MAIN_ARM_IN = 1;
        public static final int MAIN_RADIO_IN = 2;
        public static final int MAIN_AUX_IN=3;
        public static final int MAIN_FREE_IN= 4;

        public int mcurdb = 0;
        public int mlastdb = 0;
        public int mStream = 0;
        public int mChannel = 0;
        public boolean mbReset = false;

        /**
         * mChannel receives id, the input, while channel and stream only feed mcurdb, and mlastdb
         * is the level of the route current at construction. For example, a music volume of 20
         * with +2 compensation on channel gives an mcurdb of 22.
         */
        public InputChannel (int id, int channel,int stream,boolean bReset){
            mChannel = id;
            mStream = stream;
            mbReset = bReset;
            mcurdb = getRealdb(channel , stream);
            mlastdb = getRealdb(mAudioChannel , mStreamType);
        }

        public int getRealdb(int channel, int stream) {
            return mAudioInfo.getStreamVolumeValue(stream) + mAudioInfo.getCompensationVolumeValue(channel);
        }
    }
    /**
     * A switch parked while the mixer is on, replayed when the mixer goes off; only the latest one
     * is kept.
     */
    private InputChannel mObjInputChannel = null;

    /**
     * The selected input, one of the MAIN_*_IN values, starting at MAIN_NONE_IN.
     */
    private int mInputChannel = 0;

    public AudioPlatform(AudioInfo audioInfo) {
        mAudioInfo = audioInfo;
        mWorkHandler = new Handler(this);
    }

    public void init() {

        mAudioDevice = new AudioDevice(getAudioId(), HwConfig.getAudioI2cBusIndex(), AUDIO_DSP_I2C_INDEX, MIN_VOLUME, MAX_VOLUME, null);
        if (mAudioDevice != null) {
            // Powers the DSP on; the device is created with the id from getAudioId and the
            // configured I2C bus.
            mAudioDevice.powerOn();
            Logcat.d("init audio DSP finished");
        }

    }

    public int getAudioId() {
        // HwConfig returns -1 when unset, and then the ro.dsp.module.id property decides,
        // defaulting to 1.
        int id = HwConfig.getAudioId();
        if (id == -1) {
           id = SystemProperties.getInt(PROPERTY_RO_DSP_ID, 1);
        }
        Logcat.d("getDspId ="+id);
        return id;
    }

    /**
     * Power-cycles the DSP; does nothing before init.
     */
    public void reset() {
        if (mAudioDevice != null) {
            mAudioDevice.powerOff();
            mAudioDevice.powerOn();
            Logcat.d("init audio DSP reset");
        }
    }
    /**
     * Returns false only before init. Otherwise it returns true once the request is queued or
     * recorded, whatever the device later does.
     */
    public boolean switchAudioTo(int channel, int stream, int durationHint, boolean resetFilters) {
        if ( mAudioDevice == null) {
            Logcat.d("mAudioDevice = null");
            return false;
        }
        synchronized (mWorkHandler) {
            // Pending volume and mute requests are dropped so a stale one can't follow this
            // change, including a phone volume still waiting out its 2000 ms delay.
            mWorkHandler.removeMessages(MSG_AUDIO_VOLUME_TO);
            mWorkHandler.removeMessages(MSG_AUDIO_SEMUTE_TO);
            // EVENT_AUDIOFOCUS_LOSS means the channel lost focus. Otherwise it is gaining focus.
            if (durationHint == AudioInc.DurationHint.EVENT_AUDIOFOCUS_LOSS) {

                if(AudioInc.Channel.IsExternalChannel(channel)) {
                    // Losing an external channel routes the DSP to MAIN_FREE_IN.
                    mWorkHandler.sendMessage(Message.obtain(mWorkHandler, MSG_AUDIO_SWITCH_TO,
                            new InputChannel(InputChannel.MAIN_FREE_IN, channel,stream, resetFilters)));
                } else {
                    Logcat.d("loss--> " + AudioInc.Channel.getName(channel));
                    if (stream == AudioInc.Stream.STREAM_PHONE) {

                        // After a call is lost, volume is restored for the music stream on the
                        // current channel.
                        mWorkHandler.sendMessage(Message.obtain(mWorkHandler, MSG_AUDIO_VOLUME_TO,
                                new InputChannel(mInputChannel, mAudioChannel, AudioInc.Stream.STREAM_MUSIC, resetFilters)));

                    }
                    // Reset only after the InputChannel above was built, so its mlastdb was the
                    // phone level. mAudioChannel and mInputChannel keep their values on loss.
                    mStreamType = AudioInc.Stream.STREAM_NONE;
                }
            } else {
                // When the input must change, the switch carries the new level and mStreamType is
                // left as it was.
                if ( needSwitchChannel(channel,stream)) {
                    Logcat.d(AudioInc.Channel.getName(channel));
                    mWorkHandler.sendMessage(Message.obtain(mWorkHandler, MSG_AUDIO_SWITCH_TO,
                                new InputChannel(getInputChannel(channel), channel, stream, resetFilters)));
                } else if( mStreamType != stream){
                    if (stream == AudioInc.Stream.STREAM_PHONE) {
                        // the call stream applies its volume after a delay
                        mWorkHandler.sendMessageDelayed(Message.obtain(mWorkHandler, MSG_AUDIO_VOLUME_TO,
                                new InputChannel( mInputChannel, channel, stream, resetFilters)), 2000);
                    } else {
                        mWorkHandler.sendMessage(Message.obtain(mWorkHandler, MSG_AUDIO_VOLUME_TO,
                         new InputChannel(mInputChannel, channel, stream, resetFilters)));
                        Logcat.d("channel is = " + AudioInc.Channel.getName(mAudioChannel) + " " + "need setvolume!");
                    }
                    // Recorded at once, before a delayed phone volume is applied, so a later call
                    // already sees STREAM_PHONE as current.
                    mStreamType = stream;
                } else {
                        // Same input and same stream: nothing is queued, and only the route fields
                        // below are refreshed.
                        Logcat.d(AudioInc.Channel.getName(channel));
                        Logcat.d("last channel is = " + AudioInc.Channel.getName(mAudioChannel));
                }
                // This, like mStreamType above, is updated after the InputChannel objects were
                // built, so their mlastdb reflects the previous route.
                mAudioChannel = channel;
                mInputChannel = getInputChannel(mAudioChannel);
            }
        }
        return true;
    }

    /**
     * The result is false only when the current input is MAIN_ARM_IN and channel is not external;
     * every other combination switches. For example, input MAIN_RADIO_IN with a non-external
     * target gives true through the third test, while MAIN_ARM_IN with that target gives false.
     */
    private boolean needSwitchChannel(int channel, int stream) {
        boolean bAction = false;
                if (mInputChannel == InputChannel.MAIN_NONE_IN || AudioInc.Channel.IsExternalChannel(channel)) {
                    bAction = true;
              }

                if (mInputChannel == InputChannel.MAIN_ARM_IN && AudioInc.Channel.IsExternalChannel(channel)) {
                    bAction = true;
              }
                    if (mInputChannel != InputChannel.MAIN_ARM_IN && !AudioInc.Channel.IsExternalChannel(channel)) {
                            bAction = true;
                }
        return bAction;
    }

    public int getCurChannel() {
        return mAudioChannel;
    }

    public void setPhoneState(boolean state) {
        Logcat.d("setPhoneState = " + state);
    }

    /**
     * A direct, unqueued device call that adds the channel's compensation, so a volume of 20 with
     * -3 gives 17.
     */
    public void setVolume(int channel, int volume) {
        if (mAudioInfo == null) {
            return;
        }
        if (mAudioDevice != null) {
            mAudioDevice.setVolume(volume + mAudioInfo.getCompensationVolumeValue(channel));
            Logcat.d("setVolume" + volume + " " + mAudioInfo.getCompensationVolumeValue(channel));
        }
    }

    public void setParam(int id, int value) {
        if (mAudioDevice != null) {
            mAudioDevice.setParam(id, value);
        }
    }

    public void setAnalogMediaVolumePercent(int percent) {
        if (mAudioDevice != null) {
            mAudioDevice.setMediaVolumePercent(percent);
        }
    }

    /**
     * Cancels a pending opposite request, so that of quick on/off calls only the last takes
     * effect, then queues this one.
     */
    public void setAudioMixer(boolean enable) {
        synchronized (mWorkHandler) {
                if (enable) {
                    mWorkHandler.removeMessages(MSG_AUDIO_UNMIXER_TO);
                    mWorkHandler.sendEmptyMessage(MSG_AUDIO_SEMIXER_TO);
                } else {
                    mWorkHandler.removeMessages(MSG_AUDIO_SEMIXER_TO);
                    mWorkHandler.sendEmptyMessage(MSG_AUDIO_UNMIXER_TO);
                }
            }
    }
    public void setMute(boolean mute) {
        Logcat.d("to "+mute);
        if (mAudioDevice != null) {
            mAudioDevice.setSoftMute(mute);
        }
    }

    /**
     * mute to avoid hardware content into the output buffer
     * @param muteDurationMs delay before unmuting, in ms
     */
    public void setInternalShortMute(int muteDurationMs, int stream)
    {
            // Clearing both pending messages makes a new call restart the mute window.
            mWorkHandler.removeMessages(MSG_AUDIO_SEMUTE_TO);
            mWorkHandler.removeMessages(MSG_AUDIO_UNMUTE_TO);
            // The mute uses mlastdb, the level of the current route, because the zero arguments
            // only affect mChannel and mcurdb.
            mWorkHandler.sendMessage(Message.obtain(mWorkHandler, MSG_AUDIO_SEMUTE_TO,
                    new InputChannel( 0 , 0, 0, false)));
            // The unmute comes muteDurationMs later and restores, through mcurdb, the music level
            // on the current channel.
            mWorkHandler.sendMessageDelayed(Message.obtain(mWorkHandler, MSG_AUDIO_UNMUTE_TO,
                    new InputChannel( mInputChannel , mAudioChannel, AudioInc.Stream.STREAM_MUSIC, false)), muteDurationMs);
    }

    public void setInternalMute(boolean on)
    {
        if (mAudioDevice != null) {
            mAudioDevice.setInternalMute(on);
        }
    }


    /**
     * AUXIN maps to the AUX input and RADIO to the radio input. Every other channel goes through
     * the ARM input.
     */
    public int getInputChannel(int channel) {
        int inputChannel = InputChannel.MAIN_ARM_IN;
        switch (channel) {
            case AudioInc.Channel.AUXIN:
                inputChannel = InputChannel.MAIN_AUX_IN;
                break;

            case AudioInc.Channel.RADIO:
                inputChannel = InputChannel.MAIN_RADIO_IN;
                break;

            default:
                inputChannel = InputChannel.MAIN_ARM_IN;
                break;
            }
        return inputChannel;
    }

    /**
     * True when action is in mActionlist.
     */
    private boolean whichAction(String action) {
        boolean bret = false;
        for (String string : mActionlist) {
            if (string.equals(action))
                bret = true;
        }
        return bret;
    }

    private void putAction(String action) {
        Logcat.d("putAction 0 + " + action);
        // Keeps at most one copy of each action.
        if (!mActionlist.contains(action)) {
            mActionlist.add(action);
            Logcat.d("putAction 1 + " + action);
        }
    }

    private void removeAction(String action) {
        Logcat.d("removeAction 0 + " + action);
        if (mActionlist.contains(action)) {
            mActionlist.remove(action);
            Logcat.d("removeAction 1 + " + action);
        }
    }


    private boolean IsPhone(int stream) {
        if (AudioInc.Stream.STREAM_PHONE == stream) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Serialised with switchAudioTo and setAudioMixer through the same lock.
     */
    @Override
    public boolean handleMessage(Message msg) {
        synchronized (mWorkHandler) {
            switch (msg.what) {
                case MSG_AUDIO_SWITCH_TO:
                    if (mAudioDevice != null) {
                        InputChannel inputChannel = (InputChannel) msg.obj;
                        // While the mixer is on, a non-phone switch is parked instead of applied,
                        // replacing any earlier parked one; a phone switch goes through and
                        // discards it.
                        if (!IsPhone(inputChannel.mStream) && whichAction(AUDIO_ACTION_MIX)) {
                            Logcat.d("whichAction to AUDIO_ACTION_MIX");
                            mObjInputChannel = inputChannel;
                            break;
                        } else {
                            mObjInputChannel = null;
                        }
                        mAudioDevice.switchChannelTo(inputChannel.mChannel, inputChannel.mlastdb, inputChannel.mcurdb, inputChannel.mbReset);
                    }
                    break;
                case MSG_AUDIO_VOLUME_TO:
                    if (mAudioDevice != null) {
                        InputChannel inputChannel = (InputChannel) msg.obj;
                        // Moves the level from mlastdb to mcurdb without changing the input.
                        mAudioDevice.setChannelVolume(inputChannel.mlastdb, inputChannel.mcurdb);
                    }
                    break;
                case MSG_AUDIO_SEMUTE_TO:
                    if (mAudioDevice != null) {
                        Logcat.d("setSoftMute to true");
                        InputChannel inputChannel = (InputChannel) msg.obj;
                        // Mute uses the old level, and the later unmute uses the new one.
                        mAudioDevice.setFixMute(inputChannel.mlastdb ,true);
                    }
                    break;
                case MSG_AUDIO_UNMUTE_TO:
                    if (mAudioDevice != null) {
                        Logcat.d("setSoftMute to false");
                        InputChannel inputChannel = (InputChannel) msg.obj;
                        mAudioDevice.setFixMute(inputChannel.mcurdb , false);
                    }
                    break;

                case MSG_AUDIO_SEMIXER_TO:
                    // Recorded before the device call, so switches handled after this one see the
                    // mixer as on.
                    putAction(AUDIO_ACTION_MIX);
                    if (mAudioDevice != null) {
                        Logcat.d("setMixer to true");
                        mAudioDevice.setMixer(true);
                    }

                    break;
                case MSG_AUDIO_UNMIXER_TO:
                    removeAction(AUDIO_ACTION_MIX);
                    if (mAudioDevice != null) {
                        Logcat.d("setMixer to false");
                        mAudioDevice.setMixer(false);
                    }

                    // Replays the parked switch with the levels captured when it was requested.
                    if (mObjInputChannel != null) {
                        Logcat.d("last switchChannelTo ->" + mObjInputChannel.mChannel);
                        mAudioDevice.switchChannelTo(mObjInputChannel.mChannel, mObjInputChannel.mlastdb, mObjInputChannel.mcurdb, mObjInputChannel.mbReset);
                        mObjInputChannel = null;
                    }
                break;

            default:
                    break;
            }
		if(msg != null){
            // Drops the InputChannel from the message once it has been handled.
            msg.obj =null;
        }
    }
        // Returning false lets Handler run its own handleMessage, which does nothing for a plain
        // Handler.
        return false;
    }
}
