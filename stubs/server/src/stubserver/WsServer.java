// Replacement server for the app's backend, which can't be had: the WebSocket of the 1v1 module
// (com.welnetro.solo.net.soket.AppWebSocketClient), on Java-WebSocket. The client logs in by its
// connect URL (/solo/ws?userid=&token=&...): a handshake whose token is not the one the socket
// login issued to that user is refused; an accepted one is acknowledged with a code-1 frame. Frames
// are JSON {"code", "data": {"sub_code", "data": "<JSON text>"}}; code 2 (heartbeat) is answered,
// and IM (1001) and call (1002) frames are relayed to the user their payload names
// (toIdx / to_user_id), stamped with the sender's id.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WsServer extends WebSocketServer {
    private final State state;
    private final CountDownLatch started = new CountDownLatch(1);
    private final List<Handler> handlers = new ArrayList<>();

    /** One group's frames (a class of its own, joined in StubServer). */
    public interface Handler {
        /** A frame from user me (its JSON read, code its "code"); true when served. */
        boolean message(WebSocket conn, String me, int code, JsonObject msg) throws Exception;
    }

    void add(Handler h) {
        handlers.add(h);
    }

    public WsServer(State state, int port) throws InterruptedException {
        super(new InetSocketAddress("127.0.0.1", port));
        this.state = state;
        setReuseAddr(true);
        start();
        started.await(10, TimeUnit.SECONDS);
    }

    static Map<String, String> query(String resource) {
        Map<String, String> q = new HashMap<>();
        int mark = resource.indexOf('?');
        if (mark < 0) return q;
        for (String part : resource.substring(mark + 1).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) q.put(part.substring(0, eq), part.substring(eq + 1));
        }
        return q;
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
                                                                       ClientHandshake request) throws InvalidDataException {
        ServerHandshakeBuilder builder = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        Map<String, String> q = query(request.getResourceDescriptor());
        if (!request.getResourceDescriptor().startsWith("/solo/ws")
                || state.byToken(q.get("userid"), q.get("token")) == null) {
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "login refused");
        }
        return builder;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> q = query(handshake.getResourceDescriptor());
        conn.setAttachment(q.get("userid"));
        conn.send(frame(1, 1, "{\"ret\":1,\"user_id\":\"" + q.get("userid") + "\"}"));
    }

    static String frame(int code, long subCode, String data) {
        JsonObject inner = new JsonObject();
        inner.addProperty("sub_code", subCode);
        inner.addProperty("data", data);
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("data", inner);
        return HttpApi.GSON.toJson(o);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        String me = conn.getAttachment();
        JsonObject msg;
        try {
            msg = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        int code = msg.has("code") ? msg.get("code").getAsInt() : 0;
        try {
            for (Handler h : handlers) if (h.message(conn, me, code, msg)) return;
        } catch (Exception e) {
            return;
        }
        if (code == 1) {
            conn.send(frame(1, 1, "{\"ret\":1,\"user_id\":\"" + me + "\"}"));
            return;
        }
        if (code == 2) {
            conn.send("{\"code\":2}");
            return;
        }
        if ((code != 1001 && code != 1002) || !msg.has("data") || !msg.get("data").isJsonObject()) return;
        JsonObject data = msg.getAsJsonObject("data");
        JsonObject payload;
        try {
            payload = JsonParser.parseString(TcpServer.str(data, "data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String to;
        if (code == 1001) {
            payload.addProperty("fromIdx", me);
            to = TcpServer.str(payload, "toIdx");
        } else {
            payload.addProperty("from_user_id", me);
            to = TcpServer.str(payload, "to_user_id");
        }
        String out = frame(code, data.has("sub_code") ? data.get("sub_code").getAsLong() : 0, HttpApi.GSON.toJson(payload));
        for (WebSocket c : getConnections()) {
            if (to.equals(c.getAttachment())) c.send(out);
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        onMessage(conn, StandardCharsets.UTF_8.decode(message).toString());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown();
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
