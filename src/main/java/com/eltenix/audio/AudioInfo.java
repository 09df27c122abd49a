/*
 * Holds the audio settings model: per-stream volumes, per-channel compensation offsets, effect
 * parameters and equalizer gain tables, each kept in a SparseArray keyed by its id. Stream volumes
 * are read from Settings.System in the constructor. They are written back by saveStreamVolumes,
 * which EventVolChanage schedules on mMsgHandler one second later. Effect parameters are filled
 * only when the core-service-ready broadcast arrives: InitEffect builds them from values kept by
 * GlobaldataManager and pushes them out through the AudioInfoCallback via apply. Register the
 * callback before that broadcast if the first push must reach it, because apply only logs when no
 * callback is set.
 */
package com.eltenix.audio;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.SparseArray;

import com.eltenix.BaseManager;
import com.eltenix.globallib.contentprovider.ContentData;
import com.eltenix.globallib.globaldatamanager.GlobaldataManager;
import com.eltenix.utils.Logcat;

public class AudioInfo {
    /**
     * Created lazily in InitEffect and null until the ready broadcast has been handled, so
     * saveEffectParam returns early before then, and setParam with bsave for a stored id needs it
     * to exist.
     */
    private GlobaldataManager mGlobaldataManager = null;
    private AudioInfoCallback mAudioInfoCallback;
    private Context mContext;
    private final ContentResolver mContentResolver;
    /**
     * Gain arrays per equalizer mode, stored as the caller passed them, so the caller and this map
     * share the same array object.
     */
    private SparseArray<int[]> mEqGains = new SparseArray<int[]>();
    /**
     * Effect parameters keyed by id; addParam keeps the first object added for each id.
     */
    private SparseArray<AudioEffectParam> mParams = new SparseArray<AudioEffectParam>();
    /**
     * Stream volumes keyed by stream id; AudioPlatform adds a channel's compensation from the next
     * map to these to get a level.
     */
    private SparseArray<AudioInc.Stream> mStreamVolumes = new SparseArray<AudioInc.Stream>();
    private SparseArray<AudioInc.Channel> mCompensationVolumes = new SparseArray<AudioInc.Channel>();

    /**
     * Settings.System keys for the four stored stream volumes, picked by getStrForUser.
     */
    public static final String STR_STREAM_MUSIC ="eltenix_stream_music";
    public static final String STR_STREAM_PHONE ="eltenix_stream_phone";
    public static final String STR_STREAM_RING = "eltenix_stream_ring";
    public static final String STR_STREAM_GIS = "eltenix_stream_gis";

    /**
     * Streams must be registered before loadmStreamVolumes, which only updates entries already in
     * mStreamVolumes. The receiver registered last is what triggers InitEffect, so mParams stays
     * empty until that broadcast arrives.
     */
    public AudioInfo(Context context) {
        mContext = context;
        mContentResolver = context.getContentResolver();
        initStreamVolumes();
        loadmStreamVolumes();
        initCompensationVolumes();
        loadmCompensationVolumes();
        IntentFilter f = new IntentFilter();
        f.addAction(BaseManager.ELTENIX_CORE_SERVICE_READY);
        mContext.registerReceiver(mListener, f);
    }

    private void initStreamVolumes() {
        // Every stream starts at AudioInc.VOLUME_DEF within VOLUME_MIN..VOLUME_MAX, and stored
        // values then overwrite it.
        addStreamVolume(AudioInc.Stream.STREAM_MUSIC);
        addStreamVolume(AudioInc.Stream.STREAM_GIS);
        addStreamVolume(AudioInc.Stream.STREAM_PHONE);
        addStreamVolume(AudioInc.Stream.STREAM_RING);
    }

    private void initCompensationVolumes() {
        // Each channel gets a compensation of 0 within -6..6, see addCompensationVolume.
        addCompensationVolume(AudioInc.Channel.VOICE_CALL);
        addCompensationVolume(AudioInc.Channel.MUSIC);
        addCompensationVolume(AudioInc.Channel.GIS);
        addCompensationVolume(AudioInc.Channel.BACKCAR);
        addCompensationVolume(AudioInc.Channel.AUXIN);
        addCompensationVolume(AudioInc.Channel.RADIO);
        addCompensationVolume(AudioInc.Channel.RADIO_TA);
    }
    public void loadmCompensationVolumes() {
        try {
            int paramCount = mCompensationVolumes.size();
            for (int i = 0; i < paramCount; ++i) {
                AudioInc.Channel param = mCompensationVolumes.valueAt(i);
                if (!param.isReadOnly()) {
                    Logcat.d("param " + AudioInc.Channel.getName(param.mId) + " = " + param.mValue);
                    mCompensationVolumes.put(param.mId, param);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reads each registered stream from Settings.System under its getStrForUser key, falling back
     * to the param's own default, and replaces out-of-range values with VOLUME_DEF.
     */
    public void loadmStreamVolumes() {
        try {
            int paramCount = mStreamVolumes.size();
            for (int i = 0; i < paramCount; ++i) {
                AudioInc.Stream param = mStreamVolumes.valueAt(i);
                int index = Settings.System.getInt(mContentResolver, getStrForUser(param.mstream) , param.mDefault);
                // A read of -1 leaves the in-memory value untouched.
                if(index != -1) {
                    param.mValue = index;
                    // Three clamps run in sequence: 0, anything above VOLUME_SAFE and anything
                    // below 5 all become VOLUME_DEF. A stored 3 passes the first two checks and is
                    // reset by the third, while a stored value equal to VOLUME_SAFE is kept.
                    param.mValue = (param.mValue == 0 ? AudioInc.VOLUME_DEF:param.mValue);
                    param.mValue = (param.mValue > AudioInc.VOLUME_SAFE ? AudioInc.VOLUME_DEF:param.mValue);
                    param.mValue = (param.mValue < 5 ? AudioInc.VOLUME_DEF:param.mValue);
                    Logcat.d("param " + AudioInc.Channel.getName(param.mstream) + " = " + param.mValue);
                    // The same object goes back under the same key, so the map size and the loop
                    // bound stay the same.
                    mStreamVolumes.put(param.mstream, param);
                }
            }
        }catch (Exception e){
            // An exception ends the loop, and the streams not yet read keep their current values.
            e.printStackTrace();
        }
    }

    /**
     * Maps a stream id to its Settings.System key; ids without a case return the initial value of
     * strValue.
     */
    public String getStrForUser(int stream) {
        String strValue = "";
        switch (stream){
            case AudioInc.Stream.STREAM_MUSIC:
                strValue = STR_STREAM_MUSIC;
                break;
            case AudioInc.Stream.STREAM_PHONE:
                strValue = STR_STREAM_PHONE;
                break;
            case AudioInc.Stream.STREAM_RING:
                strValue = STR_STREAM_RING;
                break;
            case AudioInc.Stream.STREAM_GIS:
                strValue = STR_STREAM_GIS;
                break;
              default: break;
        }
        return  strValue;
    }

    public void saveCompensationVolumes() {
        try {
            int paramCount = mCompensationVolumes.size();
            for (int i = 0; i < paramCount; ++i) {
                AudioInc.Channel param = mCompensationVolumes.valueAt(i);
                Logcat.d("param " + AudioInc.Channel.getName(param.mId) + " = " + param.mValue);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Writes every stream value to Settings.System and runs on mMsgHandler after EventVolChanage's
     * delay. An exception stops the loop, leaving the later streams unwritten.
     */
    public void saveStreamVolumes() {

        try {
            int paramCount = mStreamVolumes.size();
            for (int i = 0; i < paramCount; ++i) {
                AudioInc.Stream param = mStreamVolumes.valueAt(i);
                Settings.System.putInt(mContentResolver,  getStrForUser(param.mstream) , param.mValue);
                Logcat.d("param " + AudioInc.Channel.getName(param.mstream) + " = " + param.mValue);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void addStreamVolume(int stream) {
        int preVolume = AudioInc.VOLUME_DEF;
        // Adding a stream again replaces its entry with a new one at VOLUME_DEF.
        mStreamVolumes.put(stream, new AudioInc.Stream(stream, AudioInc.VOLUME_MIN, AudioInc.VOLUME_MAX, preVolume));
        Logcat.d(AudioInc.Stream.getName(stream) + ":" + preVolume + " dB");
    }
    private void addCompensationVolume(int channel) {
        int preVolume = 0;
        // Compensation is an offset in -6..6 starting at 0. AudioPlatform adds it to the stream
        // volume, so a stream at 20 with an offset of -2 gives 18.
        mCompensationVolumes.put(channel, new AudioInc.Channel(channel, -6, 6, preVolume));
        Logcat.d(AudioInc.Channel.getName(channel) + ":" + preVolume + " dB");
    }

    /**
     * Returns 0 for a stream that was never registered and when an exception is caught.
     */
    public int getStreamVolumeValue(int stream) {
        int ivolume=0;
        try {
            AudioInc.Stream param = mStreamVolumes.get(stream);
            if (param != null){
                ivolume = param.mValue;
                Logcat.d(AudioInc.Stream.getName(stream) + ":" + ivolume + " dB");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ivolume;
    }

    /**
     * Returns 0 for an unknown channel, which adds no compensation in AudioPlatform.
     */
    public int getCompensationVolumeValue(int channel) {
        int ivolume=0;
        try {
            AudioInc.Channel param = mCompensationVolumes.get(channel);
            if (param != null) {
                ivolume = param.mValue;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ivolume;
    }

    /**
     * Returns true only when param.set accepts the value, and false for an unknown stream. The
     * change stays in memory until saveStreamVolumes runs.
     */
    public boolean setStreamVolume(int stream, int value) {
        try {
            AudioInc.Stream param = mStreamVolumes.get(stream);
            if (param != null) {
                if (param.set(value)) {
                    Logcat.d(AudioInc.Stream.getName(stream) + ":" + value + " dB");
                    return true;
                }
            } else {
                Logcat.d("Can not found stream " + AudioInc.Stream.getName(stream));
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Returns the stored object itself, so changes to it act on the kept volume; returns null for
     * an unknown stream.
     */
    public AudioInc.Stream getStream(int stream){
        return  mStreamVolumes.get(stream);
    }

    /**
     * Same contract as setStreamVolume, applied to the compensation offsets.
     */
    public boolean setCompensationVolume(int channel, int value) {
        try {
            AudioInc.Channel param = mCompensationVolumes.get(channel);
            if (param != null) {
                if (param.set(value)) {
                    return true;
                }
            } else {
                Logcat.d("Can not found channel " + AudioInc.Channel.getName(channel));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Receives each writable effect parameter from apply as an id and a value.
     */
    public static interface AudioInfoCallback {
        public abstract void setAudioEffectParam(int id, int value);
    }
    /**
     * Only the latest callback is kept; with null, apply only logs.
     */
    public void setAudioInfoCallback(AudioInfoCallback callback) {
        mAudioInfoCallback = callback;
    }

    /**
     * Returns true only when the stored value changed. With bsave, the current value, changed or
     * not, is written to GlobaldataManager for the ids listed below.
     */
    public boolean setParam(int id, int value, boolean bsave) {
        AudioEffectParam param = getParam(id);
        if (param != null) {
            boolean bchanged = param.set(value);
            if (bchanged) {
                Logcat.d("setParam bsave="+bsave+" id="+id+" value="+value);
            }
            // The write uses param.mValue as left by set, not the raw argument, and happens even
            // when bchanged is false.
            if (bsave) {
                switch (id) {
                    case AudioEffectParam.Id.LOUDNESS:
                        mGlobaldataManager.setLoudness(param.mValue);
                        break;
                    case AudioEffectParam.Id.BASS:
                        mGlobaldataManager.setBass(param.mValue);
                        break;
                    case AudioEffectParam.Id.MIDDLE:
                        mGlobaldataManager.setMiddle(param.mValue);
                        break;
                    case AudioEffectParam.Id.TREBLE:
                        mGlobaldataManager.setTreble(param.mValue);
                        break;
                    case AudioEffectParam.Id.BALANCE_FADE:
                        mGlobaldataManager.setBalanceFade(param.mValue);
                        break;
                    default:
                        break;
                }
                Logcat.d("param " + AudioEffectParam.Id.getName(param.mId) + " = " + param.mValue);
            }
            return bchanged;
        } else {
            // Until InitEffect or addParam has run, mParams is empty and every id ends up here.
            Logcat.d("Can not found audio param " + AudioEffectParam.Id.getName(id));
        }
        return false;
    }

    /**
     * Persists the five stored effect values through GlobaldataManager. When the manager is null
     * it returns from inside the loop, so with an empty map nothing is even logged.
     */
    public void saveEffectParam() {
        try {
            int paramCount = mParams.size();
            for (int i = 0; i < paramCount; ++i) {
                AudioEffectParam param = mParams.valueAt(i);
                if(mGlobaldataManager == null){
                    Logcat.d("mGlobaldataManager == null");
                    return;
                }
                // Only loudness, bass, middle, treble and balance/fade are persisted. Other ids,
                // such as MUTE and ANALOG_MEDIA_PERCENT, are only logged.
                switch (param.mId) {
                    case AudioEffectParam.Id.LOUDNESS:
                        mGlobaldataManager.setLoudness(param.mValue);
                        break;
                    case AudioEffectParam.Id.BASS:
                        mGlobaldataManager.setBass(param.mValue);
                        break;
                    case AudioEffectParam.Id.MIDDLE:
                        mGlobaldataManager.setMiddle(param.mValue);
                        break;
                    case AudioEffectParam.Id.TREBLE:
                        mGlobaldataManager.setTreble(param.mValue);
                        break;
                    case AudioEffectParam.Id.BALANCE_FADE:
                        mGlobaldataManager.setBalanceFade(param.mValue);
                        break;
                    default:
                        break;
                }
                Logcat.d("param " + AudioEffectParam.Id.getName(param.mId) + " = " + param.mValue);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Null is ignored and a param with an existing id is dropped. A repeated InitEffect therefore
     * keeps the first objects and their values, and only its apply call has any effect.
     */
    public void addParam(AudioEffectParam param) {
        if (param == null) return;
        int id = param.mId;
        if (getParam(id) == null) {
            mParams.put(param.mId, param);
        }
    }

    /**
     * Null for an id that was never added.
     */
    public AudioEffectParam getParam(int id) {
        return mParams.get(id);
    }

    /**
     * Null when no gains were set for eqMode.
     */
    public int [] getEqGains(int eqMode){
        return mEqGains.get(eqMode);
    }
    public void setEqGains(int eqMode, int gains[]) {
        mEqGains.put(eqMode, gains);
    }

    /**
     * Pushes every writable param to the callback in ascending id order, the iteration order of
     * SparseArray; read-only params are skipped entirely.
     */
    public void apply() {
        int paramCount = mParams.size();
        for (int i = 0; i < paramCount; ++i) {
            AudioEffectParam param = mParams.valueAt(i);
            if (!param.isReadOnly()) {
                Logcat.d(param.getName() + ": " + param.mValue);
                if (mAudioInfoCallback != null) {
                    mAudioInfoCallback.setAudioEffectParam(param.mId, param.mValue);
                }
            }
        }
    }



	/**
	 * Message codes handled by mMsgHandler.
	 */
	private static final int SAVE_STREAM_VOL = 0;
	private static final int SAVE_PARAMS_VAL = 1;
	private static final int SAVE_COMPENSATION_VOL = 2;
	
	/**
	 * Queues a stream-volume save one second out. Earlier messages are not removed, so a burst of
	 * N calls runs N saves, each writing the values current at that moment.
	 */
	public void EventVolChanage() {
		mMsgHandler.sendEmptyMessageDelayed( SAVE_STREAM_VOL , 1000 );
	}
	
	/**
	 * Handler() binds to the Looper of the thread that constructs AudioInfo, so that thread needs
	 * one and the saves run on it.
	 */
	private Handler mMsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SAVE_STREAM_VOL:
				    saveStreamVolumes();
					break;
				case SAVE_PARAMS_VAL:
				    saveEffectParam();
					break;
                case SAVE_COMPENSATION_VOL:
                    saveCompensationVolumes();
                    break;
				default:
					super.handleMessage(msg);
				break;
			}
		}
	};

    /**
     * Ranges for the effects: mix percent 0..100, loudness -15..0 defaulting to 0,
     * bass/middle/treble -15..15 defaulting to 0, balance/fade -7..7.
     */
    private static final int MIN_ALARM = 0;
    private static final int MAX_ALARM = 100;

    private static final int DEF_LOUDNESS = 0;
    private static final int MIN_LOUDNESS = -15;
    private static final int MAX_LOUDNESS = 0;

    private static final int MIN_BASS_MIDDLE_TREBLE = -15;
    private static final int MAX_BASS_MIDDLE_TREBLE = 15;
    private static final int DEFAULT_BASS_MIDDLE_TREBLE = 0;

    private static final int MIN_BALANCE_FADE = -7;
    private static final int MAX_BALANCE_FADE = 7;
    private static final int DEFAULT_BALANCE_FADE = 0;

    public  void InitEffect(Context context) {
        // The manager is created once, against the common-settings table. Each effect after that
        // is registered with its range, its default and its current stored value.
        if(mGlobaldataManager == null){
            Logcat.d("mGlobaldataManager == null ");
            mGlobaldataManager = new GlobaldataManager(context,null, ContentData.TAB_COMMON_SETTINGS);
        }

        addParam(new AudioEffectParam(AudioEffectParam.Id.MUTE, false));
        addParam(new AudioEffectParam(AudioEffectParam.Id.MIXER_ENABLE, false));

        // The current mix percent comes from getCommNaviMix, with a default of 10 within 0..100.
        addParam(new AudioEffectParam(AudioEffectParam.Id.ANALOG_MEDIA_PERCENT, MIN_ALARM, MAX_ALARM,
                10, mGlobaldataManager.getCommNaviMix() ));

        // Its default is built by getBalanceFadeCombine from two zero components.
        addParam(new AudioEffectParam(AudioEffectParam.Id.BALANCE_FADE,
                MIN_BALANCE_FADE, MAX_BALANCE_FADE,
                AudioEffectParam.getBalanceFadeCombine(DEFAULT_BALANCE_FADE, DEFAULT_BALANCE_FADE),
                mGlobaldataManager.getBalanceFade()));

        addParam(new AudioEffectParam(AudioEffectParam.Id.LOUDNESS, MIN_LOUDNESS, MAX_LOUDNESS,
                DEF_LOUDNESS, mGlobaldataManager.getLoudness() ));

        addParam(new AudioEffectParam(AudioEffectParam.Id.BASS, MIN_BASS_MIDDLE_TREBLE,
                MAX_BASS_MIDDLE_TREBLE, DEFAULT_BASS_MIDDLE_TREBLE, mGlobaldataManager.getBass() ));

        addParam(new AudioEffectParam(AudioEffectParam.Id.MIDDLE, MIN_BASS_MIDDLE_TREBLE, MAX_BASS_MIDDLE_TREBLE,
                DEFAULT_BASS_MIDDLE_TREBLE, mGlobaldataManager.getMiddle() ));

        addParam(new AudioEffectParam(AudioEffectParam.Id.TREBLE, MIN_BASS_MIDDLE_TREBLE,
                MAX_BASS_MIDDLE_TREBLE, DEFAULT_BASS_MIDDLE_TREBLE, mGlobaldataManager.getTreble() ));

        // The subwoofer is not stored, so it starts from its default.
        addParam(new AudioEffectParam(AudioEffectParam.Id.SUBWOOFER, MIN_BASS_MIDDLE_TREBLE, MAX_BASS_MIDDLE_TREBLE,
                DEFAULT_BASS_MIDDLE_TREBLE, DEFAULT_BASS_MIDDLE_TREBLE));

        // Runs even when all params already existed, and then re-sends their current values.
        apply();
    }

    /**
     * Runs InitEffect on the core-service-ready broadcast. A failure is only logged and leaves
     * whatever params were added before it.
     */
    private BroadcastReceiver mListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logcat.d("action = " + action);
            if(action.equals(BaseManager.ELTENIX_CORE_SERVICE_READY)) {
                try {
                    InitEffect(context);
                } catch (Exception e) {
                    Logcat.e("InitEffect error");
                }
            }
        }
    };

}
