/*
 * Defines the names the provider and its database helper share: the authority, one table name per
 * data group, the content URIs built from them, and the UriMatcher codes that map a URI to a
 * table. Every table has the same five columns named in KeyName, with declared text sizes from
 * KeyStrSize. The Keyword classes hold the _key strings stored in those rows. The URIs and the
 * matcher are built once, when the class loads, from compile-time constant strings, so they are
 * ready before any provider call.
 */
package com.eltenix.globallib.contentprovider;

import android.content.UriMatcher;
import android.net.Uri;

public class ContentData{
    /**
     * Content URIs reach the provider only when it is registered under this exact authority. The
     * matcher below accepts only URIs with this host, so any change must match the provider's
     * registration.
     */
    protected static final String AUTHORITY = "com.eltenix.GlobaldataContentProvider";
    /**
     * The helper receives this as the schema version. SQLiteOpenHelper calls onCreate for a new
     * database and calls onUpgrade only when a stored version is lower than this one.
     */
    protected static final int DB_VERSION = 1;
    protected static final String SAVE_DB_NAME = "savedata.db";

    /**
     * Each URI path is the matching TablName value. The provider routes requests by
     * TablName through uriMatcher, but sends change notifications to these URIs.
     */
    public static final Uri NOTIFY_CUSTOME_DATA_URI = Uri.parse("content://" + AUTHORITY  + "/" + TablName.CUSTOME_DATA);
    public static final Uri NOTIFY_FACTORY_SETTINGS_URI = Uri.parse("content://" + AUTHORITY  + "/" + TablName.FACTORY_SETTINGS);
    public static final Uri NOTIFY_COMMON_SETTINGS_URI = Uri.parse("content://" + AUTHORITY  + "/" + TablName.COMMON_SETTINGS);
    public static final Uri NOTIFY_LAST_MEMORY_URI = Uri.parse("content://" + AUTHORITY  + "/" + TablName.LAST_MEMORY);
    public static final Uri NOTIFY_VERSION_URI = Uri.parse("content://" + AUTHORITY  + "/" + TablName.VERSION);
    public static final Uri NOTIFY_DEV_STS_URI = Uri.parse("content://" + AUTHORITY  + "/" + TablName.DEV_STS);
    public static final Uri NOTIFY_MEDIA_INFO_URI = Uri.parse("content://" + AUTHORITY  + "/" + TablName.MEDIA_INFO);

    /**
     * Built with NO_MATCH as its root code, so match() returns -1 for any URI not added below, and
     * the provider's default cases turn that into IllegalArgumentException. It is static and
     * filled once in the static block, then only read.
     */
    protected static final UriMatcher uriMatcher;

    /**
     * Each TAB_ value is a power of 16, from 16^0 = 1 up to 16^6 = 16777216, so each sets one bit
     * in its own hex digit. ORing any of them gives a distinct value, e.g. 1 | 256 = 0x101 = 257.
     */
    public static int TAB_CUSTOME_DATA = 1;
    public static int TAB_FACTORY_SETTINGS = 16;
    public static int TAB_COMMON_SETTINGS = 256;
    public static int TAB_LAST_MEMORY = 4096;
    public static int TAB_VERSION = 65536;
    public static int TAB_DEV_STS = 1048576;
    public static int TAB_MEDIA_INFO = 16777216;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, TablName.CUSTOME_DATA, MatchCode.CUSTOME_DATA_ALL_CODE);
        // Paths are added in pairs. The bare table path gets the ALL code, and "/#" matches the
        // path plus one segment made only of digits, so CustomeData/5 gets the ONE code while
        // CustomeData/abc gets NO_MATCH.
        uriMatcher.addURI(AUTHORITY, TablName.CUSTOME_DATA + "/#", MatchCode.CUSTOME_DATA_ONE_CODE);

        uriMatcher.addURI(AUTHORITY, TablName.FACTORY_SETTINGS, MatchCode.FACTORY_SETTINGS_ALL_CODE);
        uriMatcher.addURI(AUTHORITY, TablName.FACTORY_SETTINGS + "/#", MatchCode.FACTORY_SETTINGS_ONE_CODE);

        uriMatcher.addURI(AUTHORITY, TablName.COMMON_SETTINGS, MatchCode.COMMON_SETTINGS_ALL_CODE);
        uriMatcher.addURI(AUTHORITY, TablName.COMMON_SETTINGS + "/#", MatchCode.COMMON_SETTINGS_ONE_CODE);

        uriMatcher.addURI(AUTHORITY, TablName.LAST_MEMORY, MatchCode.LAST_MEMORY_ALL_CODE);
        uriMatcher.addURI(AUTHORITY, TablName.LAST_MEMORY + "/#", MatchCode.LAST_MEMORY_ONE_CODE);

        uriMatcher.addURI(AUTHORITY, TablName.VERSION, MatchCode.VERSION_ALL_CODE);
        uriMatcher.addURI(AUTHORITY, TablName.VERSION + "/#", MatchCode.VERSION_ONE_CODE);

        uriMatcher.addURI(AUTHORITY, TablName.DEV_STS, MatchCode.DEV_STS_ALL_CODE);
        uriMatcher.addURI(AUTHORITY, TablName.DEV_STS + "/#", MatchCode.DEV_STS_ONE_CODE);

        uriMatcher.addURI(AUTHORITY, TablName.MEDIA_INFO, MatchCode.MEDIA_INFO_ALL_CODE);
        uriMatcher.addURI(AUTHORITY, TablName.MEDIA_INFO + "/#", MatchCode.MEDIA_INFO_ONE_CODE);
    }
    /**
     * These strings are both SQLite table names in the helper's CREATE TABLE and URI path
     * segments, so they must stay valid unquoted SQL identifiers with no '/'.
     */
    public static class TablName{
        public static final String CUSTOME_DATA = "CustomeData";
        public static final String FACTORY_SETTINGS = "FactorySettings";
        public static final String COMMON_SETTINGS = "CommonSettings";
        public static final String LAST_MEMORY = "LastMemory";
        public static final String VERSION = "Version";
        public static final String DEV_STS = "DevSta";
    	public static final String MEDIA_INFO = "MediaInfo";
    }
    /**
     * Each field points to the same Uri object as the matching NOTIFY_ field, so either name works
     * for requests and for observers.
     */
    public static class AllUri{
        public static final Uri CUSTOME_DATA = ContentData.NOTIFY_CUSTOME_DATA_URI;
        public static final Uri FACTORY_SETTINGS = ContentData.NOTIFY_FACTORY_SETTINGS_URI;
        public static final Uri COMMON_SETTINGS = ContentData.NOTIFY_COMMON_SETTINGS_URI;
        public static final Uri LAST_MEMORY = ContentData.NOTIFY_LAST_MEMORY_URI;
        public static final Uri VERSION = ContentData.NOTIFY_VERSION_URI;
        public static final Uri DEV_STS = ContentData.NOTIFY_DEV_STS_URI;
    	public static final Uri MEDIA_INFO = ContentData.NOTIFY_MEDIA_INFO_URI;
    }
    /**
     * Each ALL code is even and its ONE code is the next number, covering 100 to 113. The values
     * must stay distinct constant expressions because the provider uses them as switch case
     * labels, and it can read these protected fields because it is in the same package.
     */
    public static class MatchCode{
        protected static final int CUSTOME_DATA_ALL_CODE = 100;
        protected static final int CUSTOME_DATA_ONE_CODE = 101;

        protected static final int FACTORY_SETTINGS_ALL_CODE = 102;
        protected static final int FACTORY_SETTINGS_ONE_CODE = 103;

        protected static final int COMMON_SETTINGS_ALL_CODE = 104;
        protected static final int COMMON_SETTINGS_ONE_CODE = 105;

        protected static final int LAST_MEMORY_ALL_CODE = 106;
        protected static final int LAST_MEMORY_ONE_CODE = 107;

        protected static final int VERSION_ALL_CODE = 108;
        protected static final int VERSION_ONE_CODE = 109;

        protected static final int DEV_STS_ALL_CODE = 110;
        protected static final int DEV_STS_ONE_CODE = 111;

        protected static final int MEDIA_INFO_ALL_CODE = 112;
        protected static final int MEDIA_INFO_ONE_CODE = 113;
    }
    /**
     * The longest DATATYPE_ string, "string", has 6 characters, which fits within
     * KeyStrSize.DATATYPE = 10.
     */
    public static class ColumnInfo{
        public static final int MAXINDEX = 4;
        public static final String DATATYPE_INT = "int";
        public static final String DATATYPE_BYTE = "byte";
        public static final String DATATYPE_BOOL = "bool";
        public static final String DATATYPE_STRING = "string";
    }
    /**
     * The helper uses these column names for every table. _id is the autoincrement integer key
     * that insert appends to its result URI. _key is unique within a table, so a second row with
     * the same key in that table fails to insert.
     */
    public static class KeyName{
        public static final String ID = "_id";
        public static final String KEY = "_key";
        public static final String DATATYPE = "_datatype";
        public static final String DATA = "_data";
        public static final String SAVE = "_save";
    }
    /**
     * These become the column declarations char(20), varchar(10), varchar(128) and varchar(6).
     * SQLite gives such columns text affinity and neither truncates nor rejects longer values, so
     * these sizes are declared, not enforced.
     */
    public static class KeyStrSize{
        public static final int KEY = 20;
        public static final int DATATYPE = 10;
        public static final int DATA = 128;
        public static final int SAVE = 6;
    }

    /**
     * These are the _key values for rows. Because _key is unique only within one table, a name can
     * exist once in each table.
     */
    public static class Keyword{
        public static class FirstRun{
            public static final String IS_THE_FIRST_RUN = "iFirstRun";
        }
        public static class Can{
            public static final String BOX = "iCanBox";
            public static final String LINE = "iCarLine";
            public static final String TYPE = "iCarType";
            public static final String CFG = "iCarCfg";
            public static final String INFOICON = "bCarInfoIcon";
            public static final String AIRICONSTATUS = "bAirIconStatus";
        }
        public static class CanParamSet{
            public static final String BACKCAR_TRACK = "bBackCarTrack";
            public static final String BACKCAR_RADAR = "bBackCarRadar";
            public static final String BACKCAR_SCREEN = "byBackCarScreen";
            public static final String AVIN_RESET = "byAvin";
            public static final String CAN_WHELL = "bCanWheel";
            public static final String CAN_SUBLINE = "bBackCarSubline";
            public static final String BACKCAR_IS_NEED_MUTE = "bBackCarIsNeedMute";
        }
        public static class DisPlayParam{
            public static final String DISPLAY_CHROMA= "byChromaDS";              //色度
            public static final String DISPLAY_BRIGHTNESS = "byBrightnessDS";   //亮度
            public static final String DISPLAY_CONTRAST = "byContrastDS";           //对比度
            public static final String DISPLAY_VEDIO_CHROMA = "byVedioChromaDS";				//视频色度
            public static final String DISPLAY_VEDIO_BRIGHTNESS = "byVedioBrightnessDS";//视频亮度
            public static final String DISPLAY_VEDIO_CONTRAST = "byVedioContrastDS";		//视频对比度
            public static final String DISPLAY_BACKCAR_CHROMA = "byBackCarChromaDS";			//倒车色度
            public static final String DISPLAY_BACKCAR_BRIGHTNESS = "byBackCarBrightnessDS";	//倒车亮度
            public static final String DISPLAY_BACKCAR_CONTRAST = "byBackCarContrastDS";	//倒车对比度
            public static final String DISPLAY_AVDD = "byAVDDDS";				//AVDD
            public static final String DISPLAY_VCOM = "byVCOMDS";				//VCOM
        }

        public static class UsbParam{
            public static final String USB_RATE = "byUsbRate";				    //usb采样率
            public static final String USB_MODE = "byUsbMode";				    //usb模式
            public static final String USB_IS_NEED_AUTO_PLAY_MUSIC = "bIsNeedAutoPlayMusic";
        }

        public static class SystemParam{
            public static final String SYSTEM_LOGO_INDEX = "byLogoIndex";
            public static final String SYSTEM_BUTTON_LIGHT = "bButtonLight";
            public static final String SYSTEM_RED_LIGHT = "byRedColor";
            public static final String SYSTEM_GREEN_LIGHT = "byGreenColor";
            public static final String SYSTEM_BLUE_LIGHT = "byBlueColor";
            public static final String SYSTEM_BUTTON_LIGHT_COLOR = "byButtonLightColor";
            public static final String SYSTEM_RADIO_LOCAL_SETTING = "byRadioLocal";
            public static final String SYSTEM_MCU_LOG = "bMcuLog";
            public static final String SYSTEM_STANDBY_TIME = "byStandByTime";
        }

        public static class BluetoothParam{
            public static final String BT_CONNECT_STATE = "byBTConnectState";
            public static final String BT_NAME = "sBTName";
            public static final String BT_HIS_CONNECT_DEV = "sBTHisConnectDev";				//蓝牙历史配对
            public static final String BT_IS_DISCOVERING = "bBTIsDiscovering";				//蓝牙是否正在搜索连接
            public static final String BT_IS_NEED_AUTO_OPNE = "bBTIsNeedAutoOpen";				//上次关机蓝牙是否处于打开状态
        }

        public static class DeviceStateParam{
            public static final String DEV_STATE = "iDevState";
        }

        public static class VersionParam{
            public static final String VERSION_MCU = "sMcuVersion";					//Mcu版本号

        }

        public static class CommSettingParam{
            public static final String COMM_BRIGHTNESS = "byBrightness";					//屏幕亮度
            public static final String COMM_AUTO_SET_BRIGHTNESS = "bAutoSetBrightness";					//是否自动调整屏幕亮度
            public static final String COMM_NIGHT_BRIGHTNESS = "byNightBrightness";					//夜间亮度
            public static final String COMM_DAY_BRIGHTNESS = "byDayBrightness";					//白天亮度
            public static final String COMM_IS_NEED_KEY_SOUND = "bIsNeedKeySound";					//按键声音
            public static final String COMM_NAVI_MIX_VALUE = "byNaviMixValue";					//导航混音值
            public static final String COMM_NAVI_MIX = "bNaviMix";					//导航混音
            public static final String COMM_LAN_SETTING = "byLanguage";					//语言设置
            public static final String COMM_VOICE_CALL = "byStream_voice_call";				//通话音量
            public static final String COMM_MUSIC = "byStream_music";					//音乐音量
            public static final String COMM_GIS = "byStream_gis";					//导航音量
            public static final String COMM_TAIL_STATE = "bTailState";					//后备箱门状态
            public static final String COMM_STOP_VEDIO = "bStopVedio";					//视频停止
            public static final String COMM_VEDIO_BRIGHTNESS = "byVedioBrightness";					//视频亮度
            public static final String COMM_BACKCAR_BRIGHTNESS = "byBackCarBrightness";					//倒车亮度
            public static final String COMM_NAVI_CONFIG = "sNaviConfig";					//默认的导航
            public static final String COMM_STREAM_PHONE_RING = "iStream_phone_ring";				//铃声
            public static final String COMM_BALANCE_FADE = "iBalance_fade";					//音响相关平衡
            public static final String COMM_SUBWOOFER = "iSubwoofer";					//重低音
            public static final String COMM_LOUDNESS = "iLoudness";					//LOUDNESS
            public static final String COMM_BASS = "iBass";					//低音
            public static final String COMM_MIDDLE = "iMiddle";					//中音
            public static final String COMM_TREBLE = "iTreble";					//高音

        }

    }
    /**
     * Text forms of a boolean; "false" has 5 characters, within the 6 declared for _save and the
     * 128 for _data.
     */
    public static class BoolValue{
        public static final String FALSE = "false";
        public static final String TRUE = "true";
    }
}
