package com.welnetro.solo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.State;
import stubserver.StubServer;

/**
 * The other side of a 1v1 job: a second user logged in to the server with a token it issued, on the
 * 1v1 WebSocket (frames kept in order) and the 1v1 HTTP API.
 */
public final class Peer extends WebSocketClient {
    public final LinkedBlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
    private final StubServer server;
    private final int idx;
    private final String token;

    public Peer(StubServer server, int idx) throws Exception {
        this(server, idx, server.state.issueToken(server.state.users.get(idx)));
    }

    private Peer(StubServer server, int idx, String token) throws Exception {
        super(new URI("ws://127.0.0.1:" + server.wsPort() + "/solo/ws?userid=" + idx + "&token=" + token));
        this.server = server;
        this.idx = idx;
        this.token = token;
        if (!connectBlocking(10, TimeUnit.SECONDS)) throw new AssertionError("peer not connected");
    }

    /** The next frame with this sub code (others skipped), within 20 s; its payload parsed. */
    public JsonObject next(long subCode) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            JsonObject f = frames.poll(100, TimeUnit.MILLISECONDS);
            if (f != null && f.has("data") && f.getAsJsonObject("data").get("sub_code").getAsLong() == subCode) {
                return JsonParser.parseString(f.getAsJsonObject("data").get("data").getAsString()).getAsJsonObject();
            }
        }
        throw new AssertionError("no frame " + subCode + " within 20 s");
    }

    /** POSTs a form to the 1v1 API as this user; the answer's envelope. */
    public JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path
                + "?useridx=" + idx + "&token=" + token).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public State.User user() {
        return server.state.users.get(idx);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
        frames.add(JsonParser.parseString(message).getAsJsonObject());
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
