/*
 * Keeps one process-wide manager between a lower BluetoothSetClass layer and a single UI listener.
 * Commands such as switching the radio, scanning, connecting, removing and pairing go straight
 * down to BluetoothSetClass. Stored values (name, last connected address, connect state,
 * discovering flag) are read and written through GlobaldataManager. Events come back up through
 * onBTSettingListener, which keeps a paired and an unpaired device list keyed by MAC address and
 * pushes them to the BTSettingListener via onNotifyBTSettingMethod. Messages that reach
 * globalHandler are turned into connect-state pushes to a separate BTConnectStatusListener.
 */
package com.eltenix.bluetooth.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eltenix.bluetooth.Listener.BTConnectStatusListener;
import com.eltenix.bluetooth.Listener.BTSettingListener;
import com.eltenix.globallib.contentprovider.ContentData;
import com.eltenix.globallib.globaldatamanager.GlobaldataManager;

import java.util.ArrayList;
import java.util.List;

public class BluetoothSettingManager {
    private String TAG = BluetoothSettingManager.class.getSimpleName();
    /**
     * The single instance, created lazily by getBluetoothSettingManager and never cleared, not
     * even by release().
     */
    private static BluetoothSettingManager bluetoothSettingManager;
    private Context context;
    private BluetoothSetClass bluetoothSetClass;
    private BTSettingListener btSettingListener;

    /**
     * Event codes. The same numbers go out to the listener through onNotifyBTSettingMethod, but
     * onListener reads the incoming codes 3 to 6 differently; for example, an incoming 4 raises
     * the scan-start notification (5).
     */
    public static final int MSG_INIT_OK = 0;
    public static final int MSG_BLUETOOTH_STATE_ON = 1;
    public static final int MSG_BLUETOOTH_STATE_OFF = 2;
    public static final int MSG_BLUETOOTH_REFRESH = 3;
    public static final int MSG_BLUETOOTH_UPDATA_PAIR_LIST = 4;
    public static final int MSG_BLUETOOTH_SCAN_START = 5;
    public static final int MSG_BLUETOOTH_SCAN_END = 6;
    public static final int MSG_BLUETOOTH_DELETE_DEVICE = 7;
    public static final int MSG_BLUETOOTH_UPDATA_UNPAIR_LIST = 8;
    public static final int MSG_BLUETOOTH_OPEN_PAIR_DIALOG = 9;
    public static final int MSG_BLUETOOTH_DELETE_UNPAIR_DEVICE = 10;

    /**
     * Compared with BluetoothDeviceData.getRemote_connect_status() in onBTDeviceChange to decide
     * how a device moves between the two lists.
     */
    public static final int BLUETOOTH_DEVICE_BONDED                     =0;
    public static final int BLUETOOTH_DEVICE_NOBOND                     =1;
    public static final int BLUETOOTH_DEVICE_STATE_DISCONNECT           =2;
    public static final int BLUETOOTH_DEVICE_STATE_CONNECT              =3;

    /**
     * Compared with GlobaldataManager.getBTConnectState(). isBluetoothOn treats only 0 as off, and
     * isConnect treats only 2 as connected.
     */
    public static byte BT_CONNECT_IS_NONE                       = 1;
    public static byte BT_CONNECT_IS_CONNECTED                  = 2;
    public static byte BT_CONNECT_IS_CLOSE                      = 0;
    private BTConnectStatusListener btConnectStatusListener;

    /**
     * Holds one listener; registering again replaces the previous one.
     */
    public void registerBTSettingListener(BTSettingListener btSettingListener) {
        this.btSettingListener = btSettingListener;
    }

    /**
     * Clears whatever listener is registered; the argument is not compared with it.
     */
    public void unRegisterBTSettingListener(BTSettingListener btSettingListener) {
        this.btSettingListener = null;
    }

    private boolean mIsBTOn = false;
    private boolean mIsConnect = false;
    /**
     * Handed to the listener by reference, so the UI sees later changes to these same objects.
     * Entries stay unique by MAC because onBTDeviceChange adds one only when updatePairUnpairList
     * finds no match.
     */
    private List<BluetoothDeviceData> btDevicePairedList = new ArrayList<>();
    private List<BluetoothDeviceData> btDeviceUnpairedList = new ArrayList<>();
    private GlobaldataManager globaldataManager;
    /**
     * The no-looper Handler constructor binds to the looper of the thread that first builds the
     * singleton, so handleMessage runs on that thread.
     */
    private Handler globalHandler =  new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e(TAG, "msg====msg.what==>" + msg.what + "msg.obj===" + msg.obj);

            // The message is only logged. The listener gets the connect state read fresh from
            // globaldataManager, so any message causes a state push.
            if(btConnectStatusListener != null){
                btConnectStatusListener.onNotifyBTConnectStateChange(globaldataManager.getBTConnectState());
            }
        }
    };

    public void setBTConnectStatusListener(BTConnectStatusListener btConnectStatusListener) {
        this.btConnectStatusListener = btConnectStatusListener;
    }

    /**
     * Field initializers, including onBTSettingListener and globalHandler, run before this body,
     * so both already exist when initData passes them on.
     */
    private BluetoothSettingManager(Context context) {
        this.context = context;
        initData();
    }

    /**
     * The first caller's context is reduced to its application context. Later calls ignore their
     * argument and return the same instance.
     */
    public static BluetoothSettingManager getBluetoothSettingManager(Context context) {
        if (bluetoothSettingManager == null) {
            bluetoothSettingManager = new BluetoothSettingManager(context.getApplicationContext());

        }
        return bluetoothSettingManager;
    }

    private void initData() {
        bluetoothSetClass = new BluetoothSetClass();
        // Registers onBTSettingListener to receive this layer's list and device events.
        bluetoothSetClass.intiBluetoothSet(context, onBTSettingListener);

        globaldataManager = new GlobaldataManager(context, globalHandler, ContentData.TAB_CUSTOME_DATA);
    }

    /**
     * Tears down only BluetoothSetClass. Listeners, lists and the cached instance stay, so a later
     * getBluetoothSettingManager returns this same object.
     */
    public void release() {
        bluetoothSetClass.deinitBluetoothSet();
    }


    private BluetoothSetClass.onListChangeListener onBTSettingListener = new BluetoothSetClass.onListChangeListener() {
        @Override
        public void onListener(int what, int arg1, int arg2) {
            Log.e(TAG, "onListChangeListener==" + what);
            switch (what) {
                // After set-up, caches the on state and asks the lower layer for the bonded
                // devices.
                case MSG_INIT_OK:
                    mIsBTOn = isBluetoothOn();
                    getBondDevice();
                    break;
                case MSG_BLUETOOTH_STATE_ON:
                    onNotifyBTSettingMethod(MSG_BLUETOOTH_STATE_ON, null);
                    // onNotifyBTSettingMethod has no branch for MSG_BLUETOOTH_REFRESH, so only the
                    // switch-on call reaches the listener.
                    onNotifyBTSettingMethod(MSG_BLUETOOTH_REFRESH, null);
                    getBondDevice();
                    break;
                // An incoming 3 is handled as the radio going off. The listener is told the switch
                // is off, then both lists are emptied and pushed, so old devices leave the UI.
                case MSG_BLUETOOTH_REFRESH:
                    onNotifyBTSettingMethod(MSG_BLUETOOTH_STATE_OFF, null);
                    btDevicePairedList.clear();
                    btDeviceUnpairedList.clear();
                    onNotifyBTSettingMethod(MSG_BLUETOOTH_UPDATA_PAIR_LIST, btDevicePairedList);
                    onNotifyBTSettingMethod(MSG_BLUETOOTH_UPDATA_UNPAIR_LIST, btDeviceUnpairedList);
                    break;
                // Incoming 4 to 6 are matched as literals and do not mean the constants of the
                // same value. 4 starts a scan and empties the old results so the scan begins with
                // an empty list, 5 ends it, and 6 sends setPairRequest(true) down.
                case 4:
                    onNotifyBTSettingMethod(MSG_BLUETOOTH_SCAN_START, null);
                    btDeviceUnpairedList.clear();
                    onNotifyBTSettingMethod(MSG_BLUETOOTH_UPDATA_UNPAIR_LIST, btDeviceUnpairedList);
                    break;
                case 5:
                    onNotifyBTSettingMethod(MSG_BLUETOOTH_SCAN_END, null);
                    break;
                case 6:
                    setPairRequest(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onBTDeviceChange(BluetoothDeviceData blueDeviceData) {
            Log.e(TAG, "onBlueDeviceChange");
            // The reported status alone decides which lists gain, update or lose the device.
            int state = blueDeviceData.getRemote_connect_status();
            Log.e(TAG, "blueDeviceData = " + blueDeviceData);
            switch (state) {
                // Bonded means the device is updated or added in the paired list, which is always
                // pushed. The unpaired list is pushed only if the device was found there and
                // removed.
                case BLUETOOTH_DEVICE_BONDED :
                    int pairValue = updatePairUnpairList(btDevicePairedList, blueDeviceData);
                    if (pairValue == -1) {
                        btDevicePairedList.add(blueDeviceData);
                    }
                    onNotifyBTSettingMethod(MSG_BLUETOOTH_UPDATA_PAIR_LIST, btDevicePairedList);
                    int unPairValue = updatePairUnpairList(btDeviceUnpairedList, blueDeviceData);
                    if (unPairValue != -1) {
                        btDeviceUnpairedList.remove(unPairValue);
                        onNotifyBTSettingMethod(MSG_BLUETOOTH_UPDATA_UNPAIR_LIST, btDeviceUnpairedList);
                    }
                    Log.e(TAG, "unPairValue===" + unPairValue + "pairValue==" + pairValue);
                    break;
                // Not bonded does the inverse move. The paired list is pushed only when an entry
                // was removed from it, and the unpaired list is pushed every time.
                case BLUETOOTH_DEVICE_NOBOND:
                    int pairValue1 = updatePairUnpairList(btDevicePairedList, blueDeviceData);
                    if (pairValue1 != -1) {
                        btDevicePairedList.remove(pairValue1);
                        onNotifyBTSettingMethod(MSG_BLUETOOTH_UPDATA_PAIR_LIST, btDevicePairedList);
                    }
                    int unPairValue1 = updatePairUnpairList(btDeviceUnpairedList, blueDeviceData);
                    Log.e(TAG, "unPairValue===" + unPairValue1 + "pairValue==" + pairValue1);
                    if (unPairValue1 == -1) {
                        btDeviceUnpairedList.add(blueDeviceData);
                    }
                    onNotifyBTSettingMethod(MSG_BLUETOOTH_UPDATA_UNPAIR_LIST, btDeviceUnpairedList);
                    break;
                // BLUETOOTH_DEVICE_STATE_DISCONNECT and any status not listed elsewhere are
                // handled here. As for a bonded device, the device stays in the paired list and
                // leaves the unpaired list. A case label placed after default still matches its
                // own value, so BLUETOOTH_DEVICE_STATE_CONNECT is not caught here.
                case BLUETOOTH_DEVICE_STATE_DISCONNECT :
                default:
                    mIsConnect = false;
                    int pairValue2 = updatePairUnpairList(btDevicePairedList, blueDeviceData);
                    if (pairValue2 == -1) {
                        btDevicePairedList.add(blueDeviceData);
                    }
                    onNotifyBTSettingMethod(MSG_BLUETOOTH_UPDATA_PAIR_LIST, btDevicePairedList);
                    int unPairValue2 = updatePairUnpairList(btDeviceUnpairedList, blueDeviceData);
                    if (unPairValue2 != -1) {
                        btDeviceUnpairedList.remove(unPairValue2);
                        onNotifyBTSettingMethod(MSG_BLUETOOTH_UPDATA_UNPAIR_LIST, btDeviceUnpairedList);
                    }
                    Log.e(TAG, "unPairValue===" + unPairValue2 + "pairValue==" + pairValue2);
                    break;
                // A connected device is upserted into the paired list only. A matching entry in
                // the unpaired list is left where it is.
                case BLUETOOTH_DEVICE_STATE_CONNECT :
                    mIsConnect = true;
                    int pairValue3 = updatePairUnpairList(btDevicePairedList, blueDeviceData);
                    Log.e(TAG, "pairValue===" + pairValue3);
                    if (pairValue3 == -1) {
                        btDevicePairedList.add(blueDeviceData);
                    }
                    onNotifyBTSettingMethod(MSG_BLUETOOTH_UPDATA_PAIR_LIST, btDevicePairedList);
                    break;
            }
        }
    };


    /**
     * Returns the index of the first entry whose MAC equals the incoming one, after copying the
     * new name and status onto that entry in place. Returns -1 when nothing matches or the list is
     * empty. Example: with [A, B] and an update for B, B keeps its object, takes the new name, and
     * 1 is returned. Callers then pass that index to remove(int).
     */
    private int updatePairUnpairList(List<BluetoothDeviceData> lists, BluetoothDeviceData blueDeviceData) {
        int count = -1;
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getRemote_device_macaddr().equals(blueDeviceData.getRemote_device_macaddr())) {
                lists.get(i).setRemote_device_name(blueDeviceData.getRemote_device_name());
                lists.get(i).setRemote_connect_status(blueDeviceData.getRemote_connect_status());
                count = i;
                return count;
            }
        }
        return count;
    }


    public void openBluetooth() {
        Log.e(TAG, "openBluetooth start");
        bluetoothSetClass.openBluetooth();
    }

    public void closeBluetooth() {
        Log.e(TAG, "closeBluetooth start");
        bluetoothSetClass.closeBluetooth();
    }

    /**
     * An answer of -1 from the lower layer makes the stored connect state decide, and any value
     * but BT_CONNECT_IS_CLOSE (0) counts as on. Otherwise only 1 gives true; for example, 0 gives
     * false. The lower layer is queried anew for the log, the check and the result.
     */
    private boolean isBluetoothOn() {
        Log.e(TAG, "isBluetoothOn start==" + bluetoothSetClass.isBluetoothOn());
        if(bluetoothSetClass.isBluetoothOn() == -1){
            if(globaldataManager.getBTConnectState() == BT_CONNECT_IS_CLOSE){
                return false;
            }else {
                return true;
            }
        }else {
            return bluetoothSetClass.isBluetoothOn() == 1;
        }
    }

    public void startSearch() {
        Log.e(TAG, "startSearch start");
        bluetoothSetClass.startSearch();
    }

    public void stopSearch() {
        Log.e(TAG, "stopSearch start");
        bluetoothSetClass.stopSearch();
    }

    public void connectDevice(String address) {
        Log.e(TAG, "connectDevice start");
        bluetoothSetClass.connectDevice(address);
    }

    public void disConnectDevice(String address) {
        Log.e(TAG, "disConnectDevice start");
        bluetoothSetClass.disConnectDevice(address);
    }

    public void removeDevice(String address) {
        Log.e(TAG, "removeDevice start");
        bluetoothSetClass.removeDevice(address);
    }


    public void getBondDevice() {
        Log.e(TAG, "getBondDevice start");
        bluetoothSetClass.getBondDevice();
    }

    public void setPairRequest(boolean flag) {
        Log.e(TAG, "setPairRequest start");
        bluetoothSetClass.setPairRequest(flag);
    }

    public void setAutoConnect(boolean flag) {
        Log.e(TAG, "setAutoConnect start");
        bluetoothSetClass.setAutoConnect(flag);
    }

    public boolean getAutoConnect() {
        Log.e(TAG, "getAutoConnect start");
        return bluetoothSetClass.getAutoConnect();
    }

    /**
     * Queries the current state and refreshes the cached mIsBTOn before returning it.
     */
    public boolean isBTOn() {
        mIsBTOn = isBluetoothOn();
        return mIsBTOn;
    }

    /**
     * Reads the stored state on each call. Both BT_CONNECT_IS_CLOSE (0) and BT_CONNECT_IS_NONE (1)
     * give false.
     */
    public boolean isConnect() {
        int state = globaldataManager.getBTConnectState();
        Log.e(TAG,"isConnect==" + state);
        if(state == BT_CONNECT_IS_CONNECTED){
            return true;
        }else {
            return false;
        }

    }

    /**
     * Returns the stored last connected address unchanged from globaldataManager.
     */
    public String getHistoryConnectDeviceAddress() {
        return  globaldataManager.getBTHisConnectDev();
    }

    public String getBTName(){
        String name = globaldataManager.getBTName();
        return name;
    }

    public void setBTName(String name){
        globaldataManager.setBTName(name);
    }

    /**
     * Does nothing without a registered listener. The list argument is never read. Codes without a
     * branch, such as MSG_INIT_OK, MSG_BLUETOOTH_REFRESH or MSG_BLUETOOTH_DELETE_DEVICE, are
     * dropped.
     */
    public void onNotifyBTSettingMethod(int what, List<BluetoothDeviceData> lists) {
        Log.e(TAG, "onNotifyBTSettingMethod===" + btSettingListener);
        if (btSettingListener != null) {
            switch (what) {
                case MSG_BLUETOOTH_STATE_ON:
                    btSettingListener.onNotifyBTSwitchStateOn();
                    break;
                case MSG_BLUETOOTH_STATE_OFF:
                    btSettingListener.onNotifyBTSwitchStateOff();
                    break;
                case MSG_BLUETOOTH_UPDATA_PAIR_LIST:
                    btSettingListener.onNotifyOnUpdateUIPairedList(btDevicePairedList);
                    break;
                case MSG_BLUETOOTH_SCAN_START:
                    btSettingListener.onNotifyScanDeviceStart();
                    break;
                case MSG_BLUETOOTH_SCAN_END:
                    btSettingListener.onNotifyScanDeviceEnd();
                    break;
                // As with the paired list, the live btDeviceUnpairedList is passed instead of the
                // argument.
                case MSG_BLUETOOTH_UPDATA_UNPAIR_LIST:
                    btSettingListener.onNotifyOnUpdateUIUnpairedList(btDeviceUnpairedList);
                    break;
            }

        }

    }

    /**
     * The discovering flag is kept in globaldataManager, not updated here from scan events.
     */
    public boolean getBTIsDisCovering() {
        return globaldataManager.getBTIsDiscoverying();
    }

    public void setBTIsDisCovering(boolean b){
        globaldataManager.setBTIsDiscoverying(b);
    }
}
