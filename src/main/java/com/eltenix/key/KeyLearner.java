/*
 * Base binder callback for key learning. The constructor fetches EltenixServer from the context's
 * system services, and requestStart and requestStop register and unregister this object's binder
 * with it. The callbacks default to doing nothing and returning false; subclasses supply
 * getDescriptor.
 */
package com.eltenix.key;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.RemoteException;

import com.eltenix.EltenixServer;

public abstract class KeyLearner extends IKeyLearnCallback.Stub {

    public static final int KEY_TOUCH = 0;
    public static final int KEY_WHEEL = 1;

    EltenixServer eltenixServer;

    @SuppressLint("WrongConstant")
    public KeyLearner(Context context) {
        eltenixServer = (EltenixServer) context.getSystemService(EltenixServer.JAC_SERVICE);
    }


    public boolean OnTouch(int x, int y) throws RemoteException {
        return false;
    }


    public boolean OnEvent(int line, int adL, int adM, int adH) throws RemoteException {
        return false;
    }


    public void OnStateChange(int state) throws RemoteException {

    }

    /**
     * start to learn
     */
    public void requestStart(){
        eltenixServer.registerKeyLearner(asBinder());
    }

    /**
     * stop learning
     */
    public void requestStop(){
        // Unregistering passes the same asBinder() object that requestStart registered.
        eltenixServer.unregisterKeyLearner(asBinder());
    }
}
