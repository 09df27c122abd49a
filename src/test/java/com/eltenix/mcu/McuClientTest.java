/*
 * Follows an MCU client from creation to release. A frame passed in by the service reaches the
 * parser, which calls the brake listener, and then the data listener, but only for commands the
 * client registered. Sends and monopolize requests show up in the service's log.
 */
package com.eltenix.mcu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltenix.EltenixServiceContext;
import com.eltenix.protocol.CmdDef;
import com.eltenix.protocol.McuParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class McuClientTest {

    @Test
    public void registeredFramesReachTheParserThenTheListenerAndSendsReachTheService() throws Exception {
        EltenixServiceContext context = new EltenixServiceContext(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> got = new CopyOnWriteArrayList<>();
        CountDownLatch received = new CountDownLatch(1);
        McuParse parse = new McuParse();
        parse.setBrakeListener(bBrake -> got.add("brake " + bBrake));
        McuClient client = new McuClient("radio");
        // Sending fails with false while the client has not been initialised.
        assertFalse("no send before Init", client.Send2Mcu(CmdDef.CMD_A2M_MUTE, new byte[]{1}, (byte) 1));
        client.Init(context);
        client.setMcuParse(parse);
        // The list is copy-on-write and a latch marks the first data callback, since the listener
        // may run on another thread.
        client.setMcuDataListener((cmd, data, len, mask) -> {
            got.add("data " + cmd + " " + len);
            received.countDown();
        });

        assertTrue(client.Register(CmdDef.CMD_M2A_BRAKE));
        // An unregistered command returns 0 and reaches neither the parser nor the data listener.
        assertEquals(0, context.getService().receiveFromMcu(CmdDef.CMD_M2A_LAMP, new byte[]{1}));
        assertEquals(1, context.getService().receiveFromMcu(CmdDef.CMD_M2A_BRAKE, new byte[]{1}));
        assertTrue(received.await(5, TimeUnit.SECONDS));
        // The parser's brake listener runs before the data listener, which sees a length of 1.
        assertEquals(List.of("brake true", "data 4 1"), got);

        assertTrue(client.Send2Mcu(CmdDef.CMD_A2M_MUTE, new byte[]{1, 9}, (byte) 1));
        client.EntryMonopolize(new byte[]{CmdDef.CMD_M2A_KEY});
        // Only the first len bytes are sent, so {1, 9} with length 1 is logged as [1]; monopolize
        // is logged with the client name, true and the command list.
        assertEquals(List.of("send2Mcu radio 8 [1]", "monopolize radio true [32]"), context.getService().mcuLog);

        assertTrue(client.UnRegister(CmdDef.CMD_M2A_BRAKE));
        // After UnRegister, the same brake frame returns 0 again.
        assertEquals(0, context.getService().receiveFromMcu(CmdDef.CMD_M2A_BRAKE, new byte[]{1}));
        client.DeInit(context);
    }
}
