/*
 * Defines the one-byte command codes used in frames on both sides of the link. Names prefixed
 * CMD_M2A_ are codes that McuParse decodes, and CMD_A2M_ names are codes for the other direction.
 * Several pairs share one value, such as time, version and heartbeat, so the byte alone does not
 * tell the direction.
 */
package com.eltenix.protocol;

/**
 * McuParse extends this class so it can use the codes as bare switch case labels.
 */
public class CmdDef {
    public final static byte CMD_M2A_POWER = (byte)0x00;       //ACC状态 0:LOW, 1:HIGH, 2:SURGE_ON, 3:SURGE_OFF
    public final static byte CMD_A2M_POWER = (byte)0x01;

    public final static byte CMD_M2A_BATTERY = (byte)0x02;     //电瓶状态 0:LOW, 1:HIGH
    public final static byte CMD_A2M_BATTERY = (byte)0x03;

    public final static byte CMD_M2A_BRAKE = (byte)0x04;       //刹车状态 0:HIGH, 1:BRAKE

    public final static byte CMD_M2A_BACKCAR = (byte)0x05;     //倒车状态 0:HIGH, 1:LOW
    public final static byte CMD_RSV = (byte)0x06;

    public final static byte CMD_M2A_MUTE = (byte)0x07;        //静音状态 0:NORMOR, 1:MUTE
    public final static byte CMD_A2M_MUTE = (byte)0x08;

    public final static byte CMD_A2M_TIME = (byte)0x09;        //ARM设置时间
    /**
     * Same value as CMD_A2M_TIME; only the direction of the frame tells them apart.
     */
    public final static byte CMD_M2A_TIME = (byte)0x09;        //MCU反馈时间

    public final static byte CMD_M2A_VERSION = (byte)0x0A;     //MCU版本
    public final static byte CMD_A2M_VERSION = (byte)0x0A;

    public final static byte CMD_M2A_LAMP = (byte)0x0B;        //车灯状态

    public final static byte CMD_M2A_HEATBEAT = (byte)0x0C;    //MCU心跳 0:Heatbeat
    public final static byte CMD_A2M_HEATBEAT = (byte)0x0C;

    public final static byte CMD_A2M_BGLIGHT = (byte)0x0D;

    public final static byte CMD_A2M_RESET = (byte)0x0E;

    public final static byte CMD_A2M_MCU_SET = (byte)0x0F;

    public final static byte CMD_A2M_CAN = (byte)0x10;
    public final static byte CMD_M2A_CAN = (byte)0x10;

    public final static byte CMD_A2M_WHEEL_SET = (byte)0x11;
    public final static byte CMD_M2A_WHEEL_SET = (byte)0x12;
    public final static byte CMD_M2A_WHEEL_INFO = (byte)0x13;

    public final static byte CMD_A2M_ARM_READY = (byte)0x1F;
    /**
     * McuParse._parseMcuState reads these bits. For example, 0x84 has only bit7 and bit2 set, so
     * acc and mute are on.
     */
    public final static byte CMD_M2A_MCU_READY = (byte)0x1F;   //mcu状态 bit7:acc bit6:brake bit5:backcar bit4:lamp bit3:display bit2:mute bit1:heartbeat bit0:surge

    public final static byte CMD_M2A_MCU_LOG = (byte)0x2F;

    public final static byte CMD_M2A_KEY = (byte)0x20;

    /**
     * Java bytes are signed, so (byte)0x80 is -128 and (byte)0x83 below is -125; a switch on a
     * byte matches these negative values.
     */
    public final static byte CMD_M2A_UPGRADE_MCU = (byte)0x80; //mcu update
    public final static byte CMD_A2M_UPGRADE_MCU = (byte)0x80; //mcu update

    public final static byte CMD_M2A_UPGRADE_CFG = (byte)0x83; //file update
}
