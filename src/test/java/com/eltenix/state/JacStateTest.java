package com.eltenix.state;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltenix.EltenixServer;
import com.eltenix.EltenixServiceContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JacStateTest {

    @Test
    public void stateChangesRunTheirHooks() throws Exception {
        EltenixServiceContext context = new EltenixServiceContext(RuntimeEnvironment.getApplication());
        // The service constructor sends the core-ready broadcast; this drain delivers it before
        // any registration.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> hooks = new ArrayList<>();
        JacState state = new JacState() {
            @Override public void OnBrake(boolean bState) { hooks.add("brake " + bState); }
            @Override public void OnPhone(boolean bState) { hooks.add("phone " + bState); }
            @Override public void OnCallEx(eCallState eState, String number) { hooks.add(eState + " " + number); }
            @Override public void OnStorage(StorageState storage) {
                hooks.add("usb " + storage.isUsbMounted() + " sd " + storage.isSdMounted());
            }
        };
        ((EltenixServer) context.getSystemService(EltenixServer.JAC_SERVICE)).registerJacStateListener(state.asBinder());

        // State 1 is expected to reach OnBrake as true.
        context.getService().dispatchState(JacState.JAC_STATE_MSG.STATE_BRAKE, 1, null);
        // One phone dispatch is expected to run two hooks: OnPhone(true), then OnCallEx with the
        // call state and the number.
        context.getService().dispatchState(JacState.JAC_STATE_MSG.STATE_PHONE, JacState.eCallState.eCall_Incoming.nativeInt, "5551234");
        context.getService().dispatchState(JacState.JAC_STATE_MSG.STATE_PHONE, JacState.eCallState.eCall_Terminated.nativeInt, "5551234");
        // UDISK2 is expected to read as USB mounted and SD not mounted.
        context.getService().dispatchState(JacState.JAC_STATE_MSG.STATE_STORAGE, JacState.StorageState.UDISK2, null);
        context.getService().dispatchState(JacState.JAC_STATE_MSG.STATE_POWER, 9, null);   // unknown power state: dropped
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("brake true", "phone true", "eCall_Incoming 5551234", "phone false",
                "eCall_Terminated 5551234", "usb true sd false"), hooks);
    }
}
