/*
 * Touch-screen learner: it reports KEY_TOUCH as its descriptor and keeps the base behaviour for
 * OnTouch and OnStateChange, which return false and do nothing.
 */
package com.eltenix.key;

import android.content.Context;
import android.os.RemoteException;

public class TouchKeyLearner extends KeyLearner {

    public TouchKeyLearner(Context context) {
        super(context);
    }

    @Override
    public int getDescriptor() throws RemoteException {
        return KEY_TOUCH;
    }

    @Override
    public boolean OnTouch(int x, int y) throws RemoteException {
        return super.OnTouch(x, y);
    }

    @Override
    public void OnStateChange(int state) throws RemoteException {
        super.OnStateChange(state);
    }
}
