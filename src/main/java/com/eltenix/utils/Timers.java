package com.eltenix.utils;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

/**
 * Implement a group of timers. Can start multiple different timers.
 * One id can only be used by one timer at the same time.
 */
public class Timers {

    private SparseArray<TimerCallback> mTimers = new SparseArray<TimerCallback>();
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int id = msg.what;
            Logcat.d("IVITimer id " + id);
            TimerCallback timerCallback = mTimers.get(id);
            // The entry is removed before the callback runs, so the callback can start a new timer
            // with the same id without it being erased afterwards.
            mTimers.remove(id);
            if (timerCallback != null) {
                timerCallback.onTimer(msg.what);
            }
        }
    };

    /**
     * Start a timer with id.
     * If the id is already associated with a previous timer, it will be stopped and the new event delivered to the
     * registered callback of the new timer.
     *
     * @param id       The id of the timer.
     * @param duration The duration in milliseconds to be expired from now. The accuracy depends on the system clock.
     * @param callback A callback which will be executed when the timer expires.
     */
    public void start(final int id, final int duration, final TimerCallback callback) {
        // Clears any pending message and callback for this id, so only the new timer fires. For
        // example, starting id 3 for 500 ms and then again for 200 ms delivers one event, at 200
        // ms, to the second callback.
        stop(id);

        mTimers.put(id, callback);
        mHandler.sendEmptyMessageDelayed(id, duration);
    }

    /**
     * Start a continuous timer and will execute the callback repeatedly until stop.
     *
     * @param id       The id of the timer. A previous timer with the same id is stopped first.
     * @param duration The interval between each execution of the callback. The accuracy depends on the system clock.
     * @param callback A callback which will be executed when the timer expires.
     */
    public void startRepeat(final int id, final int duration, final TimerCallback callback) {
        stop(id);
        mTimers.put(id, callback);

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // stop removes the entry from mTimers, so the next run finds none and neither
                // reschedules nor calls back.
                if (null != mTimers.get(id)) {
                    // Rescheduling happens before the callback, so a callback that calls stop
                    // still ends the repeat.
                    postRepeat(id, this, duration);
                    if (null != callback) {
                        callback.onTimer(id);
                    }
                }
            }
        };

        postRepeat(id, task, duration);
    }

    /**
     * Posts the task as a message whose what is its id, so stop(id) removes exactly that timer.
     */
    private void postRepeat(int id, Runnable task, int duration) {
        Message msg = Message.obtain(mHandler, task);
        msg.what = id;
        mHandler.sendMessageDelayed(msg, duration);
    }

    /**
     * Stop a timer with id.
     *
     * @param id The id of the timer which already started.
     */
    public void stop(final int id) {
        mTimers.remove(id);
        mHandler.removeMessages(id);
    }

    public boolean isOnGoing(final int id) {
        // Returns true while a one-shot timer is pending or a repeating timer has not been
        // stopped.
        return mTimers.get(id, null) != null;
    }

    public interface TimerCallback {
        /**
         * The callback when the associated timer expires.
         *
         * @param id The timer id
         */
        void onTimer(int id);
    }
}
