/*
 * Stand-in for the platform's registration of the core service (a host program, not part of this
 * project): a context whose getSystemService("eltenix_manager") answers one EltenixManager over
 * the EltenixManagerService stand-in; every other name goes to the wrapped context.
 */
package com.eltenix;

import android.content.Context;
import android.content.ContextWrapper;

public class EltenixServiceContext extends ContextWrapper {

    private final EltenixManagerService mService;
    private final EltenixManager mManager;

    public EltenixServiceContext(Context base) {
        super(base);
        mService = new EltenixManagerService(this);
        mManager = new EltenixManager(this, IEltenixManager.Stub.asInterface(mService));
    }

    /**
     * The service behind the manager, where a run or a test hands in device events.
     */
    public EltenixManagerService getService() {
        return mService;
    }

    @Override
    public Object getSystemService(String name) {
        return EltenixServer.JAC_SERVICE.equals(name) ? mManager : super.getSystemService(name);
    }
}
