// Replacement server for the app's backend, which can't be had: its TCP side, the app's binary
// protocol as happy/socket/* writes it. Every packet starts with a 16-byte little-endian header
// (total length, command id, time, serial); the login (0x10246 → 0x10247) follows it with a
// 20-byte int block whose last int is the body length, then RSA; the voice-room commands
// (0xF0000..0xFFFFF) have a 56-byte header (the 16 bytes + 10 int params) and a UTF-8 JSON body.
// Served: login with token and AES keys, heartbeat, enter room (result, room info, seats, zlib
// user list, join notice), chat relayed to the room, gift (ack, broadcast, balance), leave.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TcpServer {
    static final int LOGIN = 0x10246, LOGIN_REPLY = 0x10247, HEARTBEAT = 0x11111111, HEARTBEAT_REPLY = 0x5555;
    static final int ENTER = 983041, ENTER_RESULT = 983042, CHAT = 983043, GIFT = 983044, USER_JOINED = 983045,
            HIDDEN_JOINED = 983046, USER_LIST = 983047, LEAVE = 983049, USER_LEFT = 983056, SEATS = 983059,
            CHAT_RESULT = 983062, BALANCE = 983064, RE_ENTER = 983065, CHARM = 983073, GIFT_SHOW = 983075,
            ROOM_INFO = 983107;

    private final State state;
    private final Crypto crypto;
    private final ServerSocket serverSocket;
    final Map<Integer, Session> online = new ConcurrentHashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    /** One group's commands (a class of its own, joined in StubServer). */
    public interface Handler {
        /** A packet outside the voice-room range (login and heartbeat aside); true when served. */
        default boolean packet(Session s, int cmd, byte[] packet) throws Exception {
            return false;
        }

        /** The reply to u's socket login, before it is sent: fields of this handler's state. */
        default void loginReply(State.User u, JsonObject reply) {
        }

        /** A user's socket login succeeded (its reply sent). */
        default void loggedIn(Session s) throws Exception {
        }

        /** A voice-room command (params and JSON body read); true when served. */
        default boolean command(Session s, int cmd, int[] params, JsonObject body) throws Exception {
            return false;
        }

        /** s's user has left room (leave, a new enter or a dropped connection); true when it told the room itself. */
        default boolean left(Session s, State.Room room) {
            return false;
        }
    }

    void add(Handler h) {
        handlers.add(h);
    }

    public TcpServer(State state, Crypto crypto, int port) throws IOException {
        this.state = state;
        this.crypto = crypto;
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "stubserver-tcp");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
        synchronized (sessions) {
            for (Session s : sessions) s.close();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Session s = new Session(serverSocket.accept());
                synchronized (sessions) {
                    sessions.add(s);
                }
                Thread t = new Thread(s::readLoop, "stubserver-tcp-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    class Session {
        final Socket socket;
        final OutputStream out;
        State.User user;
        int seq;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void readLoop() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    byte[] head = new byte[16];
                    in.readFully(head);
                    ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                    int length = h.getInt(0), cmd = h.getInt(4);
                    if (length < 16 || length >= 10 * 1024 * 1024) break;
                    byte[] packet = new byte[length];
                    System.arraycopy(head, 0, packet, 0, 16);
                    in.readFully(packet, 16, length - 16);
                    handle(cmd, packet);
                }
            } catch (Exception e) {
                // the connection ended (or sent a packet it can't frame)
            } finally {
                gone();
            }
        }

        synchronized void send(byte[] packet) {
            try {
                out.write(packet);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        /** A 56-byte-header packet: params then the JSON (or raw) body. */
        void sendNew(int cmd, int[] params, byte[] body) {
            ByteBuffer b = ByteBuffer.allocate(56 + body.length).order(ByteOrder.LITTLE_ENDIAN);
            b.putInt(56 + body.length).putInt(cmd).putInt(now()).putInt(seq++);
            for (int i = 0; i < 10; i++) b.putInt(params != null && i < params.length ? params[i] : 0);
            b.put(body);
            send(b.array());
        }

        void sendJson(int cmd, int p0, Object json) {
            sendNew(cmd, new int[]{p0}, json == null ? new byte[0] : HttpApi.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        void handle(int cmd, byte[] packet) throws Exception {
            if (cmd == HEARTBEAT) {
                send(ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                        .putInt(16).putInt(HEARTBEAT_REPLY).putInt(now()).putInt(1).array());
                return;
            }
            if (cmd == LOGIN) {
                login(packet);
                return;
            }
            if (cmd < 0xF0000 || cmd > 0xFFFFF) {
                for (Handler h : handlers) if (h.packet(this, cmd, packet)) return;
                return;
            }
            if (packet.length < 56 || user == null) return;
            ByteBuffer b = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
            int[] params = new int[10];
            for (int i = 0; i < 10; i++) params[i] = b.getInt(16 + i * 4);
            // a hand-drawn gift (983044 with p0 = 1) carries the JSON length in p1, the drawing after it
            int jsonLen = cmd == GIFT && params[0] == 1 ? Math.min(params[1], packet.length - 56) : packet.length - 56;
            String text = new String(packet, 56, jsonLen, StandardCharsets.UTF_8).replace("\0", "").trim();
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            for (Handler h : handlers) if (h.command(this, cmd, params, body)) return;
            switch (cmd) {
                case ENTER:
                case RE_ENTER: enter(params, body); break;
                case LEAVE: leave(true); break;
                case CHAT: chat(body); break;
                case GIFT: gift(body); break;
                default: break;
            }
        }

        private void login(byte[] packet) throws Exception {
            int bodyLen = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN).getInt(16 + 16);
            byte[] cipher = new byte[Math.min(bodyLen, packet.length - 36)];
            System.arraycopy(packet, 36, cipher, 0, cipher.length);
            JsonObject req = JsonParser.parseString(new String(crypto.rsaDecrypt(cipher), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            int type = req.has("AccountType") ? req.get("AccountType").getAsInt() : 0;
            State.User u = state.authenticate(type, str(req, "UserName"), str(req, "PassWord"), str(req, "OpenID"),
                    Crypto.unb64(str(req, "NickName")), str(req, "Sex"), str(req, "Pic"));
            JsonObject reply = new JsonObject();
            if (u == null) {
                reply.addProperty("ret", -1);
            } else {
                Session old = online.put(u.idx, this);
                if (old != null && old != this) old.close();
                user = u;
                // the account login (AccountType 0) is the app's 4 (NewLogin's AppStatus.loginFlag)
                u.loginType = type == 0 ? 4 : type;
                String token = state.issueToken(u);
                JsonObject all = new JsonObject();
                all.addProperty("AcctT", type);
                all.addProperty("AudioAnchor", state.roomOfAnchor(u.idx) != null ? 1 : 0);
                all.addProperty("id", String.valueOf(u.idx));
                all.addProperty("pwd", u.pwd);
                all.addProperty("Token", token);
                all.addProperty("isc", 0);
                all.addProperty("date", u.registerDate);
                all.addProperty("sex", u.sex);
                all.addProperty("AreaCode", state.areaCode);
                all.addProperty("age", u.age);
                all.addProperty("pic", u.head);
                all.addProperty("LoginCount", u.loginCount);
                reply.addProperty("ret", 0);
                reply.addProperty("Idx", String.valueOf(u.idx));
                reply.add("AllData", all);
                reply.addProperty("NickNameUtf8", Crypto.b64(u.nick));
                reply.addProperty("MiaoKey", HttpApi.GSON.toJson(webKeys()));
                reply.addProperty("GameArea", "");
                reply.addProperty("RegisterCoin", 0);
                for (Handler h : handlers) h.loginReply(u, reply);
                reply.addProperty("BigArea", 0);
                reply.addProperty("ShowPage", 0);
            }
            reply.addProperty("curLoginMask", str(req, "curLoginMask"));
            byte[] body = crypto.rsaEncrypt(HttpApi.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            ByteBuffer b = ByteBuffer.allocate(36 + body.length).order(ByteOrder.LITTLE_ENDIAN);
            b.putInt(36 + body.length).putInt(LOGIN_REPLY).putInt(now()).putInt(1);
            b.putInt(0).putInt(0).putInt(0).putInt(0).putInt(body.length);
            b.put(body);
            send(b.array());
            if (user != null) for (Handler h : handlers) h.loggedIn(this);
        }

        private JsonObject webKeys() {
            JsonArray keys = new JsonArray();
            for (State.AesKey k : state.aesKeys) keys.add(HttpApi.GSON.toJsonTree(k));
            JsonObject data = new JsonObject();
            data.add("AesKeys", keys);
            data.addProperty("JToken", State.randomText(24));
            JsonObject o = new JsonObject();
            o.addProperty("code", 1);
            o.add("data", data);
            o.addProperty("msg", "ok");
            return o;
        }

        /** p1 = room id, p2 = anchor id; body pwd = the user's stored MD5 password. */
        private void enter(int[] params, JsonObject body) {
            State.Room room;
            synchronized (state) {
                room = state.rooms.get(params[1]);
                if (room == null) room = state.roomOfAnchor(params[2]);
                if (room == null) room = state.roomOfAnchor(intOf(body, "zbidx"));
            }
            if (room == null) {
                sendJson(ENTER_RESULT, -8, null);
                return;
            }
            if (!State.md5(user.pwd).equalsIgnoreCase(str(body, "pwd"))) {
                sendJson(ENTER_RESULT, -1, null);
                return;
            }
            leave(false);
            boolean hidden = "1".equals(str(body, "hide"));
            List<JsonObject> everyone = new ArrayList<>();
            List<JsonObject> seated = new ArrayList<>();
            synchronized (state) {
                room.inside.put(user.idx, hidden);
                user.looked.remove(room.roomid);
                user.looked.add(room.roomid);
                for (Map.Entry<Integer, Boolean> e : room.inside.entrySet()) {
                    JsonObject info = userInfo(state.users.get(e.getKey()), room, e.getValue());
                    everyone.add(info);
                    if (room.seats.containsKey(e.getKey())) seated.add(info);
                }
            }
            sendJson(ENTER_RESULT, 1, null);
            sendJson(ROOM_INFO, 0, roomInfo(room)); // before the seats, which the app counts from the room info
            JsonObject seats = new JsonObject();
            seats.addProperty("nsdk", 0);
            seats.addProperty("firstuser", 0);
            seats.add("data", HttpApi.GSON.toJsonTree(seated));
            sendJson(SEATS, 0, seats);
            JsonObject list = new JsonObject();
            list.add("data", HttpApi.GSON.toJsonTree(everyone));
            list.addProperty("nCash", user.cash);
            list.addProperty("onlinenum", everyone.size());
            sendNew(USER_LIST, null, Crypto.zlib(HttpApi.GSON.toJson(list).getBytes(StandardCharsets.UTF_8)));
            if (hidden) {
                toRoom(room, HIDDEN_JOINED, 0, new JsonObject(), user.idx);
            } else {
                JsonObject joined = new JsonObject();
                JsonArray one = new JsonArray();
                one.add(userInfo(user, room, false));
                joined.add("data", one);
                toRoom(room, USER_JOINED, 0, joined, user.idx);
            }
        }

        private JsonObject roomInfo(State.Room room) {
            JsonObject o = new JsonObject();
            o.addProperty("type", room.roomtype);
            o.addProperty("mikenum", room.mikenum);
            o.addProperty("channel", String.valueOf(room.roomid));
            o.addProperty("bgimgurl", room.background);
            o.addProperty("coverimgurl", room.cover);
            o.addProperty("mode", 1);
            o.addProperty("title", room.title);
            o.addProperty("notice", room.notice);
            o.addProperty("idx", room.anchor);
            o.addProperty("roomlabel", room.labelId);
            o.addProperty("bgimgid", room.backgroundId);
            o.addProperty("permission", room.permission);
            o.addProperty("pktime", 0);
            o.addProperty("pkstate", 0);
            JsonArray locks = new JsonArray();
            synchronized (state) {
                for (Map.Entry<Integer, Integer> e : room.locks.entrySet()) {
                    JsonObject lock = new JsonObject();
                    lock.addProperty("pos", e.getKey());
                    lock.addProperty("status", e.getValue());
                    locks.add(lock);
                }
            }
            o.add("lockinfo", locks);
            return o;
        }

        /**
         * The leave command (which the leaver is told of too), a new enter or a dropped connection:
         * out of the room, the others told.
         */
        void leave(boolean tellSelf) {
            State.Room room;
            synchronized (state) {
                room = user == null ? null : state.roomOf(user.idx);
                if (room == null) return;
                room.inside.remove(user.idx);
                room.seats.remove(user.idx);
            }
            for (Handler h : handlers) if (h.left(this, room)) return;
            JsonObject left = new JsonObject();
            left.addProperty("idx", user.idx);
            toRoom(room, USER_LEFT, 0, left, user.idx);
            if (tellSelf) sendJson(USER_LEFT, 0, left);
        }

        /** Relayed to the room (a private line only to its two ends), names and levels from the state. */
        private void chat(JsonObject body) {
            State.Room room = state.roomOf(user.idx);
            if (room == null) return;
            String content = Crypto.unb64(str(body, "content"));
            if (content.trim().isEmpty()) {
                JsonObject r = new JsonObject();
                r.addProperty("idx", user.idx);
                r.addProperty("sText", "Empty message not sent");
                sendJson(CHAT_RESULT, 0, r);
                return;
            }
            int to = intOf(body, "tid");
            State.User target = state.users.get(to);
            boolean targetInside;
            synchronized (state) {
                targetInside = room.inside.containsKey(to);
            }
            JsonObject msg = new JsonObject();
            msg.addProperty("fid", String.valueOf(user.idx));
            msg.addProperty("fname", Crypto.b64(user.nick));
            msg.addProperty("fhead", user.head);
            msg.addProperty("tid", String.valueOf(target == null ? 0 : to));
            msg.addProperty("tname", Crypto.b64(target == null ? "" : target.nick));
            msg.addProperty("content", Crypto.b64(content));
            msg.addProperty("txcolor", str(body, "txcolor"));
            msg.addProperty("flevel", user.level);
            msg.addProperty("fmoblevel", user.level);
            msg.addProperty("fMobLevel", user.level);
            msg.addProperty("ishide", str(body, "ishide"));
            msg.addProperty("fChatBubble", user.chatbubble);
            boolean isPrivate = "1".equals(str(body, "isprivate")) && target != null;
            msg.addProperty("isprivate", isPrivate ? "1" : "0");
            if (isPrivate) {
                sendJson(CHAT, 0, msg);
                Session other = online.get(to);
                if (other != null && other != this && targetInside) other.sendJson(CHAT, 0, msg);
            } else {
                toRoom(room, CHAT, 0, msg, 0);
            }
        }

        /**
         * Ack to the sender (1, or -1 when the balance is short, -2 unknown gift, -3 no such
         * receiver in the room), then the show to the room, the new balance to the sender and the
         * receiver's charm to the room.
         */
        private void gift(JsonObject body) {
            State.Room room = state.roomOf(user.idx);
            int to = intOf(body, "tidx"), count = intOf(body, "itemnum");
            long cash;
            boolean hidden;
            State.User target;
            State.Gift g;
            synchronized (state) {
                g = state.gifts.get(intOf(body, "itemidx"));
                target = state.users.get(to);
                int result;
                if (room == null || target == null || (!room.inside.containsKey(to) && room.anchor != to)) result = -3;
                else if (g == null || count <= 0) result = -2;
                else if (!state.pay(user, target, g.price * count)) result = -1;
                else result = 1;
                if (result != 1) {
                    sendJson(GIFT, result, null);
                    return;
                }
                cash = user.cash;
                room.gifts.merge(user.idx, g.price * count, Long::sum);
                state.giftsReceived.computeIfAbsent(g.index, k -> new HashMap<>()).merge(to, (long) count, Long::sum);
                hidden = Boolean.TRUE.equals(room.inside.get(user.idx));
            }
            sendJson(GIFT, 1, null);
            JsonObject show = new JsonObject();
            show.addProperty("itemidx", g.index);
            show.addProperty("itemnum", count);
            show.addProperty("roomName", Crypto.b64(room.title));
            show.addProperty("nShowType", intOf(body, "nShowType"));
            show.addProperty("nFIdx", user.idx);
            show.addProperty("szFHead", user.head);
            show.addProperty("nFUserLevel", user.level);
            show.addProperty("nFMobLevel", user.level);
            show.addProperty("nTIdx", to);
            show.addProperty("nTUserLevel", target.level);
            show.addProperty("szTHead", target.head);
            show.addProperty("nHide", hidden ? 1 : 0);
            show.addProperty("FUserName", Crypto.b64(user.nick));
            show.addProperty("TUserName", Crypto.b64(target.nick));
            show.addProperty("zbidx", room.anchor);
            show.addProperty("anchorIdx", room.anchor);
            toRoom(room, GIFT_SHOW, 0, show, 0);
            JsonObject balance = new JsonObject();
            balance.addProperty("nType", 1);
            balance.addProperty("n64Cash", cash);
            sendJson(BALANCE, 0, balance);
            JsonObject charm = new JsonObject();
            charm.addProperty("nidx", to);
            charm.addProperty("AllLove", target.charm);
            charm.addProperty("TodayLove", target.charm);
            charm.addProperty("addLove", g.price * count);
            toRoom(room, CHARM, 0, charm, 0);
        }

        private void gone() {
            try {
                leave(false);
            } catch (Exception ignored) {
            }
            if (user != null) online.remove(user.idx, this);
            synchronized (sessions) {
                sessions.remove(this);
            }
            close();
        }
    }

    /** Whether a user manages a room (LiveJobs keeps the voice rooms' managers). */
    static java.util.function.BiPredicate<State.Room, Integer> manager = (room, user) -> false;

    /** UserInfo JSON as the app reads it (happy.entity.UserInfo(JSONObject)); leader 105 the owner, 50 a manager. */
    static JsonObject userInfo(State.User u, State.Room room, boolean hidden) {
        JsonObject o = new JsonObject();
        o.addProperty("idx", String.valueOf(u.idx));
        o.addProperty("nNameut8", Crypto.b64(u.nick));
        o.addProperty("nCityutf8", Crypto.b64(u.city));
        o.addProperty("szHead", u.head);
        o.addProperty("leader", room.anchor == u.idx ? 105 : manager.test(room, u.idx) ? 50 : 0);
        o.addProperty("hide", hidden ? 1 : 0);
        o.addProperty("nLevel", u.level);
        o.addProperty("nMobLevel", u.level);
        o.addProperty("nPos", room.seats.getOrDefault(u.idx, -1));
        o.addProperty("consume", "0");
        o.addProperty("CarId", u.car);
        o.addProperty("AvatarFrameId", u.avatarframe);
        return o;
    }

    /** To everyone in the room but except (0: everyone). */
    void toRoom(State.Room room, int cmd, int p0, JsonObject json, int except) {
        List<Integer> ids;
        synchronized (state) {
            ids = new ArrayList<>(room.inside.keySet());
        }
        for (int id : ids) {
            Session s = online.get(id);
            if (id != except && s != null) s.sendJson(cmd, p0, json);
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int intOf(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
