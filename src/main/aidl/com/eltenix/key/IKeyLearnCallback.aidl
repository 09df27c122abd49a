package com.eltenix.key;

interface IKeyLearnCallback {
    int getDescriptor();
    boolean OnTouch(int x, int y);
    boolean OnEvent(int line, int adL, int adM, int adH);
    void OnStateChange(int state);
}
