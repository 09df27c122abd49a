/*
 * Connects one process to the MCU service. Init starts a private worker thread and fetches the
 * EltenixServer proxy. Register and UnRegister subscribe a single binder callback to individual
 * command bytes, and Send2Mcu forwards outgoing frames. Frames from the service arrive in
 * OnMcuData and are packed into a Bundle message, then handled on the worker thread, where the
 * optional McuParse sees them before the optional McuDataListener. Every service call is tagged
 * with TAG, so getId has to settle it before anything is registered.
 */
package com.eltenix.mcu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.eltenix.EltenixServer;
import com.eltenix.common.LogDebug;
import com.eltenix.common.LogAsyncWriter;
import com.eltenix.common.XUtils;
import com.eltenix.protocol.McuParse;

@SuppressWarnings("ALL")
public class McuClient implements Handler.Callback {
    /**
     * The default value is what lets getId replace this with the process name.
     */
    private String TAG = "McuClient";

    private HandlerThread mHandlerThread;
    private Handler mWorkerHandler;
    private EltenixServer mcuProxy;
    private McuDataListener mMcuDataListener;
    private McuParse mcuParse;

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 3:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        byte bycmd = bundle.getByte(McuDef.BUNDLE_KEY_CMD);
                        byte[] byData = bundle.getByteArray(McuDef.BUNDLE_KEY_ARR);
                        int iLen = bundle.getInt(McuDef.BUNDLE_KEY_LEN);
                        int iMask = bundle.getInt(McuDef.BUNDLE_KEY_MASK);
                        if (LogDebug.IS_DEBUG_READ())
                            McuDef.LogHex(TAG + ":RcvMcu:", bycmd, byData, iLen);
                        // The parser runs before the listener, and both receive the same array
                        // reference.
                        if (mcuParse != null) {
                            mcuParse.parse(bycmd, byData, iLen);
                        }
                        if (mMcuDataListener != null)
                            mMcuDataListener.RcvFromMcu(bycmd, byData, iLen, iMask);
                        msg.setData(null);
                    }
                    bundle = null;
                    break;
                default:
                    break;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only repackages the frame and hands it to the worker thread. The returned value reports
     * whether the message was queued, which is false once the worker looper has quit.
     */
    private IMcuCallback callback = new IMcuCallback.Stub() {
        @Override
        public boolean OnMcuData(byte bycmd, byte[] byData, int iLen, int iMask) throws RemoteException {
            Message msg = Message.obtain();
            msg.what = 3;
            msg.setData(McuDef.newPacketBundle(bycmd, byData, iLen, false, iMask));
            return mWorkerHandler.sendMessage(msg);
        }
    };

    public McuClient() {
    }

    public McuClient(String TAG) {
        if (TAG != null)
            this.TAG = TAG;
    }

    public void getId(Context context) {
        // Only renames a client still carrying the default tag, so a tag given to the constructor
        // wins. For a process named com.example.radio the tag becomes radio; a name with no dot is
        // kept whole, since lastIndexOf returns -1 and substring starts at 0.
        if (context != null && TAG.equals("McuClient")) {
            String pkgname = XUtils.getProssNameByPid(context, android.os.Process.myPid());
            if (pkgname != null)
                TAG = pkgname.substring(pkgname.lastIndexOf('.') + 1);
        }
    }

    public boolean Register(byte cmd) {
        // Each call subscribes exactly one command byte, always with the same callback binder, so
        // UnRegister can name the same listener.
        return mcuProxy.registerMcuListener(TAG, new byte[]{cmd}, callback.asBinder());
    }

    public boolean UnRegister(byte cmd) {
        return mcuProxy.unregisterMcuListener(TAG, new byte[]{cmd}, callback.asBinder());
    }

    public boolean Send2Mcu(byte cmd, byte[] byData, byte data_len) {
        return Send2Mcu(cmd, byData, data_len, true);
    }

    public boolean Send2Mcu(byte cmd, byte[] byData, byte data_len, boolean bNeedAck) {
        return Send2Mcu(cmd, byData, data_len, bNeedAck, 0);
    }

    /**
     * Returns false without contacting the service when Init has not run yet.
     */
    public boolean Send2Mcu(byte cmd, byte[] byData, byte data_len, boolean bNeedAck, int iMask) {
        if (mcuProxy != null) {
            return mcuProxy.send2Mcu(TAG, cmd, byData, data_len, bNeedAck, iMask);
        } else {
            return false;
        }
    }


    public interface McuDataListener {
        void RcvFromMcu(byte cmd, byte[] data, int len, int mask);
    }

    public void EntryMonopolize(byte[] nowarrarr) {
        _Monopolize(true, nowarrarr);
    }

    public void LeaveMonopolize() {
        _Monopolize(false, null);
    }

    /**
     * Failures are printed and swallowed, so callers get no signal that entering or leaving
     * monopoly mode failed.
     */
    private void _Monopolize(boolean bEntry, byte[] nowarrarr) {
        try {
            mcuProxy.monopoly(TAG, bEntry, nowarrarr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setMcuDataListener(McuDataListener l) {
        this.mMcuDataListener = l;
    }

    public void setMcuParse(McuParse mcuParse) {
        this.mcuParse = mcuParse;
    }

    @SuppressLint("WrongConstant")
    public void Init(Context context) {
        // Runs first so the log lines below, and every later service call, carry the final tag.
        getId(context);

        LogAsyncWriter.LOGE(TAG, "McuClient Init++:" + this);
        mHandlerThread = new HandlerThread(toString());
        mHandlerThread.start();
        // getLooper blocks until the started thread has prepared its looper, so start must come
        // before it.
        Looper looper = mHandlerThread.getLooper();
        mWorkerHandler = new Handler(looper, this);
        mcuProxy = (EltenixServer) context.getSystemService(EltenixServer.JAC_SERVICE);

        LogAsyncWriter.LOGE(TAG, "McuClient Init--:" + this);
    }

    public void DeInit(Context context) {
        // quitSafely lets messages that are already due run but drops later ones; mcuProxy stays
        // set, so Send2Mcu still reaches the service afterwards.
        mHandlerThread.quitSafely();
        mWorkerHandler = null;
    }
}
