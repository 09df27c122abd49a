package com.eltenix.key;

import com.eltenix.common.ExtraData;

interface IKeyFocusCallback {
    int getDescriptor();
    boolean OnKeyEvent(int key, int event);
    void OnKeyFocusChange(int focus);
    boolean OnCustomEvent(String event, in ExtraData extras);
}
