/*
 * Decodes incoming command frames and passes the results to optional listeners. parse is the
 * single entry point: it switches on the command byte and hands the payload to a private _parse
 * method. Each of those checks its listener and the length, then reads fixed positions of datas.
 * Listeners are set through setters and stay null until then, and a frame whose listener is
 * missing is dropped without notice. The ready frame spreads one status byte to the power, brake
 * and lamp listeners. parse catches and prints any Exception from decoding or from a listener.
 */
package com.eltenix.protocol;

import android.annotation.SuppressLint;

import com.eltenix.common.LogAsyncWriter;
import com.eltenix.common.XUtils;
import com.eltenix.key.KeyDef;

public class McuParse extends CmdDef{
    private final static String TAG = "McuParse";
    /**
     * Every listener may be null, and each parser returns early when its own listener is unset.
     */
    private PowerListener mPowerListener;
    private BatteryListener mBatteryListener;
    private BrakeListener mBrakeListener;
    private BackCarListener mBackCarListener;
    private MuteListener mMuteListener;
    private SystemTimeListener mSystemTimeListener;
    private McuVersionListener mMcuVersionListener;
    private LampListener mLampListener;
    private KeyListener mKeyListener;
    private WheelKeyLearnListener mWheelKeyLearnListener;

    public void setPowerListener(PowerListener powerListener) {
        this.mPowerListener = powerListener;
    }

    public void setBatteryListener(BatteryListener BatteryListener) {
        this.mBatteryListener = BatteryListener;
    }

    public void setBrakeListener(BrakeListener brakeListener) {
        this.mBrakeListener = brakeListener;
    }

    public void setBackCarListener(BackCarListener BackCarListener) {
        this.mBackCarListener = BackCarListener;
    }

    public void setMuteListener(MuteListener muteListener) {
        this.mMuteListener = muteListener;
    }

    public void setSystemTimeListener(SystemTimeListener systemTimeListener) {
        this.mSystemTimeListener = systemTimeListener;
    }

    public void setMcuVersionListener(McuVersionListener mcuVersionListener) {
        this.mMcuVersionListener = mcuVersionListener;
    }

    public void setLampListener(LampListener lampListener) {
        this.mLampListener = lampListener;
    }

    public void setKeyListener(KeyListener listener) {
        this.mKeyListener = listener;
    }

    public void setWheelKeyLearnListener(WheelKeyLearnListener listener) {
        this.mWheelKeyLearnListener = listener;
    }

    /**
     * Byte 0 and 1 report power off and on, 2 and 3 report surge on and off, and any other value
     * is ignored.
     */
    private void _parsePower(byte[] datas, int len) throws Exception{
        if(mPowerListener == null || datas == null || len<=0) {
            return;
        }

        switch (datas[0]) {
            case 0x00:
                mPowerListener.updatePower(false);
                break;
            case 0x01:
                mPowerListener.updatePower(true);
                break;
            case 0x02:
                mPowerListener.updateSurge(true);
                break;
            case 0x03:
                mPowerListener.updateSurge(false);
                break;
        }
    }

    private void _parseBattery(byte[] datas, int len) throws Exception{
        if(mBatteryListener == null || datas == null || len<=0) {
            return;
        }

        // Values other than 0 and 1 produce no callback.
        if(datas[0] == 0x00) {
            mBatteryListener.updateBattery(BatteryState.BATTERY_LOW);
        } else if(datas[0] == 0x01) {
            mBatteryListener.updateBattery(BatteryState.BATTERY_HIGH);
        }
    }

    private void _parseBrake(byte[] datas, int len) throws Exception{
        if(mBrakeListener == null || datas == null || len<=0) {
            return;
        }

        // Any non-zero byte counts as braking, not just 1.
        mBrakeListener.onBrake(datas[0] != 0);
    }

    private void _parseBackCar(byte[] datas, int len) throws Exception{
        if(mBackCarListener == null || datas == null || len<=0) {
            return;
        }

        // Reports true for any non-zero byte.
        mBackCarListener.onBackCar(datas[0] != 0);
    }

    private void _parseMute(byte[] datas, int len) throws Exception{
        if(mMuteListener == null || datas == null || len<=0) {
            return;
        }

        mMuteListener.onMute(datas[0] != 0);
    }

    private void _parseSystemTime(byte[] datas, int len) throws Exception{
        // The first byte picks the subcommand, and each branch checks its own minimum length.
        if(mSystemTimeListener == null || datas == null) {
            return;
        }

        if(datas[0] == 0x00 && len >= 5) {
            // The year comes from two bytes, hundreds then remainder. For example, 20 and 24 give
            // 20*100+24 = 2024.
            int year = (datas[1]*100) + datas[2];
            // Moves the month to a zero-based value and clamps at 0, so 1 and 0 both become 0 and
            // 12 becomes 11.
            int mon = datas[3] - 1;
            mon = mon<0?0:mon;
            mSystemTimeListener.updateSystemDate(year, mon, datas[4]);
        } else if(datas[0] == 0x01 && len >= 4) {
            // Passes hour, minute and second as the raw payload bytes.
            mSystemTimeListener.updateSystemTime(datas[1], datas[2], datas[3]);
        }
    }

    @SuppressLint("DefaultLocale")
    private void _parseMcuVersion(byte[] datas, int len) throws Exception{
        if(mMcuVersionListener == null || datas==null || len<=0) {
            return;
        }

        // Builds the string from the first len bytes, using the platform default charset.
        mMcuVersionListener.updateMcuVersion(new String(datas, 0, len));
    }

    private void _parseLamp(byte[] datas, int len) throws Exception{
        if(mLampListener == null || datas==null || len<=0) {
            return;
        }

        mLampListener.onLamp(datas[0] != 0);
    }

    private void _parseKey(byte[] datas, int len) throws Exception{
        // Needs at least two bytes: the key code, then the action code.
        if(mKeyListener == null || datas==null || len<=1) {
            return;
        }

        mKeyListener.onKeyClick(KeyDef.KeyType.nativeToType(datas[0]), KeyDef.KeyAction.nativeToType(datas[1]));
    }

    private void _parseWheelLearning(byte[] datas, int len) throws Exception{
        // Needs at least three bytes: datas[0] holds the learning state and datas[2] holds the
        // key; datas[1] is not read.
        if(mWheelKeyLearnListener == null || datas==null || len<=2) {
            return;
        }

        // A state byte outside 0–8 throws inside LearnState.nativeToType and is caught in parse.
        mWheelKeyLearnListener.updateLeaningResult(KeyDef.KeyType.nativeToType(datas[2]), LearnState.nativeToType(datas[0]));
    }

    private void _parseMcuState(byte[] datas, int len) throws Exception{
        // No listener check here, because several listeners are served and each is checked on its
        // own below.
        if(datas==null || len<=0) {
            return;
        }

        int state = XUtils.Byte2Int(datas[0]);
        // Bits follow the layout documented in CmdDef. For example, 0xA1 sets bits 7, 5 and 0, so
        // power, back car and surge are true and the rest are false.
        boolean bPower = getBitBool(state, 7);
        boolean bBrake = getBitBool(state, 6);
        boolean bBackCar = getBitBool(state, 5);
        boolean bLamp = getBitBool(state, 4);
        boolean bDisplay = getBitBool(state, 3);
        boolean bMute = getBitBool(state, 2);
        boolean bBeat = getBitBool(state, 1);
        boolean bSurge = getBitBool(state, 0);

        // Back car, display, mute and heartbeat are decoded only for this log line and go to no
        // listener.
        LogAsyncWriter.LOGE(TAG, "Mcu Initialize State: data[0]:" + XUtils.Byte2Hex(datas[0])
                                                               + " state:" + state
                                                               + " acc:" + bPower
                                                               + " brake:" + bBrake
                                                               + " backcar:" + bBackCar
                                                               + " lamp:" + bLamp
                                                               + " display:" + bDisplay
                                                               + " mute:" + bMute
                                                               + " heartbeat:" + bBeat
                                                               + " surge:" + bSurge);
        if(mPowerListener != null) {
            mPowerListener.updatePower(bPower);
            // A set surge bit reports updateSurge(false); a clear bit sends no surge callback at
            // all.
            if(bSurge) {
                mPowerListener.updateSurge(false);
            }
        }

        if(mBrakeListener != null) {
            mBrakeListener.onBrake(bBrake);
        }

        if(mLampListener != null) {
            mLampListener.onLamp(bLamp);
        }

        // Ready feedback comes last, after the power, brake and lamp states have been delivered.
        if(mPowerListener != null) {
            mPowerListener.updateArmReadyFeedBack();
        }
    }

    /**
     * Isolates one bit as 0 or 1. For example, state 0x20 and pos 5 give 0x20>>5 = 1.
     */
    private int getBitInt(int state, int pos) {
        return (state&(1<<pos))>>pos;
    }

    private boolean getBitBool(int state, int pos) {
        return getBitInt(state, pos) == 1?true:false;
    }

    /**
     * Only the first data_len bytes of datas are meaningful, so the array may be longer.
     */
    public void parse(byte cmd, byte[] datas, int data_len) {
        try {
            switch (cmd) {
                case CMD_M2A_POWER:
                    _parsePower(datas, data_len);
                    break;
                case CMD_M2A_BATTERY:
                    _parseBattery(datas, data_len);
                    break;
                case CMD_M2A_BRAKE:
                    _parseBrake(datas, data_len);
                    break;
                case CMD_M2A_BACKCAR:
                    _parseBackCar(datas, data_len);
                    break;
                case CMD_M2A_MUTE:
                    _parseMute(datas, data_len);
                    break;
                // Each case label must be a distinct value, so only one name per shared code can
                // appear in this switch.
                case CMD_M2A_TIME:
                    _parseSystemTime(datas, data_len);
                    break;
                case CMD_M2A_VERSION:
                    _parseMcuVersion(datas, data_len);
                    break;
                case CMD_M2A_LAMP:
                    _parseLamp(datas, data_len);
                    break;
                case CMD_M2A_MCU_READY:
                    _parseMcuState(datas, data_len);
                    break;
                case CMD_M2A_MCU_LOG:
                    // Logs the first data_len bytes; a null datas throws and is caught below.
                    LogAsyncWriter.LOGW("JacMcu", new String(datas, 0, data_len));
                    break;
                case CMD_M2A_KEY:
                    _parseKey(datas, data_len);
                    break;
                case CMD_M2A_WHEEL_SET:
                    _parseWheelLearning(datas, data_len);
                    break;
                // These codes are known but not handled, and listing them keeps them out of the
                // unknown-command log.
                case CMD_M2A_CAN:
                    break;
                case CMD_M2A_WHEEL_INFO:
                    break;
                case CMD_M2A_UPGRADE_MCU:
                    break;
                case CMD_M2A_UPGRADE_CFG:
                    break;
                default:
                    LogAsyncWriter.LOGE(TAG, "parse: unknown cmd:" + XUtils.Byte2Hex(cmd));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fed by both the power frame and the ready frame.
     */
    public interface PowerListener {
        public void updatePower(boolean bPower);
        public void updateSurge(boolean bSurge);
        public void updateArmReadyFeedBack();
    }

    public interface BatteryListener {
        public void updateBattery(BatteryState battery);
    }

    public interface BrakeListener {
        public void onBrake(boolean bBrake);
    }

    public interface MuteListener {
        public void onMute(boolean bMute);
    }

    public interface BackCarListener {
        public void onBackCar(boolean bBackCar);
    }

    /**
     * updateSystemDate receives the full year and a zero-based month.
     */
    public interface SystemTimeListener {
        public void updateSystemTime(int hour, int min, int second);
        public void updateSystemDate(int year, int month, int day);
    }

    public interface McuVersionListener {
        public void updateMcuVersion(String version);
    }

    public interface LampListener {
        public void onLamp(boolean bLamp);
    }

    public interface KeyListener {
        public void onKeyClick(KeyDef.KeyType keyValue, KeyDef.KeyAction action);
    }

    public interface WheelKeyLearnListener {
        public void updateLeaningResult(KeyDef.KeyType key, LearnState state);
    }

    /**
     * nativeToType indexes by position, so codes must stay 0 and 1 in this order.
     */
    public enum BatteryState {
        BATTERY_LOW(0),
        BATTERY_HIGH(1);

        public int nativeInt;
        private static BatteryState[] sTypes = {BATTERY_LOW, BATTERY_HIGH};

        public static BatteryState nativeToType(int ni) {
            return sTypes[ni];
        }

        private BatteryState(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }

    public enum LearnState {
        LEARN_IDLE(0),
        LEARN_START(1),
        LEARN_UNDER(2),
        LEARN_FAILED_AD_INVALID(3),
        LEARN_FAILED_AD_SAME(4),
        LEARN_FAILED_AD_DYN(5),
        LEARN_FAILED_AD_TIMEOUT(6),
        LEARN_FAILED_KEY_INVALID(7),
        LEARN_SUCCESS(8);

        public int nativeInt;
        /**
         * Array order must equal nativeInt 0–8, because nativeToType indexes it directly.
         */
        private static LearnState[] sTypes = {LEARN_IDLE, LEARN_START, LEARN_UNDER, LEARN_FAILED_AD_INVALID,
                LEARN_FAILED_AD_SAME, LEARN_FAILED_AD_DYN, LEARN_FAILED_AD_TIMEOUT, LEARN_FAILED_KEY_INVALID,
                LEARN_SUCCESS};

        public static LearnState nativeToType(int ni) {
            return sTypes[ni];
        }

        private LearnState(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }
}
