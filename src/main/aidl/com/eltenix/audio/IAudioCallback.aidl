package com.eltenix.audio;

interface IAudioCallback {
    void onVolumeChanged(int volType, int volValue);
    void onMuteChanged(boolean mute, int id);
}
