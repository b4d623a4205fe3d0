package happy.ui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import stubserver.StubServer;

/**
 * The other side of a voice-room job: a second user on the server's socket, logged in as the app
 * logs in (RSA with the asset "sun"), sending voice-room commands (56-byte header, JSON body) and
 * keeping the JSON of those it receives, in order.
 */
final class RoomPeer implements AutoCloseable {
    final LinkedBlockingQueue<Object[]> received = new LinkedBlockingQueue<>();
    private final Socket socket;
    private final OutputStream out;

    RoomPeer(StubServer server, String account, String password) throws Exception {
        socket = new Socket("127.0.0.1", server.tcpPort());
        out = socket.getOutputStream();
        JsonObject login = new JsonObject();
        login.addProperty("AccountType", 0);
        login.addProperty("UserName", account);
        login.addProperty("PassWord", md5(password));
        byte[] body = rsa(login.toString().getBytes(StandardCharsets.UTF_8));
        ByteBuffer b = ByteBuffer.allocate(36 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(36 + body.length).putInt(0x10246).putInt(0).putInt(1).putInt(0).putInt(0).putInt(0).putInt(0).putInt(body.length).put(body);
        out.write(b.array());
        Thread t = new Thread(this::read, "room-peer");
        t.setDaemon(true);
        t.start();
        next(0x10247);
    }

    /** A voice-room command: params, then the JSON. */
    void send(int cmd, JsonObject json, int... params) throws Exception {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(56 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(56 + body.length).putInt(cmd).putInt(0).putInt(0);
        for (int i = 0; i < 10; i++) b.putInt(i < params.length ? params[i] : 0);
        out.write(b.put(body).array());
    }

    /** Enters a voice room as the app does (p1 room, p2 anchor, the MD5 password). */
    void enter(int roomId, int anchor, String password) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("pwd", md5(password));
        send(983041, body, 0, roomId, anchor);
        next(983107);
    }

    /** The JSON of the next packet of cmd (others skipped), within 20 s. */
    JsonObject next(int cmd) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            Object[] p = received.poll(200, TimeUnit.MILLISECONDS);
            if (p != null && (int) p[0] == cmd) return (JsonObject) p[1];
        }
        throw new AssertionError("no packet " + cmd);
    }

    private void read() {
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            while (true) {
                byte[] head = new byte[16];
                in.readFully(head);
                ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                byte[] rest = new byte[h.getInt(0) - 16];
                in.readFully(rest);
                int cmd = h.getInt(4);
                JsonObject json = new JsonObject();
                if (rest.length > 40) {
                    String text = new String(rest, 40, rest.length - 40, StandardCharsets.UTF_8).trim();
                    if (text.startsWith("{")) json = JsonParser.parseString(text).getAsJsonObject();
                }
                received.add(new Object[]{cmd, json});
            }
        } catch (Exception e) {
            // closed
        }
    }

    private static byte[] rsa(byte[] data) throws Exception {
        String pem = new String(Files.readAllBytes(Paths.get("src/main/assets/sun")), StandardCharsets.US_ASCII)
                .replaceAll("-----[A-Z ]+-----|\\s", "");
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pem)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += 245) out.write(cipher.doFinal(data, off, Math.min(245, data.length - off)));
        return out.toByteArray();
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    @Override
    public void close() throws Exception {
        socket.close();
    }
}
