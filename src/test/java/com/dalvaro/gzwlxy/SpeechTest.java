/*
 * Checks real-time speech recognition and the push WebSocket client against a local SpeechServer
 * on a free port. setUp starts the server and points WebSocketManager.baseUrl at it; tearDown
 * stops it. The recognition tests grant RECORD_AUDIO, start the main page and call RtasrPlugin
 * directly with a capture, while the push test attaches a listener to WebSocketUtils and checks
 * connect and release.
 */
package com.dalvaro.gzwlxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.bi.mobile.plugins.iFlytek.rtasr.WebSocketManager;
import com.dalvaro.server.SpeechServer;

import org.apache.cordova.Bridge;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live speech to text: the microphone's audio goes to the speech service and its words reach the page. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    private SpeechServer speech;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        speech = new SpeechServer(0).start();
        // The static URL is set before any test starts recognition, so connections go to the local
        // server.
        WebSocketManager.baseUrl = speech.url();
    }

    @After
    public void tearDown() throws Exception {
        speech.stop();
    }

    @Test
    public void transcriptOfTheRecordedAudioReachesThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = AppHost.startMain();
        AppHost.waitForPage(main);
        Bridge.Capture capture = new Bridge.Capture(Bridge.appView(main));
        // The arguments are a one-element array holding an empty JSON object as a string.
        Bridge.appView(main).getPluginManager().getPlugin("RtasrPlugin").execute("rtasrStart",
                new JSONArray().put(new JSONObject().toString()), capture);
        PluginResult words = AppHost.waitFor(() -> capture.last());
        assertEquals(PluginResult.Status.OK.ordinal(), words.getStatus());
        // The callback stays open so more recognized words can follow the first result.
        assertTrue(words.getKeepCallback());
        // The transcript's text is also the assertion message, so a failure shows what arrived.
        assertTrue(capture.value().toString(), capture.value().toString().startsWith("静音"));

        // Closing with the same capture ends the session started above.
        Bridge.appView(main).getPluginManager().getPlugin("RtasrPlugin").execute("rtasrClose",
                new JSONArray().put(new JSONObject().toString()), capture);
    }

    @Test
    public void speechServiceOutOfReachIsAnsweredToThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The server is stopped before recognition starts, so connecting fails and the page gets
        // the fixed failure text.
        speech.stop();
        MainActivity main = AppHost.startMain();
        AppHost.waitForPage(main);
        Bridge.Capture capture = new Bridge.Capture(Bridge.appView(main));
        Bridge.appView(main).getPluginManager().getPlugin("RtasrPlugin").execute("rtasrStart",
                new JSONArray().put(new JSONObject().toString()), capture);
        AppHost.waitFor(() -> capture.last());
        assertEquals("连接失败", capture.value());
    }

    @Test
    public void pushClientHandsOnTheServersMessages() throws Exception {
        // A copy-on-write list is used because the listener may be called from the socket's thread
        // while the test reads it.
        java.util.List<String> messages = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.rensatia.websocket.WebSocketUtils.INSTANCE.setWebSocketClientListener(messages::add);
        com.rensatia.websocket.WebSocketUtils.INSTANCE.init();
        com.rensatia.websocket.WebSocketUtils.INSTANCE.connect(speech.url());
        // Waits for the first pushed message; its action must be "started".
        String first = AppHost.waitFor(() -> messages.isEmpty() ? null : messages.get(0));
        assertEquals("started", new JSONObject(first).getString("action"));
        com.rensatia.websocket.WebSocketUtils.INSTANCE.release();
        // released while the next connection is still opening: it does not open
        messages.clear();
        com.rensatia.websocket.WebSocketUtils.INSTANCE.connect(speech.url());
        // release right after connect, before the connection has opened.
        com.rensatia.websocket.WebSocketUtils.INSTANCE.release();
        // The pause gives a late connection time to deliver a message, so the empty check below
        // means it never opened.
        Thread.sleep(500);
        assertTrue(messages.isEmpty());
    }
}
