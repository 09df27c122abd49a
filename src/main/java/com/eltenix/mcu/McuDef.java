/*
 * Packs an MCU command with its payload, length, ack flag and mask into a Bundle under the
 * BUNDLE_KEY_* keys, so the receiver can read each part back by the same key. It also logs a
 * packet's command and payload as hex through LogAsyncWriter.
 */
package com.eltenix.mcu;

import android.os.Bundle;

import com.eltenix.common.LogAsyncWriter;
import com.eltenix.common.XUtils;

/**
 * Packet keys and logging of the MCU link.
 */
public class McuDef {

    public static final String BUNDLE_KEY_CMD = "bundle_key_cmd";
    public static final String BUNDLE_KEY_ARR = "bundle_key_arr";
    public static final String BUNDLE_KEY_LEN = "bundle_key_len";
    public static final String BUNDLE_KEY_ACK = "bundle_key_ack";
    public static final String BUNDLE_KEY_MASK = "bundle_key_mask";

    /**
     * len is stored as given and is not checked against data.length or against a null data.
     */
    public static Bundle newPacketBundle(byte cmd, byte[] data, int len, boolean bNeedAck, int mask) {
        Bundle bundle = new Bundle();
        bundle.putByte(BUNDLE_KEY_CMD, cmd);
        bundle.putByteArray(BUNDLE_KEY_ARR, data);
        bundle.putInt(BUNDLE_KEY_LEN, len);
        bundle.putBoolean(BUNDLE_KEY_ACK, bNeedAck);
        bundle.putInt(BUNDLE_KEY_MASK, mask);
        return bundle;
    }

    /**
     * Logs the command and the first len bytes of data in hex.
     */
    public static void LogHex(String tag, byte cmd, byte[] data, int len) {
        StringBuilder builder = new StringBuilder("cmd:" + XUtils.Byte2Hex(cmd) + " len:" + len + " data:");
        // The loop stops at len or at the end of the array, whichever comes first, and a null
        // array logs no bytes; for example, len 4 with a 2-byte array logs two bytes.
        for (int i = 0; data != null && i < len && i < data.length; i++) {
            builder.append(String.format(" %02X", data[i] & 0xFF));
        }
        LogAsyncWriter.LOGI(tag, builder.toString());
    }
}
