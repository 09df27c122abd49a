/*
 * Receives display commands through an IPC callback stub and replays them on the thread whose
 * Looper the controller was built on. updateDisplayParam packs the command code, the maximize flag
 * and the extra data into a Message and posts it to handler. handleMessage turns the code back
 * into a DisplayParam and calls the matching hide, show or update hook. The hooks do nothing here,
 * so subclasses override the ones they need. getPropDescribe reports the DisplayType fixed at
 * construction.
 */
package com.eltenix.prompt;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.eltenix.common.ExtraData;

import java.util.HashMap;

/**
 * Subclasses choose one DisplayType and override the hooks for the commands they handle.
 */
public abstract class PromptController extends IPromptCallback.Stub {
    private DisplayType dt;

    public PromptController(DisplayType dt) {
        this.dt = dt;
    }

    @Override
    public int getPropDescribe() throws RemoteException {
        // Sends the type as its numeric code, e.g. DT_RADAR gives 2.
        return dt.nativeInt;
    }

    public enum DisplayParam {
        DP_HIDE(0),     //hide window, destory window
        DP_SHOW(1),     //show window
        DP_UPDATE(2);    //update window

        public int nativeInt;

        private static DisplayParam[] sTypes = {DP_HIDE, DP_SHOW, DP_UPDATE};

        /**
         * Looks up by array position, which works because each nativeInt equals its index; a code
         * outside 0–2 throws ArrayIndexOutOfBoundsException.
         */
        public static DisplayParam nativeToType(int ni) {
            return sTypes[ni];
        }

        private DisplayParam(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }

    public enum DisplayType {
        DT_MENU(0),          //menu
        DT_REVERSING(1),     //reversing
        DT_RADAR(2),         //radar
        DT_CAN(3),            //can
        DT_ADJUSTMENT(4),    //adjustment
        DT_PHONE(5);         //phone

        public int nativeInt;

        /**
         * The order must match nativeInt, because nativeToType indexes this array directly.
         */
        private static DisplayType[] sTypes = {DT_MENU, DT_REVERSING, DT_RADAR, DT_CAN, DT_ADJUSTMENT, DT_PHONE};

        public static DisplayType nativeToType(int ni) {
            return sTypes[ni];
        }

        private DisplayType(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }

    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // An unknown code throws here; the catch below only prints it, so the command is
                // dropped.
                DisplayParam param = DisplayParam.nativeToType(msg.what);
                HashMap<String, Object> map = null;
                // map stays null when obj is null or not ExtraData, so every hook must accept a
                // null extras.
                if (msg.obj instanceof ExtraData) {
                    map = ((ExtraData) msg.obj).getMap();
                }
                switch (param) {
                    case DP_HIDE:
                        hide(map);
                        break;
                    case DP_SHOW:
                        // arg1 carries the maximize flag: 1 means true, anything else means false.
                        show(msg.arg1 == 1, map);
                        break;
                    case DP_UPDATE:
                        update(msg.arg1 == 1, map);
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    @Override
    public boolean updateDisplayParam(int param, boolean bMaximize, ExtraData extraData) throws RemoteException {
        // Message.obtain takes a message from the shared pool instead of allocating one.
        Message msg = Message.obtain();
        msg.what = param;
        msg.arg1 = bMaximize ? 1 : 0;
        msg.obj = extraData;
        // The result only says whether the message was queued; the hook runs later.
        return handler.sendMessage(msg);
    }

    /**
     * Empty default hooks, called in order of arrival on the handler's thread.
     */
    public void show(boolean bMaximize, HashMap<String, Object> extras) {

    }

    public void hide(HashMap<String, Object> extras) {

    }

    public void update(boolean bMaximize, HashMap<String, Object> extras) {

    }

}
