/*
 * Wraps an IEltenixManager supplied by the caller and exposes key focus, key injection, MCU
 * messaging, page launching, media events, listener and prompt registration, and access to the
 * audio binder. The interface reference is the only state, and subclasses use it directly. The
 * Context argument is not kept. Bundle-based media calls first copy their entries into an
 * ExtraData. Unlike the other methods, getVersion declares its exception and lets it through.
 */
package com.eltenix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.eltenix.common.ExtraData;
import com.eltenix.prompt.PromptController;

import java.util.Set;

/**
 * Thin client over IEltenixManager: each method forwards to the remote service, prints any
 * exception, and returns false, null or nothing rather than propagating.
 */
public class EltenixServer {

	/**
	 * Public name constant for the manager service, while this class reaches the service only
	 * through the interface given to its constructor.
	 */
	public final static String JAC_SERVICE = "eltenix_manager";

	/**
	 * Package-private, so same-package subclasses such as EltenixManager call it directly. If it
	 * is null, each wrapped call throws inside its try and returns its fallback.
	 */
	IEltenixManager mEltenixManager;

	public EltenixServer(Context context, IEltenixManager manager) {
		mEltenixManager = manager;
	}

	/**
	 * This is the one method without a catch, so any failure, RemoteException included, reaches
	 * the caller.
	 */
	public String getVersion() throws Exception {
		return mEltenixManager.getVersion();
	}

	public void requestKeyFocus(IBinder token) {
		try {
			mEltenixManager.requestKeyFocus(token);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void abandonKeyFocus(IBinder token) {
		try {
			mEltenixManager.abandonKeyFocus(token);
			token = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean sendKeyEvent(int iType, int iKeyNum) {
		try {
			return mEltenixManager.sendKeyEvent(iType, iKeyNum);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean simulateKey(int iKeyNum) {
		try {
			return mEltenixManager.simulateKey(iKeyNum);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean registerMcuListener(String flag,final byte[] array, IBinder binder) {
		try {
			return mEltenixManager.registerMcuListener(flag,array,binder);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean unregisterMcuListener(String flag,final byte[] array, IBinder binder) {
		try {
			return mEltenixManager.unregisterMcuListener(flag,array,binder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * All arguments are forwarded unchanged, and length is a separate byte that is not derived
	 * from values.length here.
	 */
	public boolean send2Mcu(String uid, byte cmdWd, byte[] values, byte length, boolean bResponse, int timeout) {
		try {
			return mEltenixManager.send2Mcu(uid,cmdWd,values,length,bResponse,timeout);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Calls monopolize and then sleeps 200 ms before returning, so every caller blocks that long
	 * even on success. An interrupt during the sleep is caught and returns false even though the
	 * remote call already ran.
	 */
	public boolean monopoly(String uid,boolean entry,byte[] array){
		try {
			boolean result=mEltenixManager.monopolize(uid,entry,array);
			Thread.sleep(200);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Defaults useSub and processClear to false.
	 */
	public boolean registerPage(String appType, String packageName, String activityName) {
		return registerPage(appType, packageName, activityName, false, false);
	}

	public boolean registerPage(String appType, String packageName, String activityName, boolean useSub, boolean processClear) {
		try {
			return mEltenixManager.registerPage(appType, packageName, activityName, useSub, processClear);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Uses FLAG_ACTIVITY_NEW_TASK with no extra data, which lets callers without an activity
	 * context start the page.
	 */
	public boolean requestPage(String appType) {
		try {
			return requestPage(appType, Intent.FLAG_ACTIVITY_NEW_TASK, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean requestPage(String appType, int flags, final ExtraData data) {
		try {
			return mEltenixManager.requestPage(appType, flags, data);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The intent is serialized to a URI string with URI_ALLOW_UNSAFE and passed under the key
	 * ExtraData.INTENT_FLAG with flags 0. A null intent is caught and yields false.
	 */
	public boolean requestPage(String appType, Intent intent) {
		try {
			return requestPage(appType, 0,
					new ExtraData().put(ExtraData.INTENT_FLAG, intent.toUri(Intent.URI_ALLOW_UNSAFE)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Copies every top-level bundle entry into a fresh ExtraData because the remote method takes
	 * ExtraData, not Bundle. A null bundle throws inside the try and yields false.
	 */
	public boolean sendMediaEvent(String eventName, Bundle bundle) {
		try {
			ExtraData data = new ExtraData();
			Set<String> keySet = bundle.keySet();
			for (String item : keySet) {
				data.put(item, bundle.get(item));
			}

			boolean result = mEltenixManager.sendMediaEvent(eventName, data);
			// Only the local copy is cleared after the call returns, and the caller's bundle is
			// left untouched.
			data.clear();
			data = null;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Does the same copy as sendMediaEvent but returns nothing, so a failure shows only in the
	 * printed stack trace.
	 */
	public void notifyMediaEvent(String eventName, Bundle bundle) {
		try {
			ExtraData data = new ExtraData();
			Set<String> keySet = bundle.keySet();
			for (String item : keySet) {
				data.put(item, bundle.get(item));
			}
			mEltenixManager.notifyMediaEvent(eventName, data);
			data.clear();
			data = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean registerJacStateListener(IBinder listener) {
		try {
			return mEltenixManager.registerJacStateListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean unregisterJacStateListener(IBinder listener) {
		try {
			boolean result = mEltenixManager.unregisterJacStateListener(listener);
			listener = null;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean registerKeyLearner(IBinder learner) {
		try {
			return mEltenixManager.registerKeyLearner(learner);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean unregisterKeyLearner(IBinder learner) {
		try {
			boolean result = mEltenixManager.unregisterKeyLearner(learner);
			learner = null;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean requestDisplay(boolean isDisplay) {
		try {
			return mEltenixManager.requestDisplay(isDisplay);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean registerPrompt(IBinder prompt) {
		try {
			return mEltenixManager.registerPrompt(prompt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean unregisterPrompt(IBinder prompt) {
		try {
			boolean result = mEltenixManager.unregisterPrompt(prompt);
			prompt = null;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Both enums are sent as their nativeInt values, and a null displayType or displayParam throws
	 * inside the try and returns false.
	 */
	public boolean requestPrompt(PromptController.DisplayType displayType, PromptController.DisplayParam displayParam, ExtraData extraData) {
		try {
			return mEltenixManager.requestPrompt(displayType.nativeInt, displayParam.nativeInt, extraData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sends no extra data.
	 */
	public boolean requestPrompt(PromptController.DisplayType displayType, PromptController.DisplayParam displayParam) {
		return requestPrompt(displayType, displayParam, null);
	}

	public boolean registerMediaController(IBinder controller) {
		try {
			return mEltenixManager.registerMediaController(controller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean unregisterMediaController(IBinder controller) {
		try {
			return mEltenixManager.unregisterMediaController(controller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns null on failure, so callers must check before using the binder.
	 */
	public IBinder getAudioInterface(){
		try {
			return mEltenixManager.getAudioImpl();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
