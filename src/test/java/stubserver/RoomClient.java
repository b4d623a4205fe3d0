package stubserver;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A second user in a room for the tests, through the server side: a session of the server's TCP
 * side already logged in as that user, whose packets the test hands in and whose answers it reads.
 */
public class RoomClient {
    private final TcpServer.Session session;
    /** The packets the server sent this user (header included). */
    public final List<byte[]> received = new CopyOnWriteArrayList<>();

    public RoomClient(StubServer server, int userIdx) throws Exception {
        Socket near;
        try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            near = new Socket(InetAddress.getLoopbackAddress(), ss.getLocalPort());
            session = server.tcp.new Session(ss.accept());
        }
        session.user = server.state.users.get(userIdx);
        server.tcp.online.put(userIdx, session);
        Thread t = new Thread(() -> {
            try (DataInputStream in = new DataInputStream(near.getInputStream())) {
                while (true) {
                    byte[] head = new byte[16];
                    in.readFully(head);
                    byte[] p = new byte[ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt(0)];
                    System.arraycopy(head, 0, p, 0, 16);
                    in.readFully(p, 16, p.length - 16);
                    received.add(p);
                }
            } catch (Exception ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** Sends a video-room packet: the header, then the body. */
    public void send(int cmd, byte[] body) throws Exception {
        session.handle(cmd, RoomJobs.packet(cmd, body));
    }

    /** Enters a live room by its id (FullSessionPacket: own id, MD5 password, room id). */
    public void enter(int roomId) throws Exception {
        byte[] b = new byte[304];
        put(b, 0, String.valueOf(session.user.idx));
        put(b, 20, State.md5(session.user.pwd));
        put(b, 60, String.valueOf(roomId));
        send(RoomJobs.ENTER, b);
    }

    /** Sends a gift to a user in the room (ThirteenFieldPacket: gift @12, receiver @16, count @20). */
    public void gift(int index, int to, int count) throws Exception {
        send(RoomJobs.GIFT, ByteBuffer.allocate(52).order(ByteOrder.LITTLE_ENDIAN).putInt(12, index).putInt(16, to).putInt(20, count).array());
    }

    /** Sends the logged-in app of that user a voice-room packet with params[0] = p0 and no body. */
    public static void push(StubServer server, int userIdx, int cmd, int p0) {
        server.tcp.online.get(userIdx).sendJson(cmd, p0, null);
    }

    public static void put(byte[] dst, int at, String text) {
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(t, 0, dst, at, t.length);
    }

    /** The received packets of a command. */
    public List<byte[]> packets(int cmd) {
        List<byte[]> list = new java.util.ArrayList<>();
        for (byte[] p : received) if (ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN).getInt(4) == cmd) list.add(p);
        return list;
    }

    /** The text of the received packets of a command (their bodies as UTF-8), joined. */
    public String texts(int cmd) {
        StringBuilder sb = new StringBuilder();
        for (byte[] p : packets(cmd)) sb.append(new String(p, 16, p.length - 16, StandardCharsets.UTF_8)).append('\n');
        return sb.toString();
    }
}
