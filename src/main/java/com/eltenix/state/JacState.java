/*
 * Receives vehicle and phone state changes as int callbacks through a Binder stub and passes them
 * to overridable no-op hooks. Each stub method wraps its value in a Message that carries a code
 * from JAC_STATE_MSG and sends it to a Handler. The Handler turns the code back into an enum,
 * turns the int into a boolean, an enum or a StorageState, and calls the matching hook. Because
 * the Handler is built without a Looper, JacState must be created on a thread that has one, and
 * every hook then runs on that thread in arrival order. Subclasses override the hooks they need,
 * and asBinder hands the stub to the remote side.
 */
package com.eltenix.state;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.eltenix.common.LogDebug;
import com.eltenix.common.LogAsyncWriter;

public class JacState {
    /**
     * Counter that gives each JAC_STATE_MSG constant its code as the constants are built in
     * declaration order, so STATE_BRAKE is 0 and STATE_STORAGE is 10.
     */
    private static int STATE_POS=0;
    public enum JAC_STATE_MSG {
        STATE_BRAKE (STATE_POS++),
        STATE_BACKCAR (STATE_POS++),
        STATE_DISPLAY (STATE_POS++),
        STATE_MUTE (STATE_POS++),
        STATE_BT  (STATE_POS++),
        STATE_PHONE (STATE_POS++),
        STATE_LAMP (STATE_POS++),
        STATE_POWER (STATE_POS++),
        STATE_GIS (STATE_POS++),
        STATE_GPSVISABLE (STATE_POS++),
        STATE_STORAGE (STATE_POS++);

        public int nativeInt;
        /**
         * Indexed by nativeInt in nativeToType, so this array must list the constants in the same
         * order they are declared.
         */
        private static JAC_STATE_MSG[] sTypes=new JAC_STATE_MSG[] {
                STATE_BRAKE , STATE_BACKCAR , STATE_DISPLAY ,
                STATE_MUTE , STATE_BT  , STATE_PHONE ,
                STATE_LAMP , STATE_POWER ,
                STATE_GIS ,STATE_GPSVISABLE ,STATE_STORAGE
        };

        /**
         * Any code outside 0 to 10 throws ArrayIndexOutOfBoundsException. In the handler that
         * exception is caught and the message is dropped.
         */
        public static JAC_STATE_MSG nativeToType(int ni){
            return sTypes[ni];
        }

        JAC_STATE_MSG(int ni){
            nativeInt=ni;
        }
    }

    /**
     * Bundle keys used to carry the call state and number together, because a Message holds only
     * one object.
     */
    public final static String CALL_STATE="call";
    public final static String CALL_NUMBER="number";
    public enum eCallState {
        eCall_Active (0),
        eCall_Held (1),
        eCall_Dialing(2),
        eCall_Alerting (3),
        eCall_Incoming (4),
        eCall_Waiting (5),
        eCall_HeldByResponseAndHold (6),
        eCall_Terminated (7),
        eCall_Idle (8);

        public int nativeInt;
        private static eCallState[] sTypes=new eCallState[]{
                eCall_Active,eCall_Held,eCall_Dialing,eCall_Alerting,
                eCall_Incoming,eCall_Waiting,eCall_HeldByResponseAndHold,
                eCall_Terminated,eCall_Idle
        };

        /**
         * The explicit codes 0 to 8 match the array positions, so 4 maps to eCall_Incoming.
         */
        public static eCallState nativeToType(int ni){
            return sTypes[ni];
        }

        eCallState(int ni){
            nativeInt=ni;
        }
    }
    public enum eBTState {
        eBT_Close (0),
        eBT_Open (1),
        eBT_Connect (2);

        public int nativeInt;
        private static eBTState[] sTypes=new eBTState[]{eBT_Close,eBT_Open,eBT_Connect};

        public static eBTState nativeToType(int ni){
            return sTypes[ni];
        }

        eBTState(int ni){
            nativeInt=ni;
        }
    }

    public enum ePowerState {
        ePowerOn (0),
        ePowerSleep (1),
        ePowerStandby (2),
        ePowerOff(3);

        public int nativeInt;
        private static ePowerState[] sTypes=new ePowerState[]{
                ePowerOn,ePowerSleep,ePowerStandby,ePowerOff
        };

        public static ePowerState nativeToType(int ni){
            return sTypes[ni];
        }

        ePowerState(int ni){
            nativeInt=ni;
        }
    }

    /**
     * Bit mask of mounted storage, with one bit for each device.
     */
    public static class StorageState{
        public final static int EXTERNAL=0x01;
        public final static int SDCARD1=0x02;
        public final static int SDCARD2=0x04;
        public final static int UDISK1=0x08;
        public final static int UDISK2=0x10;
        public final static int UDISK3=0x20;
        public final static int UDISK4=0x40;
        public final static int UDISK5=0x80;
        /**
         * All five USB bits together, so a mount on any one of them counts as USB mounted.
         */
        private final static int UDISK=UDISK1|UDISK2|UDISK3|UDISK4|UDISK5;
        private final static int SDCARD=SDCARD1|SDCARD2;

        private int iStorageState=0;

        public StorageState(){
            iStorageState=0;
        }

        public StorageState(int initState){
            iStorageState=initState;
        }

        public boolean isUsbMounted(){
            // Example: a state of 0x0A, which is SDCARD2 and UDISK1, makes both isUsbMounted and
            // isSdMounted true.
            return ((iStorageState&UDISK)>0);
        }

        public boolean isSdMounted(){
            return ((iStorageState&SDCARD)>0);
        }

        /**
         * Also works with a mask of several bits, returning true if any of them is set.
         */
        public boolean isStorageMount(int who){
            return ((iStorageState&who)>0);
        }

        /**
         * Changes only the bits in who. With 0x0A, unmounting UDISK1 leaves 0x02.
         */
        public void setStorageState(int who,boolean bMount){
            if(bMount)
                iStorageState |=who;
            else
                iStorageState &=~who;
        }

        public int toInteger(){
            return iStorageState;
        }
    }

    /**
     * The two-argument Handler constructor uses the Looper of the thread that creates this object.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                // Codes reach this method only from the stub below, which always sends a
                // JAC_STATE_MSG nativeInt.
                JAC_STATE_MSG eMsg= JAC_STATE_MSG.nativeToType(msg.what);
                if(LogDebug.IS_DEBUG_JAC_MSG())
                    LogAsyncWriter.LOGI("JacState:","update: "+eMsg+" state:"+msg.obj);
                switch (eMsg){
                    case STATE_BRAKE:
                        // Any non-zero value counts as on, so 2 means true the same as 1.
                        OnBrake( (Integer)msg.obj != 0?true:false );
                        break;
                    case STATE_BACKCAR:
                        OnBackCar((Integer)msg.obj != 0?true:false);
                        break;
                    case STATE_DISPLAY:
                        OnDisplay((Integer)msg.obj != 0?true:false);
                        break;
                    case STATE_MUTE:
                        OnMute((Integer)msg.obj != 0?true:false);
                        break;
                    case STATE_BT:
                        // The value is a code from 0 to 2 that is mapped to an eBTState.
                        OnBT( eBTState.nativeToType((Integer) msg.obj) );
                        break;
                    case STATE_PHONE:
                        // For the phone, obj is a Bundle built by the OnPhone stub method, not an
                        // Integer.
                        Bundle bd= (Bundle)msg.obj;
                        eCallState eCall= eCallState.nativeToType( bd.getInt(CALL_STATE));
                        // Only Idle and Terminated count as no phone activity. Example: code 4
                        // maps to eCall_Incoming, which calls OnPhone(true).
                        switch(eCall){
                            case eCall_Idle:
                            case eCall_Terminated:
                                OnPhone(false);
                                break;
                            default:
                                OnPhone(true);
                                break;
                        }
                        // Called after OnPhone for every call state, so the finer hooks always see
                        // the state that the on or off flag was based on.
                        OnCall(eCall);
                        OnCallEx(eCall,bd.getString(CALL_NUMBER));
                        break;
                    case STATE_LAMP:
                        OnLamp((Integer)msg.obj != 0?true:false);
                        break;
                    case STATE_POWER:
                        OnPower( ePowerState.nativeToType((Integer)msg.obj));
                        break;
                    case STATE_GIS:
                        OnGis((Integer)msg.obj != 0?true:false);
                        break;
                    case STATE_GPSVISABLE:
                        OnGpsVisable((Integer)msg.obj != 0?true:false);
                        break;
                    case STATE_STORAGE:
                        // Wraps the raw mask so the hook can query it by device.
                        OnStorage( new StorageState((Integer)msg.obj));
                        break;
                }
                // Drops this handler's reference to the value once the hooks have returned.
                msg.obj=null;
            }catch(Exception e){
                e.printStackTrace();
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * Binder methods may run on threads other than the handler's, so each one only posts a message
     * and the hooks run later on the handler's thread.
     */
    private Binder jacState=new IJacState.Stub() {
        @Override
        public void OnBrake(int state) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(JAC_STATE_MSG.STATE_BRAKE.nativeInt,state));
        }

        @Override
        public void OnBackCar(int state) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(JAC_STATE_MSG.STATE_BACKCAR.nativeInt,state));
        }

        @Override
        public void OnDisplay(int state) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(JAC_STATE_MSG.STATE_DISPLAY.nativeInt,state));
        }

        @Override
        public void OnMute(int state) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(JAC_STATE_MSG.STATE_MUTE.nativeInt,state));
        }

        @Override
        public void OnBtConnect(int state) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(JAC_STATE_MSG.STATE_BT.nativeInt,state));
        }

        @Override
        public void OnPhone(int state, String extra) throws RemoteException {
            // Packs the state and number into one Bundle so both travel in a single Message.
            Bundle bd=new Bundle();
            bd.putInt(CALL_STATE,state);
            bd.putString(CALL_NUMBER,extra);
            handler.sendMessage(handler.obtainMessage(JAC_STATE_MSG.STATE_PHONE.nativeInt,bd));
        }

        @Override
        public void OnLamp(int state) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(JAC_STATE_MSG.STATE_LAMP.nativeInt,state));
        }

        @Override
        public void OnPower(int state) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(JAC_STATE_MSG.STATE_POWER.nativeInt,state));
        }

        @Override
        public void OnGis(int state) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(JAC_STATE_MSG.STATE_GIS.nativeInt,state));
        }

        @Override
        public void OnGpsVisable(int state) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(JAC_STATE_MSG.STATE_GPSVISABLE.nativeInt,state));
        }

        @Override
        public void OnStorage(int state) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(JAC_STATE_MSG.STATE_STORAGE.nativeInt,state));
        }
    };

    /**
     * These hooks do nothing by default, and a subclass overrides the ones it needs.
     */
    public void OnBrake(boolean bState){}
    public void OnBackCar(boolean bState){}
    public void OnDisplay(boolean bState){}
    public void OnMute(boolean bState){}
    public void OnBT(eBTState eState){}
    public void OnCall(eCallState eState){}
    public void OnCallEx(eCallState eState,String number){}
    /**
     * Receives true for any active call state and false for Idle or Terminated, before OnCall and
     * OnCallEx.
     */
    public void OnPhone(boolean bState){}
    public void OnLamp(boolean bState){}
    public void OnPower(ePowerState eState){}
    public void OnGis(boolean bState){}
    public void OnGpsVisable(boolean bState){}
    public void OnStorage(StorageState state){}
    /**
     * Returns the stub that the remote side calls, for example to register for these state
     * changes.
     */
    public IBinder asBinder(){ return jacState;}
}
