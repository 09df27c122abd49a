/*
 * Gives app code a local handle on the audio-effect part of a system service. Every call goes
 * through getService, which returns the cached static IAudio or fetches it from the service object
 * returned by getSystemService, then forwards its arguments unchanged. The constructor also
 * registers one IAudioCallback stub per instance, and that stub logs events and relays them to the
 * AudioListener supplied at construction. No method takes a lock; the cached interface is the only
 * state shared across instances.
 */
package com.eltenix.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.RemoteException;

import com.eltenix.EltenixServer;
import com.eltenix.utils.Logcat;

/**
 * Client-side facade over the IAudio service; remote and lookup failures are printed and getters
 * fall back to 0, false or null.
 */
public class AudioEffectManager {
    /**
     * The service handle is static, so every instance shares it; each instance looks it up with
     * its own context.
     */
    private Context m_context = null;
    /**
     * Receiver of relayed service events; it is set only by the constructor and cleared only by
     * close().
     */
    private AudioListener m_audioListener = null;
    /**
     * Set on the first successful lookup and reused by every later call until close() nulls it; a
     * failed lookup leaves it null, so the next call retries.
     */
    private static IAudio msAudioInterface = null;

    /**
     * Callbacks arrive through the binder stub below, so for a remote service they may run on a
     * binder thread rather than the caller's thread.
     */
    public interface AudioListener {

        void onVolumeChanged(int volInfo, int volValue);

        void onMuteChanged(boolean mute, int id);
    }

    /**
     * Field initializers run before this body, so mAudioCallback already exists when it is
     * registered. Registration happens only here: if the lookup fails, the null service throws
     * inside the try, the error is printed, and this instance never receives events even if later
     * calls reach the service.
     */
    public AudioEffectManager(Context context,  AudioListener audioListener, String strPackage) {
        m_context = context;
        m_audioListener = audioListener;

        IAudio audioService = getService();
        try
        {
            audioService.registerCallback(mAudioCallback);
        } catch (Exception e){
            e.printStackTrace();
        }

        // strPackage is used only as a prefix for this debug message.
        Logcat.d(strPackage+"create AudioEffect!");
    }

    /**
     * Clearing the static handle affects every instance; the next call on any other instance looks
     * the service up again with its own context. The callback is not unregistered here.
     */
    public void close(){
        m_context = null;
        m_audioListener = null;
        msAudioInterface = null;
    }

    @SuppressLint("WrongConstant")
    private IAudio getService(){
        if (msAudioInterface != null){
            return msAudioInterface;
        }
        try{
            EltenixServer server = (EltenixServer)m_context.getSystemService(EltenixServer.JAC_SERVICE);
            msAudioInterface = IAudio.Stub.asInterface( server.getAudioInterface() );
        }catch (Exception e){
            e.printStackTrace();
        }
        return msAudioInterface;
    }

    public void setAudioVolume(int volume){

        IAudio audioService = getService();

        try {
            // A null service from a failed lookup is caught like a remote failure. The same holds
            // for every method below.
            audioService.setAudioVolume(volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCompensationVolume(int source, int volume){

        IAudio audioService = getService();

        try {
            audioService.setCompensationVolume(source,volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 both for a real zero and for any failure, so callers cannot tell the two apart;
     * the other int getters below behave the same way.
     */
    public int getCompensationVolume(int source){

        IAudio audioService = getService();

        try {
            return audioService.getCompensationVolume(source);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void setMixerEnable(boolean benable){

        IAudio audioService = getService();

        try {
            audioService.setMixerEnable(benable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false on failure, which looks the same as a disabled mixer.
     */
    public boolean getMixerEnable(){

        IAudio audioService = getService();

        try {
            return audioService.getMixerEnable();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void setAudioEffectSoftMute(boolean bmute){
        IAudio audioService = getService();

        try {
            audioService.setAudioEffectSoftMute(bmute);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAudioEffectInternalMute(boolean bmute){
        IAudio audioService = getService();

        try {
            audioService.setAudioEffectInternalMute(bmute);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The percent is forwarded unchecked; any range limit is left to the service.
     */
    public void setAnalogMediaVolumePercent(int percent){
        IAudio audioService = getService();

        try {
            audioService.setAnalogMediaVolumePercent(percent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getAnalogMediaVolumePercent(){
        IAudio audioService = getService();

        try {
            return audioService.getAnalogMediaVolumePercent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * bSave is passed straight through, and its effect is decided by the service.
     */
    public void setBalanceSpeakerValue(int value,boolean bSave){
        IAudio audioService = getService();

        try {
            audioService.setBalanceSpeakerValue(value,bSave);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getBalanceSpeakerValue(){
        IAudio audioService = getService();

        try {
           return audioService.getBalanceSpeakerValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void setAudioEffectLoudness(int value,boolean bSave){
        IAudio audioService = getService();

        try {
           audioService.setAudioEffectLoudness(value,bSave);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getAudioEffectLoudness(){
        IAudio audioService = getService();

        try {
            return audioService.getAudioEffectLoudness();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void setAudioEffectSubwoofer(int value){
        IAudio audioService = getService();

        try {
            audioService.setAudioEffectSubwoofer(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getAudioEffectSubwoofer(){
        IAudio audioService = getService();

        try {
            return audioService.getAudioEffectSubwoofer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void setAudioEffectTreble(int value,boolean bSave){
        IAudio audioService = getService();

        try {
             audioService.setAudioEffectTreble(value,bSave);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getAudioEffectTreble(){
        IAudio audioService = getService();

        try {
            return audioService.getAudioEffectTreble();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void setAudioEffectMiddle(int value,boolean bSave){
        IAudio audioService = getService();

        try {
            audioService.setAudioEffectMiddle(value,bSave);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getAudioEffectMiddle(){
        IAudio audioService = getService();

        try {
            return audioService.getAudioEffectMiddle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void setAudioEffectBass(int value,boolean bSave){
        IAudio audioService = getService();

        try {
            audioService.setAudioEffectBass(value,bSave);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getAudioEffectBass(){
        IAudio audioService = getService();

        try {
            return audioService.getAudioEffectBass();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Unlike the int getters, failure yields null rather than 0, so callers must null-check before
     * reading the gains.
     */
    public int[] getEqGains(int index){
        IAudio audioService = getService();

        try {
            return audioService.getEqGains(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Built with each instance before its constructor body runs; it only relays events and stores
     * nothing.
     */
    private IAudioCallback mAudioCallback = new IAudioCallback.Stub() {

        @Override
        public void onVolumeChanged(int volType, int volValue) throws RemoteException {
            // Logs the type name from AudioEffectParam.Id before relaying, even when no listener
            // is set.
            Logcat.d(AudioEffectParam.Id.getName(volType)+" : "+volValue);
            // The listener is read once and checked on each event because close() may clear it
            // while the service can still call back.
            AudioListener audioListener = m_audioListener;
            if (audioListener != null)
            {
                audioListener.onVolumeChanged(volType,volValue);
            }
        }

        @Override
        public void onMuteChanged(boolean mute, int id) throws RemoteException {
            // Uses the same read-once check as onVolumeChanged; mute events are not logged.
            AudioListener audioListener = m_audioListener;
            if (audioListener != null)
            {
                audioListener.onMuteChanged(mute,id);
            }
        }
    };

}
