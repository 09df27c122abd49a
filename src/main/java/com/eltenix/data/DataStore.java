/*
 * Gives typed static access to persistent system properties for the last source, playback, timing,
 * GPS, MCU and upgrade settings. Each getter reads its property live and falls back to a built-in
 * default, so nothing is cached here except the write lock. Most setters go through setProp and
 * obey Disable/Enable. setUpgrade writes directly, so the lock does not affect it. setMcuVersion
 * is the only method that needs an instance.
 */
package com.eltenix.data;

import android.content.Context;

import android.os.SystemProperties;

/**
 * Wraps the persist.eltenix.* system properties. Writes through setProp can be globally suppressed
 * with Disable().
 */
public class DataStore {

    private Context context;
    /**
     * Static, so the lock is shared by every instance and thread; while it is true, writes through
     * setProp are dropped without any error.
     */
    private static boolean bLock = false;

    /**
     * The text "null", not a Java null, is the value used for an unset GPS path and for a cleared
     * reboot reason.
     */
    public static final String NULL = "null";
    public static final String PERSIST_KEY_SOURCE   = "persist.eltenix.source";
    public static final String PERSIST_KEY_AUTOPLAY = "persist.eltenix.autoplay";
    public static final String PERSIST_KEY_MOUNTSTEADY = "persist.eltenix.mountsteady";

    public static final String PERSIST_KEY_GISMIX = "persist.eltenix.gpsmix";
    public static final String PERSIST_KEY_BRAKEWARN = "persist.eltenix.brakewarn";

    public static final String PERSIST_KEY_MCUBC = "persist.eltenix.mcu_bc";
    public static final String PERSIST_KEY_MCUVER = "persist.eltenix.mcu_version";

    public static final String PERSIST_KEY_GPSVISIBLE = "persist.eltenix.gps_visible";
    public static final String PERSIST_KEY_NAVIDELAY = "persist.eltenix.gps_delay";

    public static final String PERSIST_KEY_SHUTDOWN = "persist.eltenix.shutdowndelay";
    public static final String PERSIST_KEY_STANDBY  = "persist.eltenix.standbydelay";
    public static final String PERSIST_KEY_RESETDURATION = "persist.eltenix.resetduration";
    public static final String PERSIST_KEY_REBOOTDURATION = "persist.eltenix.rebootduration";
    public static final String PERSIST_KEY_REBOOT_SYSTEM = "persist.eltenix.reboot.reason";

    public static final String PERSIST_KEY_BACKCAR_MUTE = "persist.eltenix.backcarmute";  //倒车静音开关
    public static final String PERSIST_KEY_SUPPORT_TOUCHKEY = "persist.eltenix.touch_key";

    /**
     * Fallbacks returned when the matching property is unset or cannot be parsed as an int.
     */
    public static final int SHUTDOWN_DELAY = 30;
    public static final int STANDBY_DELAY  = 180;
    public static final int RESET_DELAY    = 900;
    public static final int REBOOT_DURATION = 120;

    public static final String REBOOT_SYSTEM_UPGRADE = "upgrade";



    public DataStore(Context context) {
        this.context = context;

    }

    public static void Disable()
    {
        bLock = true;
    }
    public static void Enable()
    {
        bLock = false;
    }

    private static void setProp(final String key, final Object obj)
    {
        if(!bLock)
        {
            // The value is stored as its toString text, so false becomes "false"; a null obj
            // throws NullPointerException, but only while the lock is off.
            SystemProperties.set(key, obj.toString());
        }
    }

    public static void setLastSource(final String source){
        setProp(PERSIST_KEY_SOURCE, source);
    }

    public static String getLastSource(){
        return SystemProperties.get(PERSIST_KEY_SOURCE, "");
    }

    public static boolean getAutoPlay(){
        return SystemProperties.getBoolean(PERSIST_KEY_AUTOPLAY, true);
    }

    public static int getShutdownDelay() {
        return SystemProperties.getInt(PERSIST_KEY_SHUTDOWN, SHUTDOWN_DELAY);
    }

    public static int getGisMix(){
        return SystemProperties.getInt(PERSIST_KEY_GISMIX, 0);
    }

    public static boolean getBrakeWarnEnable(){
        return SystemProperties.getBoolean(PERSIST_KEY_BRAKEWARN, false);
    }

    public static boolean isMcuBackCar(){
        return SystemProperties.getBoolean(PERSIST_KEY_MCUBC, false);
    }

    public static int getStandbyTimeDelay() {
        return SystemProperties.getInt(PERSIST_KEY_STANDBY, STANDBY_DELAY);
    }

    public static int getResetTimeDelay() {
        return SystemProperties.getInt(PERSIST_KEY_RESETDURATION, RESET_DELAY);
    }

    public static int getRebootDuration() {
        return SystemProperties.getInt(PERSIST_KEY_REBOOTDURATION, REBOOT_DURATION);
    }

    public static boolean isBackCarMute(){
        // Mute defaults to on; only a stored 0 turns it off, and any other number counts as on.
        int value = SystemProperties.getInt(PERSIST_KEY_BACKCAR_MUTE, 1);
        return value != 0;
    }

    public void setMcuVersion(String ver){
        setProp(PERSIST_KEY_MCUVER , ver);
    }

    public static void  setGpsVisible(String pkg){
        setProp(PERSIST_KEY_GPSVISIBLE, pkg);
    }

    public static String getGpsPath(){
        // Returns the string "null" when no GPS package has been stored.
        return SystemProperties.get(PERSIST_KEY_GPSVISIBLE, NULL);
    }

    public static int getNaviDelay(){
        return SystemProperties.getInt(PERSIST_KEY_NAVIDELAY,200);
    }

    public static boolean isUnderUpgrade(){
        // True only when the reboot reason is exactly "upgrade"; an unset property compares as
        // "null".
        return SystemProperties.get(PERSIST_KEY_REBOOT_SYSTEM,NULL).equals(REBOOT_SYSTEM_UPGRADE);
    }

    public static void setUpgrade(boolean value){
        // Writes directly instead of through setProp, so it still takes effect while Disable is in
        // force; passing false stores "null".
        SystemProperties.set(PERSIST_KEY_REBOOT_SYSTEM, value ? REBOOT_SYSTEM_UPGRADE : NULL);
    }

    public static boolean isSupportTouchKey() {
        return SystemProperties.getBoolean(PERSIST_KEY_SUPPORT_TOUCHKEY, true);
    }

    public static void disableTouchKey() {
        // Stores "false", which the getBoolean in isSupportTouchKey reads back as false, replacing
        // its default of true.
        setProp(PERSIST_KEY_SUPPORT_TOUCHKEY, false);
    }

}
