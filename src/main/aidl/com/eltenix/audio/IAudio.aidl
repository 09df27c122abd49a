package com.eltenix.audio;

import com.eltenix.audio.IAudioCallback;

interface IAudio {
    void registerCallback(IAudioCallback callback);
    void unRegisterCallback(IAudioCallback callback);

    void setAudioVolume(int stepValue);
    void setCompensationVolume(int iPage, int istepValue);
    int getCompensationVolume(int iPage);
    void setMixerEnable(boolean bEnable);
    boolean getMixerEnable();
    void setBalanceSpeakerValue(int iBalance, boolean bsave);
    int getBalanceSpeakerValue();
    void setAudioEffectLoudness(int audioLoudness, boolean bsave);
    int getAudioEffectLoudness();
    void setAudioEffectSubwoofer(int istepValue);
    int getAudioEffectSubwoofer();
    void setAudioEffectTreble(int stepValue, boolean bsave);
    int getAudioEffectTreble();
    void setAudioEffectMiddle(int stepValue, boolean bsave);
    int getAudioEffectMiddle();
    void setAudioEffectBass(int stepValue, boolean bsave);
    int getAudioEffectBass();
    void setAudioEffectSoftMute(boolean bSoftMute);
    void setAudioEffectInternalMute(boolean bInternalMute);
    int[] getEqGains(int eqMode);
    void setAnalogMediaVolumePercent(int istepValue);
    int getAnalogMediaVolumePercent();
}
