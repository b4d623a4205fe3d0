/*
 * Tests the app's WebSocket client against a loopback ServerSocket that plays the server side of
 * the handshake. Each test binds the server, starts a daemon thread running acceptUpgrade, then
 * calls connect on the client from getSocketClient. The first test waits on a listener latch for
 * the login report. The second makes a first connect fail, connects again, drops the accepted
 * socket and waits for a second upgrade. tearDown releases the client and closes both sockets
 * after each test.
 */
package com.welnetro.solo.net.soket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import happy.ui.SocketLoginNotifier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The Start screen's gate: once the 1v1 WebSocket opens (the login travels in its url), the app's
 * client reports the login to its listeners and isLoginSuccess() turns true.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppWebSocketClientTest {

    /**
     * Loopback listener the client connects to; port 0 lets the OS pick a free port, read back
     * through getLocalPort for the ws url.
     */
    private ServerSocket server;
    /** Held, so that a GC does not close the upgraded connection (and the client's flags with it) mid-test. */
    private volatile Socket accepted;

    @After
    public void tearDown() throws Exception {
        AppWebSocketClient.getSocketClient().onRelease();
        // accepted stays null if no upgrade was ever accepted, and server stays null if a test
        // failed before binding, hence both checks.
        if (accepted != null) accepted.close();
        if (server != null) server.close();
    }

    @Test
    public void openSocketCountsAsLoggedIn() throws Exception {
        // Backlog of 1 and loopback only: just the client under test is expected to connect.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptUpgrade);
        // Daemon, so a blocked accept() cannot keep the JVM alive if the client never connects.
        accept.setDaemon(true);
        accept.start();

        AppWebSocketClient client = AppWebSocketClient.getSocketClient();
        // onLoginSuccess counts this down on whatever thread the client reports on; the test
        // blocks on it for up to 10 seconds instead of polling.
        CountDownLatch loggedIn = new CountDownLatch(1);
        client.addListener(new SocketLoginNotifier.Listener() {
            @Override
            public void onLoginSuccess() {
                loggedIn.countDown();
            }

            // A timeout is not expected here; it would show up as the latch never reaching zero.
            @Override
            public void onConnectTimeout() {
            }

            @Override
            public void onLoginTimeout() {
            }
        });
        // False before connect, so the later true proves the open socket set it.
        assertFalse(client.isLoginSuccess());

        // The path is arbitrary: acceptUpgrade ignores the request line and answers any request
        // that carries a key header.
        client.connect("ws://127.0.0.1:" + server.getLocalPort() + "/solo/ws");

        assertTrue(loggedIn.await(10, TimeUnit.SECONDS));
        assertTrue(client.isConnected());
        assertTrue(client.isLoginSuccess());
    }

    @Test
    public void dropAfterConnectingAgainIsReconnected() throws Exception {
        // A refused first connect leaves a reconnect loop pending when the user connects again.
        ServerSocket refused = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // The port is read and then freed, so a connect to it is refused because nothing listens
        // there.
        int deadPort = refused.getLocalPort();
        refused.close();
        AppWebSocketClient client = AppWebSocketClient.getSocketClient();
        client.connect("ws://127.0.0.1:" + deadPort + "/solo/ws");
        // Real time for the client's network thread to fail, then the paused main looper runs
        // whatever was queued meanwhile.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();

        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Two upgrades are expected: the second connect, then the reconnect after the drop; each
        // acceptUpgrade call replaces accepted.
        CountDownLatch upgrades = new CountDownLatch(2);
        Thread accept = new Thread(() -> {
            for (int i = 0; i < 2; i++) {
                acceptUpgrade();
                upgrades.countDown();
            }
        });
        accept.setDaemon(true);
        accept.start();
        client.connect("ws://127.0.0.1:" + server.getLocalPort() + "/solo/ws");
        // Polls up to 100 × 100 ms, so about 10 seconds.
        for (int i = 0; i < 100 && !client.isConnected(); i++) Thread.sleep(100);
        assertTrue(client.isConnected());

        // The connection drops; the client must connect again after its reconnect delay.
        accepted.close();
        // Each round sleeps 100 ms of real time and moves the paused main looper 1 s ahead, so a
        // posted reconnect delay comes due; at most 100 rounds.
        for (int i = 0; i < 100 && upgrades.getCount() > 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // A zero wait only reads the count: true only if both upgrades already happened.
        assertTrue(upgrades.await(0, TimeUnit.SECONDS));
    }

    /** Answers one WebSocket upgrade (RFC 6455 handshake) and keeps the connection open. */
    private void acceptUpgrade() {
        try {
            // Writing the field here means that after the second accept it holds the reconnected
            // socket, the one tearDown closes.
            Socket socket = accepted = server.accept();
            // ISO-8859-1 maps each byte to one char, so header bytes pass through unchanged.
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String key = null;
            // Headers end at the first empty line; the name is matched case-insensitively and
            // substring(18) skips the 18 characters of "sec-websocket-key:".
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
            // The accept value is Base64 of SHA-1 over the key plus the fixed GUID from RFC 6455;
            // a client following the RFC rejects a mismatched value.
            byte[] sha1 = MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1));
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(sha1) + "\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            // The method returns without reading frames or closing, so the connection stays open;
            // any exception, such as accept failing once server is closed, ends the thread
            // silently.
            out.flush();
        } catch (Exception ignored) {
        }
    }
}
