/*
 * Tests EltenixManager in two setups. In the first, it runs against the service registered by
 * EltenixServiceContext and checks page registration and launch, audio queries and key simulation.
 * In the second, it runs against a proxy whose every call throws RemoteException and checks the
 * fixed value each method falls back to.
 */
package com.eltenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.RemoteException;

import com.eltenix.common.ExtraData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class EltenixServerTest {

    @Test
    public void callsReachTheServiceThroughTheRegisteredManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EltenixServiceContext context = new EltenixServiceContext(app);
        // Runs the work posted to the main looper, so the service has started before the manager
        // is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        EltenixManager manager = (EltenixManager) context.getSystemService(EltenixServer.JAC_SERVICE);

        assertEquals(EltenixManagerService.VERSION, manager.getVersion());
        // A page name is registered to a package and activity class. requestPage then starts that
        // activity with the given flags, and the ExtraData entries arrive as intent extras, so
        // track 4 is read back as an int.
        assertTrue(manager.registerPage("music", "com.example.music", "com.example.music.Main"));
        assertTrue(manager.requestPage("music", Intent.FLAG_ACTIVITY_NEW_TASK, new ExtraData().put("track", 4)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.music.Main", started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("track", 0));
        // The overload that takes an Intent starts that intent for the registered page.
        assertTrue("a plain intent", manager.requestPage("music",
                new Intent().setClassName("com.example.music", "com.example.music.Main")));
        assertEquals("com.example.music.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A page name that was never registered returns false and starts nothing.
        assertFalse("an unknown page", manager.requestPage("radio"));
        assertTrue(manager.getAudioInterface() != null);
        // The music stream is expected to report a maximum volume of 40.
        assertEquals(40, manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        assertFalse("no holder of key focus", manager.simulateKey(5));
    }

    @Test
    public void failuresFallBackToFixedValues() {
        // A dynamic proxy implements IEltenixManager so that every method throws RemoteException,
        // as a dead binder would.
        IEltenixManager down = (IEltenixManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IEltenixManager.class}, (proxy, method, args) -> {
                    throw new RemoteException("service down");
                });
        EltenixManager manager = new EltenixManager(RuntimeEnvironment.getApplication(), down);
        assertFalse(manager.sendKeyEvent(1, 2));
        assertFalse(manager.handleGlobalKey(1, 2));
        assertFalse(manager.requestPage("music"));
        assertFalse(manager.requestPage("music", (Intent) null));
        assertFalse(manager.sendMediaEvent("event", null));
        // setMute is the one boolean call here that reports true when the remote call fails.
        assertTrue("setMute reports true on failure", manager.setMute(true));
        // Volume queries fall back to -1, and the stream type falls back to STREAM_MUSIC.
        assertEquals(-1, manager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(-1, manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        assertEquals(AudioManager.STREAM_MUSIC, manager.getStreamType());
        assertNull(manager.getAudioInterface());
        try {
            // getVersion does not catch the failure, so the test passes only when it throws.
            manager.getVersion();
            throw new AssertionError("getVersion lets the failure through");
        } catch (Exception expected) {
        }
    }
}
