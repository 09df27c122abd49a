/*
 * Serves the audio binder interface by turning each call into changes on AudioInfo, which holds
 * stream volumes and effect parameters, and on AudioPlatform, which drives the output. Most effect
 * setters update AudioInfo first and touch the platform only when AudioInfo reports a change, and
 * then push the value read back from AudioInfo. Focus events pick a channel from the page name,
 * set the GIS compensation system property and switch the platform to that channel. Volume writes
 * and the delayed mixer shutdown go through one Handler, so they run in posting order on the
 * thread that built the object. Results reach a single registered remote callback.
 */
package com.eltenix.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemProperties;

import com.eltenix.audio.AudioInc.JacAudioStream;
import com.eltenix.source.Page;
import com.eltenix.utils.Logcat;

public class AudioImpl extends IAudio.Stub implements AudioInfo.AudioInfoCallback {

	private Context mContext;
	/**
	 * Holds the stored volumes and effect values; the getters fall back to defaults or 0 when it
	 * is null.
	 */
	private AudioInfo mAudioInfo;
	/**
	 * Output side; most setters send it values only after AudioInfo has accepted them.
	 */
	private AudioPlatform mAudioPlatform;
	/**
	 * Single listener slot; registering another callback replaces this one.
	 */
	private IAudioCallback mIAudioCallback;

	/**
	 * Handler message codes, also used as keys for removeMessages, so each kind of pending message
	 * is dropped on its own.
	 */
	private static final int MIXER_LOSS_DUCK = 0;
	private static final int SET_STREAM_VOLUME = 1;
	private static final String PROPERTY_GIS_COMPENSATE = "persist.eltenix.GisCompensate";

	/**
	 * AudioInfo must exist before AudioPlatform because the platform is built on it; init runs
	 * last, once both are wired.
	 */
	public AudioImpl(Context c) {
		Logcat.d("onCreate start");
		this.mContext = c;
		this.mAudioInfo = new AudioInfo(c);
		this.mAudioInfo.setAudioInfoCallback(this);

		this.mAudioPlatform = new AudioPlatform(this.mAudioInfo);
		this.mAudioPlatform.init();

		Logcat.d("onCreate end");
	}

	/**
	 * Re-applies defaults and routes to the page's channel. FM uses RADIO and AVIN uses AUXIN,
	 * both with GIS compensation set to "1"; any other page uses MUSIC with it set to "0". The
	 * platform always gets STREAM_MUSIC with full focus gain and true as the last argument, where
	 * the focus handlers pass false. stream must not be null, since equals is called on it.
	 */
	public void reset(String stream) {
		Logcat.d("reset -->" + stream);
		if(mAudioPlatform != null && mAudioInfo != null) {
			this.mAudioPlatform.reset();
			this.mAudioInfo.InitEffect(mContext);
		}
		
		int id = AudioInc.Channel.MUSIC;
		if (stream.equals(Page.PAGE_FM)) {
			id = AudioInc.Channel.RADIO;
			setGisCompensate(true);
		} else if (stream.equals(Page.PAGE_AVIN)) {
			id = AudioInc.Channel.AUXIN;
			setGisCompensate(true);
		} else {
			setGisCompensate(false);
		}

		if (mAudioPlatform != null) {
			this.mAudioPlatform.switchAudioTo(id,
					AudioInc.Stream.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN, true);
		}

	}

	public void loadDefault() throws Exception {
		if (mAudioInfo != null) {
			this.mAudioInfo.loadmStreamVolumes();
		}
	}

	public void saveVolume() throws Exception {
		if (mAudioInfo != null) {
			this.mAudioInfo.saveStreamVolumes();
		}
	}

	public void onCallActive(boolean bActive) {
		if (mAudioPlatform != null) {
			this.mAudioPlatform.setPhoneState(bActive);
		}
	}

	/**
	 * Dispatches an audio focus change for the given stream and page.
	 */
	public boolean onAudioFocus(int durationHint, int stream, String page) {
		// Any exception is logged and reported as false, including an
		// ArrayIndexOutOfBoundsException from nativeToType for a stream outside 0..13 or a
		// NullPointerException from a null page.
		try {
			JacAudioStream streamType = JacAudioStream.nativeToType(stream);
			// Focus for the reverse-camera stream is ignored but still reported as handled.
			if (streamType == JacAudioStream.JAC_STREAM_BACKCAR) {
				Logcat.d("onAudioFocus Worry about JAC_STREAM_BACKCAR");
				return true;
			}

			// Both gain hints map to EVENT_AUDIOFOCUS_GAIN and both loss hints map to
			// EVENT_AUDIOFOCUS_LOSS, and the raw stream number goes on as the channel id. Hints
			// not listed do nothing and return true.
			switch (durationHint) {
			case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
				setAudioTransientDuck(stream);
				break;
			case AudioManager.AUDIOFOCUS_GAIN:
			case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
				setAudioFocusGain(stream, streamType, AudioInc.DurationHint.EVENT_AUDIOFOCUS_GAIN,
						page);
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				setAudioLoss(stream, streamType, AudioInc.DurationHint.EVENT_AUDIOFOCUS_LOSS, page);
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				setMixerLossDuck();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * ADD, DEC and KEEP post the current volume plus 1, minus 1 or unchanged, and return true; for
	 * example, 10 with ADD posts 11. No bounds are checked here. MUTE and UNMUTE act only when the
	 * state differs, so muting while already muted returns false. REMUTE toggles the state. TELL
	 * and unknown codes change nothing and return false.
	 */
	public boolean adjustStreamVolume(JacAudioStream streamType, int direction)
			throws Exception {
		boolean bMute = false;
		int ivolume = -1;
		boolean badjustStream = false;
		boolean badjustMute = false;
		boolean bRet = false;

		switch (direction) {
		case AudioInc.EVENT_ADJUSTSTREAMVOLUME_ADD: // "+"
			badjustStream = true;
			ivolume = getStreamVolume(streamType);
			ivolume++;
			break;

		case AudioInc.EVENT_ADJUSTSTREAMVOLUME_DEC: // "-"
			badjustStream = true;
			ivolume = getStreamVolume(streamType);
			ivolume--;
			break;

		case AudioInc.EVENT_ADJUSTSTREAMVOLUME_KEEP:
			badjustStream = true;
			ivolume = getStreamVolume(streamType);
			break;

		case AudioInc.EVENT_ADJUSTSTREAMVOLUME_MUTE:
			if (getMute() == false) {
				bMute = true;
				badjustMute = true;
			}
			break;

		case AudioInc.EVENT_ADJUSTSTREAMVOLUME_UNMUTE:
			if (getMute() == true) {
				bMute = false;
				badjustMute = true;
			}
			break;

		case AudioInc.EVENT_ADJUSTSTREAMVOLUME_REMUTE:
			bMute = (getMute() == true) ? false : true;
			badjustMute = true;
			break;

		case AudioInc.EVENT_ADJUSTSTREAMVOLUME_TELL:
			bMute = (getMute() == true) ? false : bMute;
			break;

		default:
			break;
		}

		if (badjustStream == true) {
			bRet = setStreamVolume(streamType, ivolume);
		} 
		
		if(badjustMute == true) {
			bRet = setMute(bMute);
		}

		return bRet;
	}

	/**
	 * Asynchronous: always returns true, and a newer request drops any pending one, so quick key
	 * repeats apply only the last value. arg1 is the stream that the getters read, from
	 * Stream.Translate.
	 */
	public boolean setStreamVolume(JacAudioStream streamType, int nSteps)
			throws Exception {
		
		Logcat.d("setStreamVolume " + streamType.ordinal() + " " + nSteps);
		mMsgHandler.removeMessages(SET_STREAM_VOLUME);
		mMsgHandler
				.sendMessage(Message.obtain(mMsgHandler, SET_STREAM_VOLUME,
						AudioInc.Stream.Translate(streamType), nSteps));
		return true;
	}

	/**
	 * Falls back to VOLUME_MAX (40) when AudioInfo is absent or has no entry for the translated
	 * stream.
	 */
	public int getStreamMaxVolume(JacAudioStream streamType) throws Exception {
		int iMax = AudioInc.VOLUME_MAX;
		if (mAudioInfo != null) {
			int istream = AudioInc.Stream.Translate(streamType);
			AudioInc.Stream param = mAudioInfo.getStream(istream);
			if (param != null) {
				iMax = param.mMax;
			}
		}
		return iMax;
	}
	
	/**
	 * Same lookup as the maximum, falling back to VOLUME_MIN (0).
	 */
	public int getStreamMinVolume(JacAudioStream streamType) throws Exception {
		int iMin = AudioInc.VOLUME_MIN;
		if (mAudioInfo != null) {
			int istream = AudioInc.Stream.Translate(streamType);
			AudioInc.Stream param = mAudioInfo.getStream(istream);
			if (param != null) {
				iMin = param.mMin;
			}
		}
		return iMin;
	}

	/**
	 * Reads the stored level of the translated stream; returns 0 when AudioInfo is absent.
	 */
	public int getStreamVolume(JacAudioStream streamType) throws Exception {
		int istreamVolume = 0;
		if (mAudioInfo != null) {
			int istream = AudioInc.Stream.Translate(streamType);
			istreamVolume = this.mAudioInfo.getStreamVolumeValue(istream);
		}

		return istreamVolume;
	}

	/**
	 * Returns a Stream constant, not a channel. Channel NONE becomes MUSIC, and channel ids 0..13
	 * are read as JacAudioStream indexes and translated: RADIO (13) lands on JAC_STREAM_NONE and
	 * then STREAM_MUSIC (3), while BLUETOOTH_SCO (6) gives STREAM_PHONE (0). Ids past the table,
	 * such as TV (21), throw, and the catch returns 3, as it also does when the platform is null.
	 */
	public int getStreamType() throws Exception {
		int istream = 0;
		try {
			istream = mAudioPlatform.getCurChannel();
			if (istream == AudioInc.Channel.NONE) {// no channel selected, treat as music
				istream = AudioInc.Channel.MUSIC;
			}
			istream = AudioInc.Stream.Translate(JacAudioStream.nativeToType(istream));
		} catch (Exception e) {
			e.printStackTrace();
			istream = JacAudioStream.JAC_STREAM_MUSIC.nativeInt;
		}      

		return istream;
	}

	/**
	 * Returns true only when the mute flag actually changed; errors are logged and give false.
	 */
	public boolean setMute(boolean bmute) {
		boolean bRet = false;

		try {
			if (mAudioInfo != null && mAudioPlatform != null) {
				int iMute = (bmute) ? 1 : 0;
				// The MUTE effect param holds the mute flag; the hardware is touched and listeners
				// notified only when the stored value changed.
				if (mAudioInfo.setParam(AudioEffectParam.Id.MUTE, iMute, false) == true) {
					mAudioPlatform.setMute(bmute);
					onEventMuteChanged(bmute);
					bRet = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bRet;
	}

	/**
	 * A missing MUTE param reads as 0, which means unmuted.
	 */
	public boolean getMute() {
		int iMute = getParam(AudioEffectParam.Id.MUTE);
		return (iMute == 1) ? true : false;
	}

	/**
	 * 音频失效
	 */
	private void setAudioLoss(int id, JacAudioStream streamType, int durationHint, String page) {
		Logcat.d("AUDIOFOCUS_LOSS " + page);
		
		// FM and AVIN replace the id with their own channel and clear GIS compensation. GPS pages
		// skip the platform switch entirely, so losing focus there leaves the routing as it is.
		// Other pages switch using the caller's raw id.
		boolean bRet = true;
		if (page.equals(Page.PAGE_FM)) {
			id = AudioInc.Channel.RADIO;
			setGisCompensate(false);
		} else if (page.equals(Page.PAGE_AVIN)) {
			id = AudioInc.Channel.AUXIN;
			setGisCompensate(false);
		} else if (page.equals(Page.PAGE_GPS)) {
			bRet = false;
		}

		if (mAudioPlatform != null && bRet == true) {
			int istream = AudioInc.Stream.Translate(streamType);
			this.mAudioPlatform.switchAudioTo(id, istream, durationHint, false);
		}
	}

	private void setAudioFocusGain(int id, JacAudioStream streamType, int durationHint, String page) {
		Logcat.d("AUDIOFOCUS_GAIN " + page );
		
		// FM and AVIN set GIS compensation, a music stream from any other page clears it, and
		// other streams leave the property untouched.
		if (page.equals(Page.PAGE_FM)) {
			id = AudioInc.Channel.RADIO;
			setGisCompensate(true);
		} else if (page.equals(Page.PAGE_AVIN)) {
			id = AudioInc.Channel.AUXIN;
			setGisCompensate(true);
		} else if (AudioInc.Stream.Translate(streamType) == AudioInc.Stream.STREAM_MUSIC) {
			setGisCompensate(false);
		}
		
		if (mAudioPlatform != null) {
			// The mixer is turned off before switching, undoing what a may-duck gain turned on.
			mAudioPlatform.setAudioMixer(false);
			int istream = AudioInc.Stream.Translate(streamType);
			this.mAudioPlatform.switchAudioTo(id, istream, durationHint, false);
		}

	}

	private void setAudioTransientDuck(int id) {
		Logcat.d("AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
		if (mAudioPlatform != null) {
			// Ducking first applies the stored analog media percent, then mixes.
			mAudioPlatform.setAnalogMediaVolumePercent(getParam(AudioEffectParam.Id.ANALOG_MEDIA_PERCENT));
			mAudioPlatform.setAudioMixer(true);
		}
	}

	/**
	 * Each new loss restarts the one-second timer, so the mixer is switched off 1000 ms after the
	 * last such loss, not after the first.
	 */
	private void setMixerLossDuck() {
		mMsgHandler.removeMessages(MIXER_LOSS_DUCK);
		mMsgHandler.sendEmptyMessageDelayed(MIXER_LOSS_DUCK, 1000);
	}

	/**
	 * audio callback
	 */
	@Override
	public void registerCallback(IAudioCallback callback) throws RemoteException {
		this.mIAudioCallback = callback;
	}

	@Override
	public void unRegisterCallback(IAudioCallback callback) throws RemoteException {
		// Clears the slot whatever callback is passed, even one that is not the registered one.
		this.mIAudioCallback = null;
	}

	/**
	 * audio event
	 */
	@Override
	public void setAudioVolume(int stepValue) throws RemoteException {
		if (this.mAudioPlatform != null) {
			try {
				// getStreamType takes no channel, or one beyond the enum table, as music.
				this.setStreamVolume(JacAudioStream.nativeToType(getStreamType()), stepValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setCompensationVolume(int iPage, int istepValue) throws RemoteException {
		if (mAudioInfo != null) { 
			this.mAudioInfo.setCompensationVolume(iPage, istepValue);
		}
	}

	@Override
	public int getCompensationVolume(int iPage) throws RemoteException {
		int iCompensation = 0; 
		if (mAudioInfo != null) {
			iCompensation = this.mAudioInfo.getCompensationVolumeValue(iPage);
		}
		
		return iCompensation;
	}

	@Override
	public void setMixerEnable(boolean bEnable) throws RemoteException {
		// Only stores the flag, with bsave false; the platform is not told here.
		if (mAudioInfo != null) {
			int iEnable = (bEnable) ? 1 : 0;
			this.mAudioInfo.setParam(AudioEffectParam.Id.MIXER_ENABLE, iEnable, false);
		}
	}

	@Override
	public boolean getMixerEnable() throws RemoteException {
		int iEnable = getParam(AudioEffectParam.Id.MIXER_ENABLE);
		return (iEnable == 1) ? true : false;
	}

	@Override
	public void setBalanceSpeakerValue(int iBalance, boolean bsave) throws RemoteException {
		setParam(AudioEffectParam.Id.BALANCE_FADE, iBalance, bsave);
	}

	@Override
	public int getBalanceSpeakerValue() throws RemoteException {
		return getParam(AudioEffectParam.Id.BALANCE_FADE);
	}

	@Override
	public void setAudioEffectLoudness(int audioLoudness, boolean bsave) throws RemoteException {
		setParam(AudioEffectParam.Id.LOUDNESS, audioLoudness, bsave);
	}

	@Override
	public int getAudioEffectLoudness() throws RemoteException {
		return getParam(AudioEffectParam.Id.LOUDNESS);
	}

	/**
	 * Unlike the other effect setters, the subwoofer value is always stored with bsave false.
	 */
	@Override
	public void setAudioEffectSubwoofer(int istepValue) throws RemoteException {
		setParam(AudioEffectParam.Id.SUBWOOFER, istepValue, false);
	}

	@Override
	public int getAudioEffectSubwoofer() throws RemoteException {
		return getParam(AudioEffectParam.Id.SUBWOOFER);
	}

	@Override
	public void setAudioEffectTreble(int stepValue, boolean bsave) throws RemoteException {
		setParam(AudioEffectParam.Id.TREBLE, stepValue, bsave);
	}

	@Override
	public int getAudioEffectTreble() throws RemoteException {
		return getParam(AudioEffectParam.Id.TREBLE);
	}

	@Override
	public void setAudioEffectMiddle(int stepValue, boolean bsave) throws RemoteException {
		setParam(AudioEffectParam.Id.MIDDLE, stepValue, bsave);
	}

	@Override
	public int getAudioEffectMiddle() throws RemoteException {
		return getParam(AudioEffectParam.Id.MIDDLE);
	}

	@Override
	public void setAudioEffectBass(int stepValue, boolean bsave) throws RemoteException {
		setParam(AudioEffectParam.Id.BASS, stepValue, bsave);
	}

	@Override
	public int getAudioEffectBass() throws RemoteException {
		return getParam(AudioEffectParam.Id.BASS);
	}

	@Override
	public void setAudioEffectSoftMute(boolean bSoftMute) throws RemoteException {
		// Soft mute shares the MUTE param and the notification path of setMute.
		setMute(bSoftMute);
	}

	@Override
	public void setAudioEffectInternalMute(boolean bInternalMute) {
		if (mAudioPlatform != null) {
			mAudioPlatform.setInternalMute(bInternalMute);
		}
	}

	@Override
	public int[] getEqGains(int eqMode) throws RemoteException {

		return mAudioInfo.getEqGains(eqMode);
	}

	@Override
	public void setAnalogMediaVolumePercent(int istepValue)
			throws RemoteException {
		// Same change-gated pattern as setParam: the platform sees the value read back from
		// AudioInfo, and only when it changed.
		if (mAudioInfo != null && mAudioPlatform != null) { 
			if(mAudioInfo.setParam(AudioEffectParam.Id.ANALOG_MEDIA_PERCENT, istepValue, false) == true) {
				mAudioPlatform.setAnalogMediaVolumePercent(getParam(AudioEffectParam.Id.ANALOG_MEDIA_PERCENT));
			}
		}
	}

	@Override
	public int getAnalogMediaVolumePercent() throws RemoteException {
		return getParam(AudioEffectParam.Id.ANALOG_MEDIA_PERCENT);
	}

	public void onEventVolumeChanged(int stream, int istepValue) {
		// Both steps share one try, so a RemoteException from the callback skips EventVolChanage.
		try {
			if (mIAudioCallback != null) {
				mIAudioCallback.onVolumeChanged(stream, istepValue);
			}
			
			if(mAudioInfo != null) {
				mAudioInfo.EventVolChanage();
			}

		} catch (RemoteException e) {
			Logcat.e("mIAudioCallback == null");
		}
	}

	public void onEventMuteChanged(boolean bMute) {
		Logcat.d("onEventMuteChanged event:" + bMute);
		try {
			if (mIAudioCallback != null) {
				// The current platform channel is sent as the mute source.
				mIAudioCallback.onMuteChanged(bMute, mAudioPlatform.getCurChannel());
			}
		} catch (RemoteException e) {
			Logcat.e("mIAudioCallback == null");
		}
	}

	/**
	 * Pushes to the platform only when AudioInfo reports a change, and sends the stored value
	 * rather than iParam.
	 */
	private void setParam(int ieffectId, int iParam, boolean bsave) {
		if (mAudioInfo != null) {
			if (mAudioInfo.setParam(ieffectId, iParam, bsave) == true) {
				mAudioPlatform.setParam(ieffectId, getParam(ieffectId));
			}
		}
	}

	/**
	 * 0 stands both for a missing AudioInfo and for a missing param.
	 */
	private int getParam(int ieffectId) {
		int iParam = 0;
		if (mAudioInfo != null) {
			AudioEffectParam param = mAudioInfo.getParam(ieffectId);
			if (param != null) {
				iParam = param.mValue;
			}
		}

		return iParam;
	}

	@Override
	public void setAudioEffectParam(int effectId, int value) {

		// Sends the value straight to the platform without storing it in AudioInfo, so the
		// matching getters keep returning the stored value.
		if (mAudioPlatform != null) {
			mAudioPlatform.setParam(effectId, value);
		}
	}
	
	private void setGisCompensate(boolean bEnable) {
		// Publishes "1" or "0" for other processes to read; the persist. prefix keeps the value
		// across reboots.
		SystemProperties.set(PROPERTY_GIS_COMPENSATE, (bEnable) ? "1" : "0");
		Logcat.d("setGisCompensate :" + bEnable);
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates this object, so
	 * posted volume and mixer work runs there, one message at a time.
	 */
	private Handler mMsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MIXER_LOSS_DUCK:
				if (mAudioPlatform != null) {
					mAudioPlatform.setAudioMixer(false);
				}
				break;
				
			case SET_STREAM_VOLUME:
				if (mAudioInfo != null && mAudioPlatform != null) {
					int istream = msg.arg1;
					int istepValue = msg.arg2;

					// Platform and listeners are updated only when AudioInfo reports a change, and
					// they get the value it stored, which may differ from the requested steps.
					if (mAudioInfo.setStreamVolume(istream, istepValue) == true) {
						istepValue = mAudioInfo.getStreamVolumeValue(istream);
						mAudioPlatform.setVolume(istream, istepValue);
						onEventVolumeChanged(istream, istepValue);
					}
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}

		}
	};

}
