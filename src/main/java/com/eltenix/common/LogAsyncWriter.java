/*
 * Moves android.util.Log output off the caller's thread. The static LOGx methods wrap the tag,
 * message and level in a pooled LogItem and push it onto the singleton worker's queue; the worker
 * then prints and recycles the items in queue order. The singleton and its pool live in a holder
 * class, so the worker is created and started on the first log call. The pool keeps up to 50 spare
 * items, and a new one is allocated whenever the pool is empty.
 */
package com.eltenix.common;

import android.util.Pools;

public class LogAsyncWriter extends ListThread{

    /**
     * Used only as case values in print; an item with any other level prints nothing.
     */
    private static final int LOG_LEVEL_I = 0;
    private static final int LOG_LEVEL_V = 1;
    private static final int LOG_LEVEL_D = 2;
    private static final int LOG_LEVEL_W = 3;
    private static final int LOG_LEVEL_E = 4;


    private static class LogItem {

        String tag;
        String msg;
        int level;

        private LogItem(int level, String tag, String msg) {
            update(level, tag, msg);
        }

        public void update(int level, String tag, String msg) {
            this.level = level;
            this.tag = tag;
            this.msg = msg;
        }

        public void clean() {
            update(LOG_LEVEL_I, null, null);
        }

        public void print() {
            switch (level) {
                case LOG_LEVEL_I:
                    android.util.Log.i(tag, msg);
                    break;
                case LOG_LEVEL_V:
                    android.util.Log.v(tag, msg);
                    break;
                case LOG_LEVEL_D:
                    android.util.Log.d(tag, msg);
                    break;
                case LOG_LEVEL_W:
                    android.util.Log.w(tag, msg);
                    break;
                case LOG_LEVEL_E:
                    android.util.Log.e(tag, msg);
                    break;

            }
        }
    }

    private LogAsyncWriter(){
        super("LogAsyncWriter");
        // Starting the thread here means that creating the holder's instance is enough to begin
        // draining the queue.
        start();
    }


    private static class SingletonHolder{

        /**
         * A synchronized pool is needed because callers on any thread acquire items while the
         * worker thread releases them.
         */
        private static final Pools.SynchronizedPool<LogItem> sPool = new Pools.SynchronizedPool<>(50);

        public static LogItem obtain(int level, String tag, String msg) {
            // acquire returns null when no spare item is pooled, and a fresh LogItem is built in
            // that case.
            LogItem item = sPool.acquire();
            if (item != null) {
                item.update(level, tag, msg);
            } else {
                item = new LogItem(level, tag, msg);
            }
            return item;
        }

        public static void recycle(LogItem item) {
            // When the pool already holds 50 items, release does not keep this one and it is left
            // to garbage collection.
            sPool.release(item);
        }

        private static final LogAsyncWriter instance = new LogAsyncWriter();
    }

    private static LogAsyncWriter getInstance(){
        return SingletonHolder.instance;//获取单例对象
    }


    public static void LOGV(String tag, String msg) {
        try {
            // isRuning on this worker calls LOGW itself, so such debug lines pass through this
            // same queue.
            getInstance().Push(SingletonHolder.obtain(LOG_LEVEL_V, tag, msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void LOGD(String tag, String msg) {
        try {
            getInstance().Push(SingletonHolder.obtain(LOG_LEVEL_D, tag, msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void LOGI(String tag, String msg) {
        try {
            getInstance().Push(SingletonHolder.obtain(LOG_LEVEL_I, tag, msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void LOGW(String tag, String msg) {
        try {
            getInstance().Push(SingletonHolder.obtain(LOG_LEVEL_W, tag, msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void LOGE(String tag, String msg) {
        try {
            getInstance().Push(SingletonHolder.obtain(LOG_LEVEL_E, tag, msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void run() {
        super.run();

        while (isRuning()) {
            // Wakes on a Push signal or after 1 second at most, so an item whose signal was lost
            // still prints within about a second.
            WaitForSignalObject(1000);
            try{
                LogItem info = (LogItem)Pop();
                // Drains everything queued before waiting again; each item is recycled only after
                // it has printed.
                while (info != null) {
                    info.print();
                    SingletonHolder.recycle(info);
                    info = (LogItem)Pop();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
}
