/*
 * Caches a debug bitmask read from a persistent system property and offers one boolean test per
 * bit. The value is read once at class load and only re-read when updateDebug is called.
 */
package com.eltenix.common;

import android.os.SystemProperties;

public class LogDebug {

    public final static String PROPERTY_DEBUG = "persist.eltenix.serial.debug";  //调试串口打印开关
    /**
     * For example, a value of 3 (1|2) enables both write and read; an unset property gives 0,
     * which turns everything off.
     */
    private static int DEBUG = SystemProperties.getInt(PROPERTY_DEBUG,0);

    private static final int DEBUG_NULL = 0;
    private static final int DEBUG_WRITE = 1;    //调试串口写
    private static final int DEBUG_READ = 2;     //调试串口读
    private static final int DEBUG_ICS = 4;
    private static final int DEBUG_PURE = 8;
    private static final int DEBUG_JAC_MSG = 16;


    /**
     * Must be called after the property changes, because the IS_DEBUG getters only test the cached
     * value.
     */
    public static final void updateDebug(){
         DEBUG = SystemProperties.getInt(PROPERTY_DEBUG,0);
    }
    public static final boolean IS_DEBUG_WRITE(){
        return (DEBUG & DEBUG_WRITE) != 0;
    }

    public static final boolean IS_DEBUG_READ(){
        return (DEBUG & DEBUG_READ) != 0;
    }

    public static final boolean IS_DEBUG_ICS(){
        return (DEBUG & DEBUG_ICS) != 0;
    }

    public static final boolean IS_DEBUG_JAC_MSG(){
        return (DEBUG & DEBUG_JAC_MSG) != 0;
    }

    public static final boolean IS_DEBUG_PURE(){
        return (DEBUG & DEBUG_PURE) != 0;
    }
}
