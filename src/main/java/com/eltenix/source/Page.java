/*
 * Holds one screen of the program: its name, the package and activity to launch, whether it is a
 * source page and a media page, and its positions in those two lists. The five-argument
 * constructor works out both flags from the positions, while the setters change each value on its
 * own, trimming strings and ignoring null. The PAGE_ constants are page names and the ATTR_
 * constants are attribute keys, kept together with the class they describe.
 */
package com.eltenix.source;

import android.media.AudioManager;

public class Page {
    public final static String PAGE_HOME="home";
    public final static String PAGE_APP="app";
    public final static String PAGE_MUSIC="music";
    public final static String PAGE_VIDEO="video";
    public final static String PAGE_IMAGE="image";
    public final static String PAGE_A2DP="a2dp";
    public final static String PAGE_FM="fm";
    public final static String PAGE_GPS="gps";
    public final static String PAGE_BACKCAR="backcar";
    public final static String PAGE_BTDIAL="btdial";
    public final static String PAGE_BTCALL="btcall";
    public final static String PAGE_BTPB="btpb";
    public final static String PAGE_BTSET="btset";
    public final static String PAGE_SETTING="setting";
    public final static String PAGE_SYSINFO="sysinfo";
    public final static String PAGE_WIFI="wifi";
    public final static String PAGE_DISPLAY="display";
    public final static String PAGE_EQ="eq";
    public final static String PAGE_CARSETTING="carsetting";
    public final static String PAGE_AVIN="avin";
    public final static String PAGE_DTV="dtv";
    public final static String PAGE_DVR="dvr";
    public final static String PAGE_ELINK="elink";
    public final static String PAGE_SPEECH="speech";
    public final static String PAGE_DVD="dvd";
    public final static String PAGE_UNKNOWN="unknown";
    public final static String ATTR_NAME="name";
    public final static String ATTR_SRC="isSrc";
    public final static String ATTR_MEDIA="isMedia";
    public final static String ATTR_PACKAGE="package";
    public final static String ATTR_ACTIVITY="activity";
    public final static String ATTR_STREAM="audioStream";
    public final static String ATTR_VOLUME="defaultVolume";

    /**
     * Starting value for defaultVolume when nothing else sets it.
     */
    private final static int DEFAULT_VOLUME=15;

    private String pageName;
    private String packageName;
    private String activityName;
    /**
     * Starts on the music stream, so a page without its own setting plays through STREAM_MUSIC.
     */
    private int audioStream=AudioManager.STREAM_MUSIC;
    private int defaultVolume=DEFAULT_VOLUME;
    /**
     * Package-private, so classes in this package can read and write the flags directly without
     * the setters.
     */
    boolean isSrcPage,isMediaPage;
    /**
     * Zero means the page is not in that list; the constructor relies on this rule.
     */
    int iMediaPos=0;
    int iSourcePos=0;

    public Page(){}

    /**
     * A position of zero marks the page as not in that list. For example, iSrcPos 3 and iMListPos
     * 0 give isSrcPage true and isMediaPage false. Strings are stored as given, with no trimming.
     */
    public Page(String name,String pkg,String activity,int iSrcPos,int iMListPos){
        pageName=name;
        packageName=pkg;
        activityName=activity;
        isSrcPage=(iSrcPos==0)?false:true;
        isMediaPage=(iMListPos==0)?false:true;
        iSourcePos=iSrcPos;
        iMediaPos=iMListPos;
    }

    public String getPageName(){
        return pageName;
    }

    /**
     * A null name leaves the old value in place, and a padded name such as " fm " is stored as
     * "fm".
     */
    public void setPageName(String name){
        if(name != null)
            pageName=name.trim();
    }

    public String getPackageName(){
        return packageName;
    }

    public void setPackageName(String pkg){
        if(pkg != null)
            packageName=pkg.trim();
    }

    public String getActivityName(){
        return activityName;
    }

    public void setActivityName(String activity){
        if(activity != null)
            activityName=activity.trim();
    }

    public boolean isSrcPage(){
        return isSrcPage;
    }

    public void setSrcPage(boolean bFlag){
        isSrcPage=bFlag;
    }

    public boolean isMediaPage(){
        return isMediaPage;
    }

    /**
     * The flag and the position are stored apart, so a caller that changes one must keep the other
     * in step.
     */
    public void setMediaPage(boolean bFlag){
        isMediaPage=bFlag;
    }

    public void setMediaPos(int iPos){
        iMediaPos=iPos;
    }

    public int getMediaPos(){
        return iMediaPos;
    }

    public void setSourcePos(int iPos){
        iSourcePos=iPos;
    }

    public int getSourcePos(){
        return iSourcePos;
    }

    @Override
    public String toString() {
        return "Page:"+pageName+" Package:"+packageName+" Activity:"+activityName+" isSrc:"+isSrcPage+" isMedia:"+isMediaPage;
    }
}
