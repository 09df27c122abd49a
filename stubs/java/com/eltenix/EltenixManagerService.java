/*
 * Stand-in for the head unit's core service, the implementation of IEltenixManager that the
 * platform registers as "eltenix_manager" (a host program, not part of this project). It creates
 * the project's AudioImpl and routes what the SDK sends between the SDK's own classes: audio calls
 * to AudioImpl, keys and media commands to the holder of key focus, media events to the
 * controllers, prompt requests to the prompts. Device events (MCU frames, state changes, keys to
 * learn) come in through receiveFromMcu, dispatchState, learnTouch and learnWheel.
 */
package com.eltenix;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.eltenix.audio.AudioImpl;
import com.eltenix.audio.AudioInc.JacAudioStream;
import com.eltenix.common.ExtraData;
import com.eltenix.key.IKeyFocusCallback;
import com.eltenix.key.IKeyLearnCallback;
import com.eltenix.key.KeyDef;
import com.eltenix.key.KeyLearner;
import com.eltenix.mcu.IMcuCallback;
import com.eltenix.media.IMediaController;
import com.eltenix.prompt.IPromptCallback;
import com.eltenix.source.Page;
import com.eltenix.state.IJacState;
import com.eltenix.state.JacState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EltenixManagerService extends IEltenixManager.Stub {

    public static final String VERSION = "eltenix-core-stand-in 1.0";

    private final Context mContext;
    private final AudioImpl mAudioImpl;
    private final List<IKeyFocusCallback> mKeyFocusStack = new ArrayList<>();
    private final Map<Byte, Set<IMcuCallback>> mMcuCallbacks = new HashMap<>();
    private final Map<String, Page> mPages = new HashMap<>();
    private final Set<IMediaController> mControllers = new LinkedHashSet<>();
    private final Set<IPromptCallback> mPrompts = new LinkedHashSet<>();
    private final Set<IJacState> mStateListeners = new LinkedHashSet<>();
    private final Set<IKeyLearnCallback> mLearners = new LinkedHashSet<>();
    private boolean mDisplay = true;

    /**
     * What the SDK sent towards the MCU, one line a call, for a run or a test to read.
     */
    public final List<String> mcuLog = new ArrayList<>();

    public EltenixManagerService(Context context) {
        mContext = context;
        mAudioImpl = new AudioImpl(context);
        context.sendBroadcast(new Intent(BaseManager.ELTENIX_CORE_SERVICE_READY));
    }

    private interface AudioCall<T> {
        T call() throws Exception;
    }

    /**
     * AudioImpl's failures reach the caller as RemoteException, as from a binder call.
     */
    private static <T> T audio(AudioCall<T> call) throws RemoteException {
        try {
            return call.call();
        } catch (Exception e) {
            RemoteException remote = new RemoteException(e.toString());
            remote.initCause(e);
            throw remote;
        }
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    //---------------key focus
    private IKeyFocusCallback holder() {
        return mKeyFocusStack.isEmpty() ? null : mKeyFocusStack.get(mKeyFocusStack.size() - 1);
    }

    private int indexOf(IBinder token) {
        for (int i = 0; i < mKeyFocusStack.size(); i++) {
            if (mKeyFocusStack.get(i).asBinder() == token) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public synchronized void requestKeyFocus(IBinder token) throws RemoteException {
        IKeyFocusCallback previous = holder();
        if (previous != null && previous.asBinder() == token) {
            return;
        }
        int index = indexOf(token);
        IKeyFocusCallback callback = index >= 0 ? mKeyFocusStack.remove(index)
                : IKeyFocusCallback.Stub.asInterface(token);
        mKeyFocusStack.add(callback);
        if (previous != null) {
            previous.OnKeyFocusChange(0);
        }
        callback.OnKeyFocusChange(1);
    }

    @Override
    public synchronized void abandonKeyFocus(IBinder token) throws RemoteException {
        int index = indexOf(token);
        if (index < 0) {
            return;
        }
        boolean wasHolder = index == mKeyFocusStack.size() - 1;
        IKeyFocusCallback callback = mKeyFocusStack.remove(index);
        if (wasHolder) {
            callback.OnKeyFocusChange(0);
            if (holder() != null) {
                holder().OnKeyFocusChange(1);
            }
        }
    }

    @Override
    public synchronized boolean sendKeyEvent(int iType, int iKeyNum) throws RemoteException {
        IKeyFocusCallback holder = holder();
        return holder != null && holder.OnKeyEvent(iKeyNum, iType);
    }

    @Override
    public boolean handleGlobalKey(int iType, int iKeyNum) throws RemoteException {
        return sendKeyEvent(iType, iKeyNum);
    }

    /**
     * A press: down, then up. True when a holder of key focus got it.
     */
    @Override
    public synchronized boolean simulateKey(int iKeyNum) throws RemoteException {
        IKeyFocusCallback holder = holder();
        if (holder == null) {
            return false;
        }
        holder.OnKeyEvent(iKeyNum, KeyDef.KeyAction.KEY_ACTION_DOWN_SHORT.nativeInt);
        holder.OnKeyEvent(iKeyNum, KeyDef.KeyAction.KEY_ACTION_UP.nativeInt);
        return true;
    }

    @Override
    public synchronized boolean sendMediaEvent(String eventName, ExtraData data) throws RemoteException {
        IKeyFocusCallback holder = holder();
        return holder != null && holder.OnCustomEvent(eventName, copy(data));
    }

    //---------------media
    /**
     * Each receiver gets its own copy, as each would from a binder call.
     */
    private static ExtraData copy(ExtraData data) {
        ExtraData copy = new ExtraData();
        if (data != null) {
            copy.clone(data);
        }
        return copy;
    }

    @Override
    public synchronized void notifyMediaEvent(String eventName, ExtraData data) throws RemoteException {
        for (IMediaController controller : mControllers) {
            controller.OnMediaEvent(eventName, copy(data));
        }
    }

    @Override
    public synchronized boolean registerMediaController(IBinder controller) {
        return mControllers.add(IMediaController.Stub.asInterface(controller));
    }

    @Override
    public synchronized boolean unregisterMediaController(IBinder controller) {
        return mControllers.remove(IMediaController.Stub.asInterface(controller));
    }

    //---------------MCU
    @Override
    public synchronized boolean registerMcuListener(String flag, byte[] array, IBinder binder) {
        IMcuCallback callback = IMcuCallback.Stub.asInterface(binder);
        for (byte cmd : array) {
            mMcuCallbacks.computeIfAbsent(cmd, key -> new LinkedHashSet<>()).add(callback);
        }
        return true;
    }

    @Override
    public synchronized boolean unregisterMcuListener(String flag, byte[] array, IBinder binder) {
        boolean removed = false;
        for (byte cmd : array) {
            Set<IMcuCallback> callbacks = mMcuCallbacks.get(cmd);
            removed |= callbacks != null && callbacks.remove(IMcuCallback.Stub.asInterface(binder));
        }
        return removed;
    }

    @Override
    public synchronized boolean send2Mcu(String uid, byte cmdWd, byte[] values, byte length, boolean bResponse, int timeout) {
        mcuLog.add("send2Mcu " + uid + " " + cmdWd + " " + Arrays.toString(Arrays.copyOf(values, length)));
        return true;
    }

    @Override
    public synchronized boolean monopolize(String uid, boolean entry, byte[] array) {
        mcuLog.add("monopolize " + uid + " " + entry + " " + Arrays.toString(array));
        return true;
    }

    /**
     * A frame from the MCU, handed to the callbacks registered for its command; returns how many
     * took it.
     */
    public synchronized int receiveFromMcu(byte cmd, byte[] data) throws RemoteException {
        int taken = 0;
        Set<IMcuCallback> callbacks = mMcuCallbacks.get(cmd);
        if (callbacks != null) {
            for (IMcuCallback callback : callbacks) {
                if (callback.OnMcuData(cmd, data, data.length, 0)) {
                    taken++;
                }
            }
        }
        return taken;
    }

    //---------------pages
    @Override
    public synchronized boolean registerPage(String appType, String packageName, String activityName, boolean useSub, boolean processClear) {
        mPages.put(appType, new Page(appType, packageName, activityName, 0, 0));
        return true;
    }

    @Override
    public synchronized boolean requestPage(String appType, int flags, ExtraData data) {
        Page page = mPages.get(appType);
        if (page == null) {
            return false;
        }
        Intent intent = new Intent().setClassName(page.getPackageName(), page.getActivityName());
        intent = data != null ? data.fillIntent(intent, flags) : intent.addFlags(flags);
        // A service starts activities in a new task.
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    //---------------state, learners, prompts
    @Override
    public synchronized boolean registerJacStateListener(IBinder listener) {
        return mStateListeners.add(IJacState.Stub.asInterface(listener));
    }

    @Override
    public synchronized boolean unregisterJacStateListener(IBinder listener) {
        return mStateListeners.remove(IJacState.Stub.asInterface(listener));
    }

    /**
     * A change of system state, handed to every state listener; number serves STATE_PHONE.
     */
    public synchronized void dispatchState(JacState.JAC_STATE_MSG what, int state, String number) throws RemoteException {
        for (IJacState listener : mStateListeners) {
            switch (what) {
                case STATE_BRAKE: listener.OnBrake(state); break;
                case STATE_BACKCAR: listener.OnBackCar(state); break;
                case STATE_DISPLAY: listener.OnDisplay(state); break;
                case STATE_MUTE: listener.OnMute(state); break;
                case STATE_BT: listener.OnBtConnect(state); break;
                case STATE_PHONE: listener.OnPhone(state, number); break;
                case STATE_LAMP: listener.OnLamp(state); break;
                case STATE_POWER: listener.OnPower(state); break;
                case STATE_GIS: listener.OnGis(state); break;
                case STATE_GPSVISABLE: listener.OnGpsVisable(state); break;
                case STATE_STORAGE: listener.OnStorage(state); break;
            }
        }
    }

    @Override
    public synchronized boolean registerKeyLearner(IBinder learner) {
        return mLearners.add(IKeyLearnCallback.Stub.asInterface(learner));
    }

    @Override
    public synchronized boolean unregisterKeyLearner(IBinder learner) {
        return mLearners.remove(IKeyLearnCallback.Stub.asInterface(learner));
    }

    /**
     * A touch to learn, handed to the touch-key learners; returns how many took it.
     */
    public synchronized int learnTouch(int x, int y) throws RemoteException {
        int taken = 0;
        for (IKeyLearnCallback learner : mLearners) {
            if (learner.getDescriptor() == KeyLearner.KEY_TOUCH && learner.OnTouch(x, y)) {
                taken++;
            }
        }
        return taken;
    }

    /**
     * A wheel key's line and AD levels to learn, handed to the wheel-key learners.
     */
    public synchronized int learnWheel(int line, int adL, int adM, int adH) throws RemoteException {
        int taken = 0;
        for (IKeyLearnCallback learner : mLearners) {
            if (learner.getDescriptor() == KeyLearner.KEY_WHEEL && learner.OnEvent(line, adL, adM, adH)) {
                taken++;
            }
        }
        return taken;
    }

    @Override
    public synchronized boolean requestDisplay(boolean isDisplay) {
        mDisplay = isDisplay;
        return mDisplay;
    }

    @Override
    public synchronized boolean registerPrompt(IBinder prompt) {
        return mPrompts.add(IPromptCallback.Stub.asInterface(prompt));
    }

    @Override
    public synchronized boolean unregisterPrompt(IBinder prompt) {
        return mPrompts.remove(IPromptCallback.Stub.asInterface(prompt));
    }

    /**
     * Handed to the prompts of that display type; true when one took it.
     */
    @Override
    public synchronized boolean requestPrompt(int displayType, int displayParam, ExtraData extraData) throws RemoteException {
        boolean taken = false;
        for (IPromptCallback prompt : mPrompts) {
            if (prompt.getPropDescribe() == displayType) {
                taken |= prompt.updateDisplayParam(displayParam, false, extraData);
            }
        }
        return taken;
    }

    //---------------audio
    @Override
    public IBinder getAudioImpl() {
        return mAudioImpl;
    }

    @Override
    public void notifyAudioFocus(int iType, int streamType, String packageName, String context) {
        mAudioImpl.onAudioFocus(iType, streamType, context);
    }

    @Override
    public boolean adjustStreamVolume(int streamType, int iType) throws RemoteException {
        return audio(() -> mAudioImpl.adjustStreamVolume(JacAudioStream.nativeToType(streamType), iType));
    }

    @Override
    public boolean setStreamVolume(int streamType, int iVol) throws RemoteException {
        return audio(() -> mAudioImpl.setStreamVolume(JacAudioStream.nativeToType(streamType), iVol));
    }

    @Override
    public boolean setMute(boolean isMute) {
        return mAudioImpl.setMute(isMute);
    }

    @Override
    public int getStreamMaxVolume(int streamType) throws RemoteException {
        return audio(() -> mAudioImpl.getStreamMaxVolume(JacAudioStream.nativeToType(streamType)));
    }

    @Override
    public int getStreamMinVolume(int streamType) throws RemoteException {
        return audio(() -> mAudioImpl.getStreamMinVolume(JacAudioStream.nativeToType(streamType)));
    }

    @Override
    public int getStreamVolume(int streamType) throws RemoteException {
        return audio(() -> mAudioImpl.getStreamVolume(JacAudioStream.nativeToType(streamType)));
    }

    @Override
    public int getStreamType() throws RemoteException {
        return audio(() -> mAudioImpl.getStreamType());
    }
}
