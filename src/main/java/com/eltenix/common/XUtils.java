package com.eltenix.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class XUtils {

    /**
     * The name of the process with that pid, or null when it is not running.
     */
    public static String getProssNameByPid(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list can come back null; that case is treated like no match.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * The byte as unsigned, 0 to 255.
     */
    public static int Byte2Int(byte b) {
        // Masking maps negative bytes to 128..255; for example, -1 gives 255 rather than -1.
        return b & 0xFF;
    }

    public static String Byte2Hex(byte b) {
        // This always gives two hex digits after 0x; for example, 10 gives "0x0A" and -1 gives
        // "0xFF".
        return String.format("0x%02X", b & 0xFF);
    }
}
