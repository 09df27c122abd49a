package com.eltenix;

import com.eltenix.common.ExtraData;

interface IEltenixManager {
    String getVersion();

    void requestKeyFocus(IBinder token);
    void abandonKeyFocus(IBinder token);
    boolean sendKeyEvent(int iType, int iKeyNum);
    boolean simulateKey(int iKeyNum);
    boolean handleGlobalKey(int iType, int iKeyNum);

    boolean registerMcuListener(String flag, in byte[] array, IBinder binder);
    boolean unregisterMcuListener(String flag, in byte[] array, IBinder binder);
    boolean send2Mcu(String uid, byte cmdWd, in byte[] values, byte length, boolean bResponse, int timeout);
    boolean monopolize(String uid, boolean entry, in byte[] array);

    boolean registerPage(String appType, String packageName, String activityName, boolean useSub, boolean processClear);
    boolean requestPage(String appType, int flags, in ExtraData data);

    boolean sendMediaEvent(String eventName, in ExtraData data);
    void notifyMediaEvent(String eventName, in ExtraData data);
    boolean registerMediaController(IBinder controller);
    boolean unregisterMediaController(IBinder controller);

    boolean registerJacStateListener(IBinder listener);
    boolean unregisterJacStateListener(IBinder listener);
    boolean registerKeyLearner(IBinder learner);
    boolean unregisterKeyLearner(IBinder learner);

    boolean requestDisplay(boolean isDisplay);
    boolean registerPrompt(IBinder prompt);
    boolean unregisterPrompt(IBinder prompt);
    boolean requestPrompt(int displayType, int displayParam, in ExtraData extraData);

    IBinder getAudioImpl();
    void notifyAudioFocus(int iType, int streamType, String packageName, String context);
    boolean adjustStreamVolume(int streamType, int iType);
    boolean setStreamVolume(int streamType, int iVol);
    boolean setMute(boolean isMute);
    int getStreamMaxVolume(int streamType);
    int getStreamMinVolume(int streamType);
    int getStreamVolume(int streamType);
    int getStreamType();
}
