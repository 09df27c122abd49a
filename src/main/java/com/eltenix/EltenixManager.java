/*
 * Adds audio focus, volume, mute and global key calls to the forwarding inherited from
 * EltenixServer, and each one goes through the same mEltenixManager reference. Failures become
 * fixed fallback values instead of exceptions. How wide each catch is and which value comes back
 * differ from method to method.
 */
package com.eltenix;

import android.content.Context;
import android.media.AudioManager;
import android.os.RemoteException;

public class EltenixManager extends EltenixServer
{
	/**
	 * The context is handed to the superclass, which keeps only the manager reference.
	 */
	public EltenixManager(Context context, IEltenixManager manager) {
		super(context, manager);
	}
	
	public void notifyAudioFocus(int iType, int streamType, String packageName, String context) {
		try {
			mEltenixManager.notifyAudioFocus(iType, streamType, packageName, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only RemoteException is caught here, so a runtime exception from the manager reaches the
	 * caller, while a caught remote failure yields false.
	 */
	public boolean handleGlobalKey(int iType, int iKeyNum) {
		try {
			return mEltenixManager.handleGlobalKey(iType, iKeyNum);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean adjustStreamVolume(int streamType, int iType) {
		try {
			return mEltenixManager.adjustStreamVolume(streamType, iType);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean setStreamVolume(int streamType, int iVol) {
		try {
			return mEltenixManager.setStreamVolume(streamType, iVol);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * A failed call returns true.
	 */
	public boolean setMute(boolean isMute) {
		try {
			return mEltenixManager.setMute(isMute);
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}
	
	/**
	 * Here and in the two getters that follow, -1 marks a failed remote call rather than a volume
	 * level.
	 */
	public int getStreamMaxVolume(int streamType) {
		try {
			return mEltenixManager.getStreamMaxVolume(streamType);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	public int getStreamMinVolume(int streamType) {
		try {
			return mEltenixManager.getStreamMinVolume(streamType);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	public int getStreamVolume(int streamType) {
		try {
			return mEltenixManager.getStreamVolume(streamType);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Any failure falls back to AudioManager.STREAM_MUSIC, so callers get a valid stream constant
	 * instead of an error value.
	 */
	public int getStreamType() {
		try {
			return mEltenixManager.getStreamType();
		} catch (Exception e) {
			e.printStackTrace();
			return AudioManager.STREAM_MUSIC;
		}
	}
}
