/*
 * Holds the shared constants and small value types of the audio module: volume limits, direction
 * codes for volume adjustment, channel ids, focus event codes and event payloads. JacAudioStream
 * maps native stream numbers 0..13 to enum values through a lookup table, and Stream.Translate
 * folds those values into the three stream numbers that volume storage uses. Channel and Stream
 * instances each hold a clamped value with a minimum, a maximum and a default. Names for logging
 * are looked up through LogNameUtil, with the constant class passed as the table.
 */
package com.eltenix.audio;

import com.eltenix.utils.LogNameUtil;
import com.eltenix.utils.Logcat;

import java.util.ArrayList;

public class AudioInc {

	/**
	 * Volume steps run from 0 to 40; the AudioImpl max and min getters fall back to these limits
	 * when a stream has no entry.
	 */
	public static final int VOLUME_DEF = 10;
	public static final int VOLUME_SAFE = 15;
	public static final int VOLUME_MIN = 0;
	public static final int VOLUME_MAX = 40;
	public static final int VOLUME_CCD_DUCK_PERCENT = 40;

	/**
	 * Direction codes: plus or minus 1 steps the volume, 0 re-applies it, and codes with a
	 * magnitude of 100 or more select mute actions.
	 */
	public static final int EVENT_ADJUSTSTREAMVOLUME_ADD = 1;
	public static final int EVENT_ADJUSTSTREAMVOLUME_KEEP = 0;
	public static final int EVENT_ADJUSTSTREAMVOLUME_DEC = -1;
	public static final int EVENT_ADJUSTSTREAMVOLUME_MUTE = -100;
	public static final int EVENT_ADJUSTSTREAMVOLUME_UNMUTE = 100;
	public static final int EVENT_ADJUSTSTREAMVOLUME_REMUTE = 101;
	public static final int EVENT_ADJUSTSTREAMVOLUME_TELL = 150;

	public static class Speaker {
		public static final int FL = 0;
		public static final int FR = 1;
		public static final int RL = 2;
		public static final int RR = 3;

		public static final int FAD = 4;
		public static final int BAL = 5;

		public static final int SWL = 6;
		public static final int SWR = 7;
	}

	public static enum JacAudioStream {

		JAC_STREAM_VOICE_CALL(0), 

		JAC_STREAM_SYSTEM(1),

		JAC_STREAM_RING(2),

		JAC_STREAM_MUSIC(3),

		JAC_STREAM_ALARM(4),

		JAC_STREAM_NOTIFICATION(5),

		JAC_STREAM_BLUETOOTH_SCO(6),

		JAC_STREAM_SYSTEM_ENFORCED(7),

		JAC_STREAM_DTMF(8),

		JAC_STREAM_TTS(9),

		JAC_STREAM_GIS(10),

		JAC_STREAM_BACKCAR(11),

		JAC_STREAM_AUXIN(12),

		JAC_STREAM_NONE(13);

		/**
		 * Equals the constant's position in sTypes, which nativeToType relies on.
		 */
		public int nativeInt;

		/**
		 * Must list the constants in declaration order so that sTypes[n].nativeInt equals n.
		 */
		private static JacAudioStream[] sTypes = { JAC_STREAM_VOICE_CALL,
			JAC_STREAM_SYSTEM,
			JAC_STREAM_RING,
			JAC_STREAM_MUSIC,
			JAC_STREAM_ALARM,
			JAC_STREAM_NOTIFICATION,
			JAC_STREAM_BLUETOOTH_SCO,
			JAC_STREAM_SYSTEM_ENFORCED,
			JAC_STREAM_DTMF,
			JAC_STREAM_TTS,
			JAC_STREAM_GIS,
			JAC_STREAM_BACKCAR,
			JAC_STREAM_AUXIN,
			JAC_STREAM_NONE 
		};

		JacAudioStream(int ni) {
			nativeInt = ni;
		}

		/**
		 * Valid only for 0..13; any other value throws ArrayIndexOutOfBoundsException, which
		 * callers such as AudioImpl.getStreamType catch.
		 */
		public static JacAudioStream nativeToType(int ni) {
			return sTypes[ni];
		}
	}

	public static class Channel {

		/**
		 * Ids 0..12 equal the nativeInt of the JacAudioStream with the same name, which lets a
		 * channel be passed to nativeToType; RADIO's 13 falls on JAC_STREAM_NONE.
		 */
		public static final int VOICE_CALL = 0;
		public static final int SYSTEM = 1;
		public static final int RING = 2;
		public static final int MUSIC = 3;
		public static final int ALARM = 4;
		public static final int NOTIFICATION = 5;
		public static final int BLUETOOTH_SCO = 6;
		public static final int SYSTEM_ENFORCED = 7;
		public static final int DTMF = 8;
		public static final int TTS = 9;
		public static final int GIS = 10;
		public static final int BACKCAR = 11;

		public static final int AUXIN = 12;
		// 电台总声道
		public static final int RADIO = 13;
		// 电台交通信息声道
		public static final int RADIO_TA = 14;
		public static final int TV = 21;
		public static final int AUX = 23;
		public static final int AV = 25;
		public static final int ANNOUNCE_MIC = 29;
		public static final int THIRDPARTY_CAR_TEL = 41;

		// Apple CarPlay
		public static final int APPLE_CARPLAY_MEDIA = 51;
		public static final int APPLE_CARPLAY_ALARM = 52;
		public static final int APPLE_CARPLAY_SIRI = 53;
		public static final int APPLE_CARPLAY_TEL = 64;
		public static final int APPLE_USB_IPOD = 59;

		// Android Auto
		public static final int ANDROID_AUTO_MEDIA = 61;
		public static final int ANDROID_AUTO_ALARM = 62;
		public static final int ANDROID_AUTO_VOICE = 63;
		public static final int ANDROID_AUTO_TEL = 64;
		public static final int TBOX = 65;
		/**
		 * Used as the no-channel marker and passed as the fallback of getChannel.
		 */
		public static final int NONE = 66;

		public int mId;
		public int mMin;
		public int mMax;
		public int mDefault;
		public int mValue;

		public Channel(int id, int imin, int imax, int idefault) {
			mId = id;
			mMin = imin;
			mMax = imax;
			mDefault = idefault;
			mValue = idefault;
		}

		/**
		 * Clamps to [mMin, mMax] and returns true only when the stored value changed; with a range
		 * of 0..40 and 40 already held, set(45) stores 40 and returns false.
		 */
		public boolean set(int istepValue) {

			int value = istepValue;
			if (value < mMin) {
				value = mMin;

			} else if (value > mMax) {
				value = mMax;
			}

			if (mValue != value) {
				mValue = value;
				return true;
			}

			return false;
		}

		/**
		 * A range with one value cannot be changed by set.
		 */
		public boolean isReadOnly() {

			return (mMax == mMin);
		}

		public static String getName(int channel) {
			return LogNameUtil.getName(channel, Channel.class, "Unknown audio channel: " + channel);
		}

		public static ArrayList<Integer> getChannels() {
			return LogNameUtil.getFields(Channel.class);
		}

		public static int getChannel(String channelName) {
			return LogNameUtil.getValue(Channel.class, channelName,
					Channel.NONE);
		}

		/**
		 * True for the AUXIN, radio, traffic radio, TV, AUX and AV channels; every other id gives
		 * false.
		 */
		public static boolean IsExternalChannel(int istream) {
			boolean bRet = false;
			switch (istream) {
			case AUXIN:
			case RADIO:
			case RADIO_TA:
			case TV:
			case AUX:
			case AV:
				bRet = true;
				break;

			default:
				bRet = false;
				break;
			}

			return bRet;
		}
		
	}

	public static class Stream {

		/**
		 * Translate only ever produces 0, 2 and 3; STREAM_GIS and STREAM_NONE never come out of
		 * it.
		 */
		public static final int STREAM_PHONE = 0;

		public static final int STREAM_RING = 2;

		// Music总声道
		public static final int STREAM_MUSIC = 3;

		public static final int STREAM_GIS = 10;

		public static final int STREAM_NONE = -1;

		public int mstream;

		public int mMin;
		public int mMax;
		public int mDefault;
		public int mValue;

		public Stream(int istream, int imin, int imax, int idefault) {
			mstream = istream;
			mMin = imin;
			mMax = imax;
			mDefault = idefault;
			mValue = idefault;
		}

		/**
		 * Same clamping and change test as Channel.set.
		 */
		public boolean set(int istepValue) {

			int value = istepValue;
			if (value < mMin) {
				value = mMin;

			} else if (value > mMax) {
				value = mMax;
			}

			if (mValue != value) {
				mValue = value;

				return true;
			}

			return false;
		}

		/**
		 * Voice call and Bluetooth SCO map to STREAM_PHONE, ring maps to STREAM_RING, and every
		 * other value, GIS and NONE included, maps to STREAM_MUSIC. A null argument throws
		 * NullPointerException at the switch.
		 */
		public static int Translate(JacAudioStream streamType) {
			int istream = STREAM_NONE;
			Logcat.d("Translate JacAudioStream=" + streamType);
			
			switch (streamType) {
			case JAC_STREAM_VOICE_CALL:
			case JAC_STREAM_BLUETOOTH_SCO:
				istream = STREAM_PHONE; // BT
				break;

			case JAC_STREAM_BACKCAR:
			case JAC_STREAM_AUXIN:
			case JAC_STREAM_MUSIC:
				istream = STREAM_MUSIC;
				break;

			case JAC_STREAM_GIS:
				istream = STREAM_MUSIC;
				break;

			case JAC_STREAM_RING:
				istream = STREAM_RING;
				break;

			case JAC_STREAM_SYSTEM:
			case JAC_STREAM_ALARM:
			case JAC_STREAM_NOTIFICATION:
			case JAC_STREAM_SYSTEM_ENFORCED:
			case JAC_STREAM_DTMF:
			case JAC_STREAM_TTS:
			case JAC_STREAM_NONE:
				istream = STREAM_MUSIC;
				break;

			default:
				break;
			}

			Logcat.d("Translate " + getName(istream));
			
			return istream;
		}

		/**
		 * Uses Channel's constants as the name table, so stream 3 is logged under the Channel name
		 * whose value is 3.
		 */
		public static String getName(int stream) {
			return LogNameUtil.getName(stream, Channel.class, "Unknown audio stream: " + stream);
		}

	}

	/**
	 * Internal focus codes that AudioImpl's focus handlers pass to switchAudioTo, separate from
	 * the AudioManager values.
	 */
	public static class DurationHint {
		public static final int EVENT_AUDIOFOCUS_LOSS = 0;
		public static final int EVENT_LOSS_TRANSIENT_DUCK = 1;
		public static final int EVENT_AUDIOFOCUS_GAIN = 2;
		public static final int EVENT_GAIN_TRANSIENT_DUCK = 3;
	}

	public static class EventVolumeStepStatus {

		public static class Status {
			public static final int STOP = 0;
			public static final int START = 1;
		}

		public int mStatus;

		public EventVolumeStepStatus(int status) {
			mStatus = status;
		}
	}

	public static class EventVolumeChanged {

		public int mId;
		public int mValue;
		public int mMax;

		/**
		 * The two-argument form leaves mMax at 0.
		 */
		public EventVolumeChanged(int id, int value) {
			mId = id;
			mValue = value;
		}

		public EventVolumeChanged(int id, int value, int max) {
			this(id, value);
			mMax = max;
		}
	}

	public static class EventMuteChanged {

		public boolean mMute;
		public int mSource;

		public EventMuteChanged(boolean mute, int source) {
			mMute = mute;
			mSource = source;
		}
	}

	public static class ChipId {
		public static final int TDA7729 = 1;

		public static final String getName(int chipId) {
			return LogNameUtil.getName(chipId, ChipId.class, "Unknown chip id: " + chipId);
		}

	}
}
