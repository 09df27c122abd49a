/*
 * Tests three threading helpers: the asynchronous log writer, whose queued lines a background
 * thread prints later; the ListThread queue's ordering operations; and JacEvent's timed wait and
 * signal.
 */
package com.eltenix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.NoSuchElementException;

@RunWith(RobolectricTestRunner.class)
public class LogAsyncWriterTest {

    @Test
    public void queuedLinesArePrintedInOrderByTheWriterThread() throws Exception {
        LogAsyncWriter.LOGE("AsyncTest", "first");
        LogAsyncWriter.LOGW("AsyncTest", "second");
        LogAsyncWriter.LOGI("AsyncTest", "third");
        // The writer prints on its own thread, so the test polls the captured log for up to three
        // seconds until all three lines appear.
        long end = System.currentTimeMillis() + 3000;
        while (ShadowLog.getLogsForTag("AsyncTest").size() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        ArrayList<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AsyncTest")) {
            lines.add(item.type + " " + item.msg);
        }
        // The numbers are android.util.Log priorities (6 error, 5 warn, 4 info), and the order
        // shows lines are printed in the order they were queued.
        assertEquals(Arrays.asList("6 first", "5 second", "4 third"), lines);
    }

    @Test
    public void listThreadQueueKeepsItsOrder() {
        ListThread list = new ListThread("test");
        list.Push("x");
        // Push appends at the end and AddFirst puts an item at the front, then MergetoFirst puts
        // the whole list ahead in its own order, giving a, b, w, x.
        list.AddFirst("w");
        list.MergetoFirst(new ArrayList<Object>(Arrays.asList("a", "b")));
        assertEquals("a", list.First());
        assertEquals(Arrays.asList("a", "b", "w", "x"), list.removeAll());
        // removeAll returns and empties the contents; on an empty queue Pop gives null, while
        // First throws NoSuchElementException.
        assertNull(list.Pop());
        try {
            list.First();
            throw new AssertionError("First on an empty queue must throw");
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void eventWakesAWaiterAndOtherwiseTimesOut() throws Exception {
        JacEvent event = new JacEvent();
        long start = System.currentTimeMillis();
        // With no signal the wait returns only when its timeout runs out; checking 90 ms rather
        // than 100 leaves room for timer coarseness.
        event.WaitForSignalObject(100);
        assertTrue(System.currentTimeMillis() - start >= 90);

        Thread waiter = new Thread(() -> event.WaitForSignalObject(10000));
        waiter.start();
        // Waits until the thread is parked in its timed wait, so the signal cannot arrive before
        // the wait has begun.
        while (waiter.getState() != Thread.State.TIMED_WAITING) {
            Thread.sleep(5);
        }
        event.setEvent();
        // The join is bounded at two seconds, so a waiter the signal failed to wake is still alive
        // and fails the assertion.
        waiter.join(2000);
        assertTrue("the signal must wake the waiter", !waiter.isAlive());
    }
}
