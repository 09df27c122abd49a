/*
 * Drives Timers on Robolectric's paused main looper, moving its clock with advance, so callbacks
 * fire only when a test lets time pass. The tests check three things through the fired list.
 * Restarting an id replaces both its callback and its delay. A repeating timer fires once a period
 * until stopped. A one-shot stopped before its deadline never fires.
 */
package com.eltenix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimersTest {

    private final Timers timers = new Timers();
    private final List<String> fired = new ArrayList<>();

    private void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aRestartedOneShotFiresOnceForTheNewCallback() {
        timers.start(3, 500, id -> fired.add("first " + id));
        // Restarting id 3 replaces the first timer, so at 200 ms only the second callback runs,
        // and the old 500 ms deadline never fires.
        timers.start(3, 200, id -> fired.add("second " + id));
        assertTrue(timers.isOnGoing(3));
        advance(200);
        assertEquals(List.of("second 3"), fired);
        assertFalse(timers.isOnGoing(3));
        advance(500);
        assertEquals(1, fired.size());
    }

    @Test
    public void aRepeatingTimerRunsUntilStopped() {
        timers.startRepeat(4, 100, id -> fired.add("old"));
        advance(50);
        // Restarted 50 ms in, so the old callback, due at 100 ms, never runs. Ticks come at 150,
        // 250 and 350 ms: three within the 350 ms advance.
        timers.startRepeat(4, 100, id -> fired.add("tick"));
        // Stopping another id leaves timer 4 running.
        timers.stop(0);
        advance(350);
        assertEquals(List.of("tick", "tick", "tick"), fired);
        timers.stop(4);
        advance(500);
        assertEquals(3, fired.size());
        assertFalse(timers.isOnGoing(4));
    }

    @Test
    public void aStoppedOneShotNeverFires() {
        timers.start(5, 100, id -> fired.add("late"));
        timers.stop(5);
        advance(200);
        assertTrue(fired.isEmpty());
    }
}
