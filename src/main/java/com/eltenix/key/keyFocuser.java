/*
 * Key-focus binder callback that identifies itself by the process id captured when it is built.
 * Key events and focus changes are ignored; custom events are logged and return false.
 */
package com.eltenix.key;

import android.os.Binder;
import android.os.RemoteException;

import com.eltenix.common.ExtraData;
import com.eltenix.common.LogAsyncWriter;

public class keyFocuser extends IKeyFocusCallback.Stub {

    /**
     * Read once at construction; outside a binder call this is the current process's own pid.
     */
    int pid = Binder.getCallingPid();

    public int getDescriptor() throws RemoteException
    {
        return pid;
    }

    public boolean OnKeyEvent(int key, int event) throws RemoteException {
        return false;
    }

    public void OnKeyFocusChange(int focus) throws RemoteException
    {

    }

    @Override
    public boolean OnCustomEvent(String event, ExtraData extras) throws RemoteException {
        LogAsyncWriter.LOGE("ElteNix","OnCustomEvent: " + event + ", extras:" + extras.toString());
        return false;
    }
}
