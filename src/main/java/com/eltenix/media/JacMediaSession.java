/*
 * Acts as the media-playing side. It extends keyFocuser, so once setActive has obtained key focus
 * from EltenixManager it receives focus changes and key events, and it also receives the named
 * commands JacMediaController sends. Key-up events and commands are decoded into empty on* hooks
 * that a subclass overrides. The notify methods send state back as events whose Bundle keys
 * JacMediaController.handleMediaEvent reads. bActive mirrors the focus the manager last reported,
 * guarded by ACTIVE_LOCK.
 */
package com.eltenix.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.eltenix.EltenixManager;
import com.eltenix.common.ExtraData;
import com.eltenix.common.LogAsyncWriter;
import com.eltenix.key.KeyDef;
import com.eltenix.key.keyFocuser;

import java.io.Serializable;
import java.util.Set;

public class JacMediaSession extends keyFocuser {

    private static final String TAG = "JacMediaSession";

    /**
     * Updated only by OnKeyFocusChange, not by setActive, so it reflects what the manager granted
     * rather than what was asked for.
     */
    private boolean bActive = false;
    private final Object ACTIVE_LOCK = new Object();

    private EltenixManager eltenixManager;

    @SuppressLint("WrongConstant")
    public JacMediaSession(Context context) {
        // Checked only when assertions are enabled at runtime; otherwise a null context fails on
        // getSystemService.
        assert context != null;
        eltenixManager = (EltenixManager) context.getSystemService(EltenixManager.JAC_SERVICE);
    }

    /**
     * Gives up key focus first, since setActive needs eltenixManager, which is cleared right after.
     */
    public final void release() {
        if (bActive)
            setActive(false);

        eltenixManager = null;
    }

    /**
     * Reached only from setActive; the notify methods dereference eltenixManager directly and must
     * not be called after release.
     */
    private void errorTransfer() {
        LogAsyncWriter.LOGE(TAG, "Object has been release!");
    }

    @Override
    public final int getDescriptor() throws RemoteException {
        return super.getDescriptor();
    }

    //---------------keyfocuser
    @Override
    public void OnKeyFocusChange(int after) throws RemoteException {
        synchronized (ACTIVE_LOCK) {
            // Any non-zero value counts as focused. Setting the flag before onActive means
            // isActive already returns the new state inside the hook.
            bActive = after != 0;
        }

        onActive(bActive);

        super.OnKeyFocusChange(after);
    }

    @Override
    public boolean OnKeyEvent(int keyType, int keyAction) throws RemoteException {
        try {
            KeyDef.KeyType type = KeyDef.KeyType.nativeToType(keyType);
            KeyDef.KeyAction action = KeyDef.KeyAction.nativeToType(keyAction);

            // Only key-up fires a hook, so a press and release give one call and held keys give
            // none. Every event, handled or not, is still passed to keyFocuser, whose result is
            // returned.
            if (action == KeyDef.KeyAction.KEY_ACTION_UP) {
                switch (type) {
                    case KEY_PLAY:
                        onPlay();
                        break;
                    case KEY_PAUSE:
                        onPause();
                        break;
                    case KEY_FF:
                        onFastForward();
                        break;
                    case KEY_FB:
                        onRewind();
                        break;
                    case KEY_SCAN:
                        onScan();
                        break;
                    case KEY_PPAUSE:
                        onPPause();
                        break;
                    case KEY_PREVIEW:
                        onPreview();
                        break;
                    case KEY_NEXT:
                        onNext();
                        break;
                    case KEY_PREV:
                        onPrev();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // An exception from the mapping or a hook is printed here, so the event still reaches
            // the superclass.
            e.printStackTrace();
        }
        return super.OnKeyEvent(keyType, keyAction);
    }

    //---------------JacMediaSession

    @Override
    public final boolean OnCustomEvent(String eventId, ExtraData extraData) throws RemoteException {
        // Each command key is read with the type JacMediaController boxed it as, for example
        // seek_to as a long. Returns true unless an exception escapes, and nothing is caught in
        // this method.
        switch (eventId) {
            case JacMediaController.JAC_MEDIA_CMD_PLAY_ID:
                onPlayId(extraData.getInt("play_id"));
                break;
            case JacMediaController.JAC_MEDIA_CMD_SEEK_TO:
                onSeekTo(extraData.getLong("seek_to"));
                break;
            case JacMediaController.JAC_MEDIA_CMD_PLAY_URI:
                onPlayUri(extraData.getString("play_uri"));
                break;
            case JacMediaController.JAC_MEDIA_CMD_REPEAT:
                onRepeat(extraData.getInt("repeat"));
                break;
            case JacMediaController.JAC_MEDIA_CMD_FAVOR:
                onFavor(extraData.getBoolean("favor"));
                break;
            default:
                // Unknown commands are copied into a Bundle for onCustomAction; a non-Serializable
                // value makes the cast throw out of this method.
                Bundle bundle = new Bundle();
                Set<String> keys = extraData.getMap().keySet();
                for (String key : keys) {
                    bundle.putSerializable(key, (Serializable) extraData.get(key));
                }
                onCustomAction(eventId, bundle);

                // Cleared once onCustomAction returns, so the hook must not keep it.
                bundle.clear();
                bundle = null;
                break;
        }

        extraData.clear();
        extraData = null;

        return true;
    }

    /**
     * Only asks for or gives up focus; bActive changes when the manager answers through
     * OnKeyFocusChange. After release it just logs.
     */
    public final void setActive(boolean bActive) {
        if (eltenixManager != null) {
            if (bActive)
                eltenixManager.requestKeyFocus(asBinder());
            else
                eltenixManager.abandonKeyFocus(asBinder());
        } else {
            errorTransfer();
        }
    }

    public void onActive(boolean bActive) {
    }

    public final boolean isActive() {
        // Locked so a read from another thread sees the value OnKeyFocusChange last wrote.
        synchronized (ACTIVE_LOCK) {
            return bActive;
        }
    }

    //---------------callbacks
    public void onPlayUri(String uri) {
    }

    public void onPlayId(int id) {
    }

    public void onPlay() {
    }

    public void onPause() {
    }

    public void onPPause() {
    }

    public void onSeekTo(long time) {
    }

    public void onFastForward() {
    }

    public void onRewind() {
    }

    public void onNext() {
    }

    public void onPrev() {
    }

    public void onScan() {
    }

    public void onPreview() {
    }

    public void onRepeat(int repeat) {
    }

    public void onFavor(boolean bFavor) {
    }

    public void onCustomAction(String eventId, Bundle extra) {
    }

    //---------------commands
    public final void notifyPlayUri(String uri) {
        // Each notify method builds a fresh Bundle under the key
        // JacMediaController.handleMediaEvent reads, and clears it once notifyMediaEvent returns.
        Bundle bundle = new Bundle();
        bundle.putSerializable("play_uri", uri);
        eltenixManager.notifyMediaEvent(JacMediaController.JAC_MEDIA_EVENT_PLAY_URI, bundle);
        bundle.clear();
        bundle = null;
    }

    public final void notifyPlayId(int id, int total) {
        Bundle bundle = new Bundle();
        // The id goes under currentId, not play_id, because that is the key handleMediaEvent reads
        // for this event.
        bundle.putSerializable("currentId", id);
        bundle.putSerializable("total", total);
        eltenixManager.notifyMediaEvent(JacMediaController.JAC_MEDIA_EVENT_PLAY_ID, bundle);
        bundle.clear();
        bundle = null;
    }

    public final void notifyPlayState(int state) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("play_state", state);
        eltenixManager.notifyMediaEvent(JacMediaController.JAC_MEDIA_EVENT_PLAY_STATE, bundle);
        bundle.clear();
        bundle = null;
    }

    public final void notifyProgress(long progress, long duration) {
        Bundle bundle = new Bundle();
        // Boxed as Long so the controller's getLong reads them; Integer values would read as 0.
        bundle.putSerializable("progress", progress);
        bundle.putSerializable("duration", duration);
        eltenixManager.notifyMediaEvent(JacMediaController.JAC_MEDIA_EVENT_PROGRESS, bundle);
        bundle.clear();
        bundle = null;
    }

    public final void notifyRepeat(int repeat) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("repeat", repeat);
        eltenixManager.notifyMediaEvent(JacMediaController.JAC_MEDIA_EVENT_REPEAT, bundle);
        bundle.clear();
        bundle = null;
    }

    public final void notifyFavor(boolean bFavor) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("favor", bFavor);
        eltenixManager.notifyMediaEvent(JacMediaController.JAC_MEDIA_EVENT_FAVOR, bundle);
        bundle.clear();
        bundle = null;
    }

    public final void notifyId3(String title, String artist, String album, byte[] artWork) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("title", title);
        bundle.putSerializable("artist", artist);
        bundle.putSerializable("album", album);
        // Artwork uses putByteArray to match the getByteArray read on the controller side.
        bundle.putByteArray("artWork", artWork);
        eltenixManager.notifyMediaEvent(JacMediaController.JAC_MEDIA_EVENT_ID3, bundle);
        bundle.clear();
        bundle = null;
    }

    public final void notifyCustomEvent(String eventId, Bundle extra) {
        // Passes the caller's Bundle as is and does not clear it, so the caller keeps it;
        // JacMediaController routes an unknown eventId to onMediaEvent.
        eltenixManager.notifyMediaEvent(eventId, extra);
    }
}
