/*
 * Base worker thread that owns a FIFO queue guarded by LIST_LOCK and a JacEvent used for wake-ups.
 * Producers add items with Push, AddFirst or MergetoFirst, and each of these signals the event. A
 * subclass's run loop waits with a timeout, drains the queue with Pop, and keeps going while
 * isRuning returns true. exit sets the stop flag, wakes the thread and waits up to 200 ms for it
 * to end.
 */
package com.eltenix.common;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedList;

public class ListThread extends Thread{

    protected boolean bExit = false;
    private  final Object LIST_LOCK = new Object();
    JacEvent event ;
    LinkedList<Object> mList = new LinkedList<>();
    public static final long INFINITE=Integer.MAX_VALUE;

    private final static String TAG = "ListThread";

    public ListThread(String name){
        event = new JacEvent();
        setName("LT." + name);
    }

    public void WaitForSignalObject(long milliseconds){
        event.WaitForSignalObject(milliseconds);
    }

    public void setEvent(){
        event.setEvent();
    }

    public void Push(Object obj){
        synchronized (LIST_LOCK){
            mList.addLast(obj);
        }
        // The notify is not remembered: if the worker is not waiting at this moment, the signal is
        // lost, so the run loop must use a finite wait and drain the whole queue on each wake-up.
        setEvent();
    }

    public void AddFirst(Object obj){
        synchronized (LIST_LOCK){
            mList.addFirst(obj);
        }
        setEvent();
    }

    public void MergetoFirst(ArrayList<Object> list){

        synchronized (LIST_LOCK){
            if(list != null){
                // Adding in reverse keeps the list's order at the front; for example, [a,b,c]
                // merged onto [x] gives [a,b,c,x].
                for(int i = list.size()-1;i >= 0;i--){
                    mList.addFirst(list.get(i));
                }
            }
        }

        setEvent();
    }


    public Object Pop(){
        synchronized (LIST_LOCK){
            if(mList.size() > 0 )
                return mList.removeFirst();
            else
                return null;
        }
    }

    public Object First(){
        synchronized (LIST_LOCK){

                // Throws NoSuchElementException on an empty queue, unlike Pop, which returns null.
                return mList.getFirst();

        }
    }

    public void Clear(){
        synchronized (LIST_LOCK){
            mList.clear();
        }
    }

    public int size(){
        synchronized (LIST_LOCK){
            return mList.size();
        }
    }

    public LinkedList<Object> removeAll() {
        LinkedList<Object> newList = null;
        // Copying and clearing under one lock means no item pushed in between is lost or returned
        // twice.
        synchronized (LIST_LOCK){
            newList = new LinkedList<>(mList);
            mList.clear();
        }
        return newList;
    }

    @Override
    public synchronized void start() {
        super.start();
        bExit = false;
    }

    public void exit(){
        bExit = true;
        setEvent();
        try{
            join(200);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Time of the last "isRuning" debug line; resetting it limits that line to at most one every 5
     * seconds.
     */
    long lTimeStamp = SystemClock.uptimeMillis();

    public boolean isRuning(){

        if((SystemClock.uptimeMillis() - lTimeStamp) > 5 *1000) {
            // Needs both the read and write debug bits, so the property value must have bits 1 and
            // 2 set (for example 3).
            if (LogDebug.IS_DEBUG_READ() && LogDebug.IS_DEBUG_WRITE()) {
                LogAsyncWriter.LOGW(TAG, this.getName() + " isRuning!");
            }
            lTimeStamp = SystemClock.uptimeMillis();



        }

        return !bExit;
    }
}
