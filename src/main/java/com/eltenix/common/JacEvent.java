/*
 * Lets one thread wait on a private lock until another thread calls setEvent or the given timeout
 * passes.
 */
package com.eltenix.common;

public class JacEvent {
    private final Object EVENT_LOCK = new Object();


    public void  WaitForSignalObject(long delayMills){
        try{
            synchronized (EVENT_LOCK){
                EVENT_LOCK.wait(delayMills);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public void setEvent(){
        synchronized (EVENT_LOCK){
            EVENT_LOCK.notify();
        }
    }
}
