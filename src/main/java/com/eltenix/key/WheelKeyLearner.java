/*
 * Wheel learner: it reports KEY_WHEEL as its descriptor, while OnEvent and OnStateChange pass
 * straight to the base versions, which return false and do nothing.
 */
package com.eltenix.key;

import android.content.Context;
import android.os.RemoteException;

public class WheelKeyLearner extends KeyLearner {

    public WheelKeyLearner(Context context) {
        super(context);
    }

    @Override
    public int getDescriptor() throws RemoteException {
        return KEY_WHEEL;
    }


    @Override
    public boolean OnEvent(int line, int adL, int adM, int adH) throws RemoteException {
        return super.OnEvent(line, adL, adM, adH);
    }


    @Override
    public void OnStateChange(int state) throws RemoteException {
        super.OnStateChange(state);
    }

}
