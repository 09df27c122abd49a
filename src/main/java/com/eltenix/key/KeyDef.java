/*
 * Defines key constants: raw key codes, a touch-key description with a fixed square hit area, and
 * two enums that convert integer codes to constants through a lookup table. nativeToType on each
 * enum indexes its sTypes array directly. The array order must therefore match the nativeInt
 * values, and an out-of-range integer throws instead of falling back to a default.
 */
package com.eltenix.key;

import android.graphics.Point;
import android.graphics.Rect;

public class KeyDef {

    public static final int KEYCODE_M_JERRY_POWER = 276;

    public static final int KEYCODE_M_JERRY_HOME = 277;

    public static final int KEYCODE_M_JERRY_BACK = 278;

    public static final int KEYCODE_M_JERRY_VOLUME_UP = 279;

    public static final int KEYCODE_M_JERRY_VOLUME_DOWN = 280;

    public static final int KEYCODE_O_JERRY_POWER = 286;

    public static final int KEYCODE_O_JERRY_HOME = 287;

    public static final int KEYCODE_O_JERRY_BACK = 288;

    public static final int KEYCODE_O_JERRY_VOLUME_UP = 289;

    public static final int KEYCODE_O_JERRY_VOLUME_DOWN = 290;

    public static final int KEYCODE_JERRY_WAKEUP = 300;


    /**
     * One touch-screen key: its center, type, repeat setting and activation time, plus a click
     * area computed once in the constructor.
     */
    public static class TouchKey {
        public static final int MIN_RADIUS = 10;
        public static final int MAX_RADIUS = 35;
        public static final int MIN_ACTIVE_TIME = 100;
        public TouchKey(int x, int y, KeyType keyType, int repeatActive, int activeTime) {
            center = new Point(x,y);
            this.keyType = keyType;
            this.repeatActive = repeatActive;
            this.activeTime = activeTime;
            // The click area is a square of side 2 * MAX_RADIUS centred on (x, y); for (100, 200)
            // it is Rect(65, 165, 135, 235). It is not recomputed if center is reassigned later.
            this.clickArea = new Rect(x-MAX_RADIUS,y-MAX_RADIUS,x+MAX_RADIUS,y+MAX_RADIUS);
        }
        public Point getPoint() {
            return center;
        }

        public Rect getClickArea() {
            return clickArea;
        }

        private Rect clickArea;
        public int repeatActive;
        public int activeTime;

        @Override
        public boolean equals(Object obj) {
            // Two keys are equal when their type code and activeTime match. Center, repeatActive
            // and click area are not compared, so keys at different positions can be equal.
            return obj instanceof TouchKey &&
                    ((TouchKey) obj).keyType.nativeInt == keyType.nativeInt
                    && ((TouchKey) obj).activeTime == activeTime;
        }

        @Override
        public String toString() {
            return center+" "+keyType+", repeatActive:"+repeatActive+", activeTime:"+activeTime;
        }
        public Point center;
        public KeyType keyType;
    }


    public enum KeyType{
        KEY_POWER(0),
        KEY_DISP_CLK(1),
        KEY_AS(2),
        KEY_MODE(3),
        KEY_BAND(4),
        KEY_PPAUSE(5),
        KEY_VOL_DEC(6),
        KEY_VOL_INC(7),
        KEY_EJECT(8),
        KEY_PREV(9),
        KEY_NEXT(10),
        KEY_FB(11),
        KEY_FF(12),
        KEY_SPEECH(13),
        KEY_SETTING(14),
        KEY_HOME(15),
        KEY_MENU(16),
        KEY_BACK(17),
        KEY_BGLIGHT(18),
        KEY_GPS(19),
        KEY_DVD(20),
        KEY_AUDIO(21),
        KEY_VIDEO(22),
        KEY_TV(23),
        KEY_BT(24),
        KEY_ANSWER(25),
        KEY_HANGUP(26),
        KEY_RDS_TA(27),
        KEY_RDS_AF(28),
        KEY_EQ(29),
        KEY_FM(30),
        KEY_LINK(31),
        KEY_SYSINFO(32),
        KEY_ENTER(33),
        KEY_LIST(34),
        KEY_REPEAT(35),
        KEY_RDS_EON(36),
        KEY_AM(37),
        KEY_AUX(38),
        KEY_SCAN(39),
        KEY_RECORD(40),
        KEY_APP(41),
        KEY_PHOTO(42),
        KEY_MUTE(43),
        KEY_BTMUSIC(44),
        KEY_DVR(45),
        KEY_PLAY(46),
        KEY_PAUSE(47),
        KEY_SHUFFLE(48),
        KEY_REPEAT_ONE(49),
        KEY_REPEAT_ALL(50),
        KEY_REPEAT_NONE(51),
        KEY_PREVIEW(52),
        KEY_UNKNOWN(53),
        ;
        /**
         * Index i holds the constant whose nativeInt is i, from KEY_POWER at 0 to KEY_UNKNOWN at
         * 53. A new constant must go here at the position equal to its nativeInt.
         */
        private static KeyType[] sTypes = {
                KEY_POWER,
                KEY_DISP_CLK,
                KEY_AS,
                KEY_MODE,
                KEY_BAND,
                KEY_PPAUSE,
                KEY_VOL_DEC,
                KEY_VOL_INC,
                KEY_EJECT,
                KEY_PREV,
                KEY_NEXT,
                KEY_FB,
                KEY_FF,
                KEY_SPEECH,
                KEY_SETTING,
                KEY_HOME,
                KEY_MENU,
                KEY_BACK,
                KEY_BGLIGHT,
                KEY_GPS,
                KEY_DVD,
                KEY_AUDIO,
                KEY_VIDEO,
                KEY_TV,
                KEY_BT,
                KEY_ANSWER,
                KEY_HANGUP,
                KEY_RDS_TA,
                KEY_RDS_AF,
                KEY_EQ,
                KEY_FM,
                KEY_LINK,
                KEY_SYSINFO,
                KEY_ENTER,
                KEY_LIST,
                KEY_REPEAT,
                KEY_RDS_EON,
                KEY_AM,
                KEY_AUX,
                KEY_SCAN,
                KEY_RECORD,
                KEY_APP,
                KEY_PHOTO,
                KEY_MUTE,
                KEY_BTMUSIC,
                KEY_DVR,
                KEY_PLAY,
                KEY_PAUSE,
                KEY_SHUFFLE,
                KEY_REPEAT_ONE,
                KEY_REPEAT_ALL,
                KEY_REPEAT_NONE,
                KEY_PREVIEW,
                KEY_UNKNOWN
        };
        /**
         * Integer code of each constant; it equals the constant's position in sTypes.
         */
        public int nativeInt;
        KeyType(int ni){
            nativeInt=ni;
        }

        /**
         * Looks up by array index; for example, nativeToType(15) returns KEY_HOME. Values below 0
         * or above 53 throw ArrayIndexOutOfBoundsException rather than mapping to KEY_UNKNOWN.
         */
        public static KeyType nativeToType(int ni){
            return sTypes[ni];
        }
    }

    public enum KeyAction{
        KEY_ACTION_IDLE(0),
        KEY_ACTION_DOWN_SHORT(1),
        KEY_ACTION_DOWN_LONG(2),
        KEY_ACTION_UP(3),
        KEY_ACTION_DOWN_DURATION(4);

        /**
         * Same layout as KeyType, where index equals nativeInt, covering 0 to 4.
         */
        private static KeyAction[] sTypes = {
                KEY_ACTION_IDLE,
                KEY_ACTION_DOWN_SHORT,
                KEY_ACTION_DOWN_LONG,
                KEY_ACTION_UP,
                KEY_ACTION_DOWN_DURATION
        };
        public int nativeInt;
        KeyAction(int ni){
            nativeInt=ni;
        }

        /**
         * nativeToType(2) returns KEY_ACTION_DOWN_LONG; any value outside 0 to 4 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static KeyAction nativeToType(int ni){
            return sTypes[ni];
        }
    }


}
