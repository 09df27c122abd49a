/*
 * Drives a media session from the controlling side and receives its state back. Commands take
 * three routes through EltenixServer: page requests, simulated key codes, and named media events
 * whose one-entry Bundle uses the keys JacMediaSession.OnCustomEvent reads. The class is a binder
 * stub that Connect registers with the server. The server then calls OnMediaEvent, which copies
 * the ExtraData into a Bundle and posts it to MessageHandler, so handleMediaEvent decodes it and
 * calls the overridable on* hooks on that handler's thread. release unregisters and drops the
 * server, and must be the last call.
 */
package com.eltenix.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.eltenix.EltenixServer;
import com.eltenix.common.ExtraData;
import com.eltenix.key.KeyDef;
import com.eltenix.source.Page;

import java.io.Serializable;
import java.util.Set;

@SuppressWarnings("ALL")
public class JacMediaController extends IMediaController.Stub {
    /**
     * Used by every command and by Connect and DisConnect; set once in the constructor and cleared
     * only by release.
     */
    EltenixServer eltenixServer;

    /**
     * Command names sent by the request methods below; JacMediaSession.OnCustomEvent switches on
     * the same strings.
     */
    public static final String JAC_MEDIA_CMD_PLAY_URI = "eltenix.media.play_uri";
    public static final String JAC_MEDIA_CMD_PLAY_ID = "eltenix.media.play_id";
    public static final String JAC_MEDIA_CMD_SEEK_TO = "eltenix.media.seek_to";
    public static final String JAC_MEDIA_CMD_REPEAT = "eltenix.media.repeat";
    public static final String JAC_MEDIA_CMD_FAVOR = "eltenix.media.favor";

    /**
     * Values passed through requestRepeat and reported back in onRepeat; this class does not check
     * the range, so any int is forwarded.
     */
    public static final int REPEAT_ALL = 0;
    public static final int REPEAT_ONE = 1;
    public static final int REPEAT_OFF = 2;
    public static final int REPEAT_RANDOM = 3;

    /**
     * Event names sent by JacMediaSession's notify methods and decoded in handleMediaEvent; any
     * other name reaches onMediaEvent.
     */
    public static final String JAC_MEDIA_EVENT_PLAY_URI = "eltenix.media.event.play_uri";
    public static final String JAC_MEDIA_EVENT_PLAY_ID = "eltenix.media.event.play_id";
    public static final String JAC_MEDIA_EVENT_PLAY_STATE = "eltenix.media.event.play_state";
    public static final String JAC_MEDIA_EVENT_PROGRESS = "eltenix.media.event.progress";
    public static final String JAC_MEDIA_EVENT_REPEAT = "eltenix.media.event.repeat";
    public static final String JAC_MEDIA_EVENT_FAVOR = "eltenix.media.event.favor";
    public static final String JAC_MEDIA_EVENT_ID3 = "eltenix.media.event.id3";


    @SuppressLint("WrongConstant")
    public JacMediaController(Context context) {
        eltenixServer = (EltenixServer) context.getSystemService(EltenixServer.JAC_SERVICE);
    }

    public final void Connect() {
        // Until this runs the server has no binder to deliver OnMediaEvent to, so no on* hook
        // fires.
        eltenixServer.registerMediaController(asBinder());
    }

    public final void DisConnect() {
        eltenixServer.unregisterMediaController(asBinder());
    }

    /**
     * No method may be called after release, since every command dereferences eltenixServer.
     */
    public final void release() {
        DisConnect();

        eltenixServer = null;
    }

    //---------------commands
    public final void requestMusic() {
        eltenixServer.requestPage(Page.PAGE_MUSIC);
    }

    public final void requestVideo() {
        eltenixServer.requestPage(Page.PAGE_VIDEO);
    }

    public final void requestFm() {
        eltenixServer.requestPage(Page.PAGE_FM);
    }

    public final void requestAvin() {
        eltenixServer.requestPage(Page.PAGE_AVIN);
    }

    public final void requestGps() {
        eltenixServer.requestPage(Page.PAGE_GPS);
    }

    public final void requestA2dp() {
        eltenixServer.requestPage(Page.PAGE_A2DP);
    }

    /**
     * Transport commands go out as simulated key codes rather than media events, so they carry no
     * Bundle.
     */
    public final void requestPlay() {
        eltenixServer.simulateKey(KeyDef.KeyType.KEY_PLAY.nativeInt);
    }

    public final void requestPause() {
        eltenixServer.simulateKey(KeyDef.KeyType.KEY_PAUSE.nativeInt);
    }

    public final void requestPPause() {
        eltenixServer.simulateKey(KeyDef.KeyType.KEY_PPAUSE.nativeInt);
    }

    public final void requestPrev() {
        eltenixServer.simulateKey(KeyDef.KeyType.KEY_PREV.nativeInt);
    }

    public final void requestNext() {
        eltenixServer.simulateKey(KeyDef.KeyType.KEY_NEXT.nativeInt);
    }

    /**
     * Boxed as a Long, since JacMediaSession reads "seek_to" with getLong.
     */
    public final void requestSeek(int millsecond) {
        Bundle bundle = new Bundle();
        // The int is widened before boxing, so a seek can reach at most 2147483647 ms, about 24.8
        // days.
        bundle.putSerializable("seek_to", (long) millsecond);
        eltenixServer.sendMediaEvent(JAC_MEDIA_CMD_SEEK_TO, bundle);
        bundle.clear();
        bundle = null;
    }

    public final void requestPlayId(int id) {
        Bundle bundle = new Bundle();
        // Boxed as an Integer, matching the getInt read in JacMediaSession.OnCustomEvent.
        bundle.putSerializable("play_id", id);
        eltenixServer.sendMediaEvent(JAC_MEDIA_CMD_PLAY_ID, bundle);
        bundle.clear();
        bundle = null;
    }

    public final void requestPlayUri(String uri) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("play_uri", uri);
        eltenixServer.sendMediaEvent(JAC_MEDIA_CMD_PLAY_URI, bundle);
        bundle.clear();
        bundle = null;
    }

    public final void requestRepeat(int repeat) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("repeat", repeat);
        eltenixServer.sendMediaEvent(JAC_MEDIA_CMD_REPEAT, bundle);
        bundle.clear();
        bundle = null;
    }

    public final void requestFavour(boolean bFavour) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("favor", bFavour);
        eltenixServer.sendMediaEvent(JAC_MEDIA_CMD_FAVOR, bundle);
        bundle.clear();
        bundle = null;
    }

    public final void requestScan() {
        eltenixServer.simulateKey(KeyDef.KeyType.KEY_SCAN.nativeInt);
    }

    public final void requestPreview() {
        eltenixServer.simulateKey(KeyDef.KeyType.KEY_PREVIEW.nativeInt);
    }

    //--------------callbacks
    public void onPlayUri(String uri) {
    }

    /**
     * Like every on* hook here, this is empty by default and called only from handleMediaEvent; id
     * and total come from the currentId and total keys and read as 0 when missing.
     */
    public void onPlayId(int id, int total) {
    }

    public void onPlayState(int state) {
    }

    /**
     * Both values are read with getLong, so they arrive as 0 if a sender boxed them as Integer.
     */
    public void onProgress(long current, long duration) {
    }

    public void onRepeat(int repeat) {
    }

    public void onFavor(boolean bFavor) {
    }

    public void onID3(String title, String artist, String album, byte[] artWork) {
    }

    /**
     * Receives every event name handleMediaEvent does not recognise, with the full Bundle, which
     * is cleared as soon as this returns.
     */
    public void onMediaEvent(String event, Bundle extra) {
    }

    /**
     * Created in a field initializer, so it binds to the Looper of the thread that constructs the
     * controller; that thread needs a Looper, and every on* hook runs on it.
     */
    MessageHandler handler = new MessageHandler();

    @Override
    public final boolean OnMediaEvent(String event, ExtraData extraData) throws RemoteException {
        try {
            Bundle bundle = new Bundle();
            Set<String> keys = extraData.getMap().keySet();
            for (String key : keys) {
                bundle.putSerializable(key, (Serializable) extraData.get(key));
            }
            handler.post(MSG_MEDIA_EVENT, event, bundle);

            extraData.clear();
            extraData = null;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static final int MSG_MEDIA_EVENT = 1;

    /**
     * Wraps obtainMessage and sendToTarget, so each variant queues a message on this handler in
     * one call.
     */
    private class MessageHandler extends Handler {
        public void post(int what, Object object, Bundle data) {
            Message message = obtainMessage(what, object);
            message.setData(data);
            message.sendToTarget();
        }

        public void post(int what, Object object) {
            Message message = obtainMessage(what, object);
            message.sendToTarget();
        }

        public void post(int what) {
            post(what, null);
        }

        public void post(int what, Object object, int arg1) {
            Message message = obtainMessage(what, arg1, 0, object);
            message.sendToTarget();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MEDIA_EVENT:
                    // Catching here keeps an exception from an on* hook from reaching the looper
                    // and ending its thread.
                    try {
                        handleMediaEvent((String) msg.obj, msg.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Public and final, so it can also be called directly, in which case the hooks run on the
     * caller's thread. Missing or mistyped keys read as 0, false or null from the Bundle getters.
     */
    public final void handleMediaEvent(String event, Bundle extra) {
        switch (event) {
            case JacMediaController.JAC_MEDIA_EVENT_PLAY_URI:
                onPlayUri(extra.getString("play_uri"));
                break;
            case JacMediaController.JAC_MEDIA_EVENT_PLAY_ID:
                onPlayId(extra.getInt("currentId"), extra.getInt("total"));
                break;
            case JacMediaController.JAC_MEDIA_EVENT_PLAY_STATE:
                onPlayState(extra.getInt("play_state"));
                break;
            case JacMediaController.JAC_MEDIA_EVENT_PROGRESS:
                onProgress(extra.getLong("progress"), extra.getLong("duration"));
                break;
            case JacMediaController.JAC_MEDIA_EVENT_REPEAT:
                onRepeat(extra.getInt("repeat"));
                break;
            case JacMediaController.JAC_MEDIA_EVENT_FAVOR:
                onFavor(extra.getBoolean("favor"));
                break;
            case JacMediaController.JAC_MEDIA_EVENT_ID3:
                onID3(extra.getString("title"),
                        extra.getString("artist"),
                        extra.getString("album"),
                        extra.getByteArray("artWork"));
                break;
            default:
                onMediaEvent(event, extra);
                break;
        }
        // Clearing after the hooks return means no hook may keep the Bundle for later use.
        if (extra != null) {
            extra.clear();
            extra = null;
        }
    }
}
