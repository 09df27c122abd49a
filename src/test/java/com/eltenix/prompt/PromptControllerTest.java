/*
 * Checks that the server routes prompt requests by display type to a registered prompt controller.
 * Show receives the extras, hide follows, and a type with no registered controller is refused.
 */
package com.eltenix.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltenix.EltenixServer;
import com.eltenix.EltenixServiceContext;
import com.eltenix.common.ExtraData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromptControllerTest {

    @Test
    public void theServiceShowsAndHidesThePromptOfTheRequestedType() {
        EltenixServiceContext context = new EltenixServiceContext(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        // The server is fetched as a system service under JAC_SERVICE from the service context.
        EltenixServer server = (EltenixServer) context.getSystemService(EltenixServer.JAC_SERVICE);
        List<String> seen = new ArrayList<>();
        PromptController radar = new PromptController(PromptController.DisplayType.DT_RADAR) {
            @Override
            public void show(boolean bMaximize, HashMap<String, Object> extras) { seen.add("show " + extras.get("level")); }
            @Override
            public void hide(HashMap<String, Object> extras) { seen.add("hide"); }
        };
        // The controller is registered through its binder, not as an object.
        server.registerPrompt(radar.asBinder());

        // The level stored in ExtraData arrives in show as an entry of the extras map.
        server.requestPrompt(PromptController.DisplayType.DT_RADAR, PromptController.DisplayParam.DP_SHOW,
                new ExtraData().put("level", 3));
        // requestPrompt returns false when no controller is registered for the requested type.
        assertFalse("no prompt of that type",
                server.requestPrompt(PromptController.DisplayType.DT_PHONE, PromptController.DisplayParam.DP_SHOW));
        server.requestPrompt(PromptController.DisplayType.DT_RADAR, PromptController.DisplayParam.DP_HIDE);
        // Idling runs anything posted to the main looper before the recorded calls are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show 3", "hide"), seen);
    }
}
