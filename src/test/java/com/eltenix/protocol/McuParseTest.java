/*
 * Feeds McuParse one command frame at a time and checks which listener callbacks it fires, in what
 * order and with what values. The constructor points every listener at one shared calls list, each
 * writing a readable line, so a test can assert the whole sequence in one go. JUnit builds a new
 * instance for each test method, so the list starts empty in each. The tests cover frames routed
 * to their listener, one MCU-ready byte split into several callbacks, and frames that are too
 * short, unknown or malformed and must fire nothing.
 */
package com.eltenix.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltenix.key.KeyDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class McuParseTest {

    /**
     * Every listener appends here, so the assertions check both the values and the order the
     * parser reported them in.
     */
    private final List<String> calls = new ArrayList<>();
    private final McuParse parse = new McuParse();

    public McuParseTest() {
        parse.setPowerListener(new McuParse.PowerListener() {
            public void updatePower(boolean bPower) { calls.add("power " + bPower); }
            public void updateSurge(boolean bSurge) { calls.add("surge " + bSurge); }
            public void updateArmReadyFeedBack() { calls.add("ready"); }
        });
        parse.setBrakeListener(bBrake -> calls.add("brake " + bBrake));
        parse.setBackCarListener(bBackCar -> calls.add("backcar " + bBackCar));
        parse.setLampListener(bLamp -> calls.add("lamp " + bLamp));
        parse.setMuteListener(bMute -> calls.add("mute " + bMute));
        parse.setBatteryListener(battery -> calls.add("battery " + battery));
        parse.setKeyListener((key, action) -> calls.add("key " + key + " " + action));
        parse.setWheelKeyLearnListener((key, state) -> calls.add("learn " + key + " " + state));
        parse.setMcuVersionListener(version -> calls.add("version " + version));
        parse.setSystemTimeListener(new McuParse.SystemTimeListener() {
            public void updateSystemTime(int hour, int min, int second) { calls.add("time " + hour + ":" + min + ":" + second); }
            public void updateSystemDate(int year, int month, int day) { calls.add("date " + year + "-" + month + "-" + day); }
        });
    }

    @Test
    public void framesReachTheirListeners() {
        // The test expects the power frame with 0x02 to report surge on, not power.
        parse.parse(CmdDef.CMD_M2A_POWER, new byte[]{0x02}, 1);
        parse.parse(CmdDef.CMD_M2A_BATTERY, new byte[]{0x00}, 1);
        parse.parse(CmdDef.CMD_M2A_BRAKE, new byte[]{0x01}, 1);
        // Subcommand 0x00 carries the date: bytes 20 and 24 are expected to give the year 2024,
        // month byte 1 to come out as 0, and 15 to be the day.
        parse.parse(CmdDef.CMD_M2A_TIME, new byte[]{0x00, 20, 24, 1, 15}, 5);
        // Subcommand 0x01 carries the time of day, expected as 13:5:9.
        parse.parse(CmdDef.CMD_M2A_TIME, new byte[]{0x01, 13, 5, 9}, 4);
        // Only the given length counts: with 4, the version is "V1.2" and the rest of the array is
        // ignored.
        parse.parse(CmdDef.CMD_M2A_VERSION, "V1.2 and older bytes".getBytes(), 4);
        // The key code comes first and the action byte second; action 3 is expected to arrive as
        // KEY_ACTION_UP.
        parse.parse(CmdDef.CMD_M2A_KEY, new byte[]{(byte) KeyDef.KeyType.KEY_NEXT.nativeInt, 3}, 2);
        parse.parse(CmdDef.CMD_M2A_WHEEL_SET, new byte[]{8, 0, 5}, 3);
        assertEquals(List.of("surge true", "battery BATTERY_LOW", "brake true", "date 2024-0-15", "time 13:5:9",
                "version V1.2", "key KEY_NEXT KEY_ACTION_UP", "learn KEY_PPAUSE LEARN_SUCCESS"), calls);
    }

    /**
     * The expected order shows each flag reported, a cleared bit as false: power, surge, brake,
     * lamp, and the ready acknowledgement comes only after all four.
     */
    @Test
    public void mcuReadyStateIsSplitIntoItsBitsThenAcknowledged() {
        // acc, lamp and surge set: 1001 0001
        parse.parse(CmdDef.CMD_M2A_MCU_READY, new byte[]{(byte) 0x91}, 1);
        assertEquals(List.of("power true", "surge false", "brake false", "lamp true", "ready"), calls);
    }

    @Test
    public void shortUnknownAndBadFramesAreDropped() {
        parse.parse(CmdDef.CMD_M2A_KEY, new byte[]{5}, 1);            // key needs two bytes
        parse.parse(CmdDef.CMD_M2A_WHEEL_SET, new byte[]{8, 0}, 2);   // learning needs three
        parse.parse(CmdDef.CMD_M2A_TIME, new byte[]{0x00, 20, 24}, 3); // date needs five
        // The length passed decides, not the array: a non-empty array with length 0 is still
        // dropped.
        parse.parse(CmdDef.CMD_M2A_BRAKE, new byte[]{1}, 0);
        parse.parse((byte) 0x7E, new byte[]{1}, 1);                    // unknown command
        parse.parse(CmdDef.CMD_M2A_KEY, new byte[]{99, 3}, 2);         // unknown key code
        parse.parse(CmdDef.CMD_M2A_TIME, new byte[0], 0);              // throws inside, caught
        // The list's contents serve as the failure message, so a leaked callback shows up by name.
        assertTrue(calls.toString(), calls.isEmpty());
    }
}
