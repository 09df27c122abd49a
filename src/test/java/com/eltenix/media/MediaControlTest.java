/*
 * Tests the media session and controller pair. A controller's requests are delivered to the
 * session holding focus, and that session's notifications reach connected controllers. The session
 * activated last takes focus from earlier ones, and deactivating it hands focus back. Both
 * subclasses append each callback to one shared list, so the test can compare delivery order.
 */
package com.eltenix.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.eltenix.EltenixServiceContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaControlTest {

    /**
     * Shared by every session and controller in the test, so it records calls from all of them in
     * one order.
     */
    private final List<String> heard = new ArrayList<>();

    private class Session extends JacMediaSession {
        Session(EltenixServiceContext context) { super(context); }
        @Override public void onActive(boolean bActive) { heard.add("active " + bActive); }
        @Override public void onPlay() { heard.add("play"); }
        @Override public void onPause() { heard.add("pause"); }
        @Override public void onPlayId(int id) { heard.add("play id " + id); }
        @Override public void onSeekTo(long time) { heard.add("seek " + time); }
        @Override public void onNext() { heard.add("next"); }
        @Override public void onPrev() { heard.add("prev"); }
        @Override public void onRepeat(int repeat) { heard.add("repeat " + repeat); }
        @Override public void onFavor(boolean bFavor) { heard.add("favor " + bFavor); }
        /**
         * Records the event id with the value under key "k"; the bundle sent here is empty, so
         * that value is null.
         */
        @Override public void onCustomAction(String eventId, Bundle extra) { heard.add(eventId + " " + extra.get("k")); }
    }

    private class Controller extends JacMediaController {
        Controller(EltenixServiceContext context) { super(context); }
        @Override public void onPlayState(int state) { heard.add("state " + state); }
        @Override public void onPlayId(int id, int total) { heard.add("at " + id + "/" + total); }
        @Override public void onProgress(long current, long duration) { heard.add("progress " + current + "/" + duration); }
        @Override public void onMediaEvent(String event, Bundle extra) { heard.add("event " + event); }
    }

    @Test
    public void commandsReachTheFocusedSessionAndNotificationsReachControllers() {
        EltenixServiceContext context = new EltenixServiceContext(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        Session other = new Session(context);
        Session session = new Session(context);
        Controller controller = new Controller(context);
        // The controller connects before any request is sent.
        controller.Connect();

        // Activating the second session takes focus from the first, which becomes inactive.
        other.setActive(true);
        session.setActive(true);
        assertTrue(session.isActive());
        assertFalse(other.isActive());
        // Clears the activation callbacks so only the requests below are compared.
        heard.clear();

        controller.requestPlay();
        controller.requestPause();
        controller.requestNext();
        controller.requestPrev();
        controller.requestSeek(5000);
        controller.requestPlayId(3);
        controller.requestRepeat(JacMediaController.REPEAT_ONE);
        controller.requestFavour(true);
        // Requests reach only the focused session, in order and without idling the looper;
        // REPEAT_ONE arrives as 1.
        assertEquals(List.of("play", "pause", "next", "prev", "seek 5000", "play id 3", "repeat 1", "favor true"), heard);
        heard.clear();

        session.notifyPlayState(2);
        session.notifyPlayId(4, 9);
        session.notifyProgress(1500L, 3000L);
        Bundle custom = new Bundle();
        session.notifyCustomEvent("custom", custom);
        // Notifications are checked only after the main looper is idled, since they reach the
        // controller through it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("state 2", "at 4/9", "progress 1500/3000", "event custom"), heard);

        session.setActive(false);
        assertTrue("focus returns to the session below", other.isActive());
        controller.release();
    }
}
