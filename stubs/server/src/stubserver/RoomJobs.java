// Replacement server for the app's backend, which can't be had: the jobs inside a room.
// Live video rooms (seed key "roomJobs": a home tab of their own, each room's PrivateType 10 and
// play URL, a password where set, admins) and their binary protocol as happy/socket/
// RoomMessageHandler writes and reads it: a 16-byte header, then fixed little-endian structs, XML
// or JSON. Served: enter (582: result, room info XML, zlib user list XML, own balance, fans club
// place, the anchor's placed sticker kept by LiveJobs; the others told 576), leave (549 -> 581), chat (4665) relayed to the room, horn/barrage
// (34669351, for the horn's price), gift (1057537, the big one 1057545: ack, the show 2228244, the
// new balance and the coin refresh 17928772, as after each charge), red packets (sent as 34669320: taken, shown 34669320, rained
// 34669203, grabbed 34669204, results 34669205), fans club join (34669346), kick and forbid by the anchor or an
// admin (0x80000275, 1573/1574), PK between two live anchors (invite 35754617 relayed, answer 35754633 ->
// reply 35754777 to both rooms, scores from gifts 35754753, punish phase 35754754 with the winner's first-win bonus 35754755, end 35754756), the bag's
// gifts (34669361, paid from the user's bag, its new count 0xF01011) and the message gift (1651746 ->
// shown 2110499), the golden treasure box (the user's boxes in the own balance, earned by gifts in the gift's
// ack, opened with 2228759 -> 2229015 for the seed's prize, its openers' top list page), the little hearts (a
// like 34669353 or a chat heart 38797572 for the anchor: the user's hearts for him, 38797571, also on entering).
// HTTP: the room's event banners (their pictures and pages), the anchor panel's activity and contribution rank, the guard list, the red packet's limits,
// user reports, who may be invited to a PK, the gifts' effect files, the user's bag, the lucky bag's draw.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoomJobs implements TcpServer.Handler, HttpApi.Handler {
    public static final int ENTER = 582, ENTER_GUEST = 150995526, ENTER_RESULT = 0x80000220, LEAVE = 549, USER_ENTERED = 576,
            USER_LEFT = 581, USER_LIST = 641, ROOM_INFO = 0x100281, SELF_INFO = 0x10102159, CHAT = 4665,
            GIFT = 1057537, BIG_GIFT = 1057545, GIFT_SHOW = 2228244, BARRAGE = 34669351, KICK = 0x80000275, KICK_BAN = 135274837,
            FORBID = 1573, UNFORBID = 1574, FORBIDDEN = 536872485, UNFORBIDDEN = 536872486, FANS_JOIN = 34669346,
            FANS_INFO = 34669348, BARRAGE_RESULT = 34669352, RED_REPLY = 34669320, RED_RAIN = 34669203, RED_GRAB = 34669204,
            RED_RESULTS = 34669205, PK_INVITE = 35754617, PK_ANSWER = 35754633, PK_REPLY = 35754777, PK_CASH = 35754753, PK_STATE = 35754754, PK_FIRST_WIN = 35754755, PK_END = 35754756,
            BAG_GIFT = 34669361, BAG_CHANGE = 0xF01011, MESSAGE_GIFT = 1651746, MESSAGE_SHOW = 2110499,
            CASH_REFRESH = 17928772, BOX_OPEN = 2228759, BOX_RESULT = 2229015,
            LIKE = 34669353, CHAT_HEART = 38797572, HEARTS = 38797571, VOICE_KICK = 983092, VOICE_KICK_BLACK = 983093, VOICE_FORBID = 983094, VOICE_UNFORBID = 983095;

    private final StubServer server;
    private final State state;
    private final TcpServer tcp;
    /** anchor → (giver → crystals given), for the room's contribution rank */
    final Map<Integer, Map<Integer, Long>> givers = new HashMap<>();
    /** room → (user → kicked until, ms) */
    final Map<Integer, Map<Integer, Long>> kicked = new HashMap<>();
    /** room → users whose chat is forbidden */
    final Map<Integer, Set<Integer>> silenced = new HashMap<>();
    /** anchor → fans club members */
    final Map<Integer, Set<Integer>> fans = new HashMap<>();
    /** reports: reporter, reported, reason */
    public final List<String[]> reports = new ArrayList<>();
    /** red packets by index: sender, anchor, crystals left, shares left, grabber → crystals */
    static final class Red {
        int index, sender, anchor, roomid;
        long left, shares;
        final Map<Integer, Long> grabs = new LinkedHashMap<>();
    }

    final Map<Integer, Red> reds = new HashMap<>();
    /** PK: invited anchor → inviter; anchor → its running PK (both sides) */
    final Map<Integer, Integer> invites = new HashMap<>();
    final Map<Integer, Pk> pks = new HashMap<>();
    /** the PK's two phases in seconds (the app counts 420 and 180 down itself) */
    public volatile int pkSeconds, punishSeconds;
    static final class Pk {
        int from, to;
        long fromCash, toCash;
    }
    /** anchor → PKs won; anchor → the day (epoch day) of his last first-win bonus */
    final Map<Integer, Integer> pkWins = new HashMap<>();
    final Map<Integer, Long> firstWinDay = new HashMap<>();
    /** user → the bag's gifts (PackageGiftInfo: itemidx, iid, num, exptmspan, type) */
    public final Map<Integer, List<JsonObject>> bags = new HashMap<>();
    /** user → lucky bags drawn so far (the seed's draws take turns by this count) */
    public final Map<Integer, Integer> luckyDrawn = new HashMap<>();
    /** user → his golden treasure boxes; user → the gold his boxes gave him */
    final Map<Integer, Long> boxes = new HashMap<>(), boxGold = new LinkedHashMap<>();
    /** user → (anchor → the little hearts he gave him) */
    final Map<Integer, Map<Integer, Long>> hearts = new HashMap<>();
    /** room → its admins besides the anchor */
    final Map<Integer, Set<Integer>> admins = new HashMap<>();

    RoomJobs(StubServer server) {
        this.server = server;
        state = server.state;
        tcp = server.tcp;
        JsonObject seed = state.seed.getAsJsonObject("roomJobs");
        state.tabs.add(seed.get("liveTab"));
        for (JsonElement e : seed.getAsJsonArray("liveRooms")) {
            JsonObject o = e.getAsJsonObject();
            State.Room r = new State.Room();
            r.roomid = o.get("roomid").getAsInt();
            r.anchor = o.get("anchor").getAsInt();
            r.tab = seed.getAsJsonObject("liveTab").get("type").getAsInt();
            r.title = o.get("title").getAsString();
            r.notice = o.get("notice").getAsString();
            r.label = o.get("label").getAsString();
            r.playUrl = o.get("playUrl").getAsString();
            r.pwd = o.has("pwd") ? o.get("pwd").getAsString() : "";
            r.privateType = 10;
            r.platid = o.has("platid") ? o.get("platid").getAsInt() : 0;
            state.rooms.put(r.roomid, r);
            Set<Integer> a = new HashSet<>();
            if (o.has("admins")) for (JsonElement id : o.getAsJsonArray("admins")) a.add(id.getAsInt());
            admins.put(r.roomid, a);
        }
        pkSeconds = seed.get("pkSeconds").getAsInt();
        punishSeconds = seed.get("punishSeconds").getAsInt();
        // the red packet (its own send dialog) and the fans club's gift (guard type 4)
        for (JsonElement e : seed.getAsJsonArray("gifts")) {
            JsonObject o = e.getAsJsonObject();
            State.Gift g = new State.Gift();
            g.index = o.get("index").getAsInt();
            g.name = o.get("name").getAsString();
            g.price = o.get("price").getAsLong();
            g.unit = o.get("unit").getAsString();
            g.type = "0";
            g.sort = o.get("sort").getAsInt();
            g.guardType = o.get("guardType").getAsInt();
            state.gifts.put(g.index, g);
        }
        for (JsonElement e : seed.getAsJsonArray("bags")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            // the seed gives how long a bag gift lasts; the app is told when it ends (seconds since the epoch)
            o.addProperty("exptmspan", System.currentTimeMillis() / 1000 + o.get("exptmspan").getAsLong());
            bags.computeIfAbsent(o.remove("user").getAsInt(), k -> new ArrayList<>()).add(o);
        }
        for (JsonElement e : seed.getAsJsonArray("hearts")) {
            JsonObject o = e.getAsJsonObject();
            hearts.computeIfAbsent(o.get("user").getAsInt(), k -> new HashMap<>()).put(o.get("anchor").getAsInt(), o.get("num").getAsLong());
        }
        for (JsonElement e : seed.getAsJsonObject("treasureBox").getAsJsonArray("boxes")) {
            boxes.put(e.getAsJsonObject().get("user").getAsInt(), e.getAsJsonObject().get("num").getAsLong());
        }
    }

    // ---- TCP: the video-room protocol ----

    @Override
    public boolean packet(TcpServer.Session s, int cmd, byte[] p) {
        if (s.user == null) return false;
        switch (cmd) {
            case ENTER:
            case ENTER_GUEST: enter(s, p); return true;
            case LEAVE: s.leave(false); return true;
            case CHAT: chat(s, p); return true;
            case GIFT: gift(s, p); return true;
            case BIG_GIFT: bigGift(s, p); return true;
            case BARRAGE: barrage(s, p); return true;
            case RED_REPLY: redPacket(s, p); return true;
            case BAG_GIFT: bagGift(s, json(p, 36, le(p).getInt(32))); return true;
            case MESSAGE_GIFT: messageGift(s, p); return true;
            case FANS_JOIN: joinFans(s, p); return true;
            case RED_GRAB: grab(s, p); return true;
            case BOX_OPEN: openBox(s); return true;
            case LIKE: heart(s, TcpServer.intOf(json(p, 36, le(p).getInt(32)), "toidx")); return true;
            case CHAT_HEART: heart(s, TcpServer.intOf(json(p, 36, le(p).getInt(32)), "freeAnchor")); return true;
            case PK_INVITE: pkInvite(s, p); return true;
            case PK_ANSWER: pkAnswer(s, p); return true;
            case PK_END: pkEnd(pks.get(s.user.idx)); return true;
            case KICK:
            case KICK_BAN: kick(s, cmd, p); return true;
            case FORBID:
            case UNFORBID: forbid(s, cmd == FORBID, p); return true;
            default: return false;
        }
    }

    /**
     * The voice room's kick (983092, 983093 with the black list) and forbid (983094, 983095):
     * {fidx, tidx[, reason, ntime]}, applied by the anchor or an admin, the room told (p0 1);
     * refused with p0 -1. A forbidden user's line (983043) is refused.
     */
    @Override
    public boolean command(TcpServer.Session s, int cmd, int[] params, JsonObject body) {
        State.Room room = state.roomOf(s.user.idx);
        if (cmd == TcpServer.CHAT) {
            if (room == null || !silenced.getOrDefault(room.roomid, Set.of()).contains(s.user.idx)) return false;
            JsonObject r = new JsonObject();
            r.addProperty("idx", s.user.idx);
            r.addProperty("sText", "You may not chat in this room");
            s.sendJson(TcpServer.CHAT_RESULT, 0, r);
            return true;
        }
        if (cmd < VOICE_KICK || cmd > VOICE_UNFORBID) return false;
        int to = TcpServer.intOf(body, "tidx");
        State.User target = state.users.get(to);
        if (!mayManage(room, s.user.idx) || target == null || to == room.anchor || !room.inside.containsKey(to)) {
            s.sendJson(cmd, -1, null);
            return true;
        }
        JsonObject out = body.deepCopy();
        out.addProperty("fidx", String.valueOf(s.user.idx));
        out.addProperty("fname", Crypto.b64(s.user.nick));
        out.addProperty("tname", Crypto.b64(target.nick));
        synchronized (state) {
            if (cmd == VOICE_FORBID) silenced.computeIfAbsent(room.roomid, k -> new HashSet<>()).add(to);
            else if (cmd == VOICE_UNFORBID) silenced.getOrDefault(room.roomid, new HashSet<>()).remove(to);
            else kicked.computeIfAbsent(room.roomid, k -> new HashMap<>()).put(to, System.currentTimeMillis() + 5 * 60_000L);
        }
        tcp.toRoom(room, cmd, 1, out, 0);
        TcpServer.Session other = tcp.online.get(to);
        if (other != null && cmd <= VOICE_KICK_BLACK) other.leave(false);
        return true;
    }

    @Override
    public boolean left(TcpServer.Session s, State.Room room) {
        if (room.privateType == 100) return false;
        byte[] body = new byte[40];
        put(body, 0, String.valueOf(s.user.idx));
        toRoom(room, packet(USER_LEFT, body), s.user.idx);
        return true;
    }

    /** FullSessionPacket after the header: user id text @0, password @20, room id text @60, room password @80, anchor @100. */
    private void enter(TcpServer.Session s, byte[] p) {
        State.User u = s.user;
        int roomId = intText(p, 16 + 60), anchor = le(p).getInt(16 + 100);
        String pwd = text(p, 16 + 80, 20);
        State.Room room;
        synchronized (state) {
            room = state.rooms.get(roomId);
            if (room == null) room = state.roomOfAnchor(anchor);
        }
        int result = 1;
        String token = text(p, 16 + 20, 40);
        if (!String.valueOf(u.idx).equals(text(p, 16, 20))
                || !(State.md5(u.pwd).equalsIgnoreCase(token) || State.md5(u.pwd + "crystal").equalsIgnoreCase(token))) result = 100;
        else if (room == null) result = 9;
        else if (!room.pwd.isEmpty() && !room.pwd.equals(pwd) && room.anchor != u.idx) result = 2;
        else if (kicked.getOrDefault(room.roomid, Map.of()).getOrDefault(u.idx, 0L) > System.currentTimeMillis()) result = 11;
        byte[] r = new byte[144];
        r[0] = (byte) result;
        for (int i = 1; i < 64; i++) r[i] = '0';
        s.send(packet(ENTER_RESULT, r));
        if (result != 1) return;
        s.leave(false);
        StringBuilder list = new StringBuilder("<RU>");
        synchronized (state) {
            room.inside.put(u.idx, false);
            for (int id : room.inside.keySet()) list.append(userXml(state.users.get(id), room));
        }
        list.append("</RU>");
        String info = "<RM><RI RNUTF=\"" + Crypto.b64(room.title) + "\" RDUTF=\"" + Crypto.b64(room.notice)
                + "\" PW=\"" + Crypto.b64(room.pwd) + "\"/></RM>";
        s.send(packet(ROOM_INFO, lenBody(info.getBytes(StandardCharsets.UTF_8))));
        byte[] xml = list.toString().getBytes(StandardCharsets.UTF_8);
        byte[] zipped = Crypto.zlib(xml);
        s.send(packet(USER_LIST, ByteBuffer.allocate(4 + zipped.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(xml.length).put(zipped).array()));
        sendSelfInfo(s);
        sendFansInfo(s, room.anchor);
        sendHearts(s, room.anchor);
        byte[] sticker;
        synchronized (state) {
            sticker = server.live.placedStickers.get(room.roomid);
        }
        if (sticker != null) s.send(sticker);
        toRoom(room, packet(USER_ENTERED, lenBody(userXml(u, room).getBytes(StandardCharsets.UTF_8))), u.idx);
    }

    /**
     * The own balance (LongArrayBlock: cash, score, treasure boxes), then the coin refresh the app
     * keeps its balance from (17928772, LongArrayPacket: type 1 cash only, the cash).
     */
    private void sendSelfInfo(TcpServer.Session s) {
        ByteBuffer b = ByteBuffer.allocate(184).order(ByteOrder.LITTLE_ENDIAN);
        b.putLong(s.user.cash).putLong(0).putLong(boxes.getOrDefault(s.user.idx, 0L));
        s.send(packet(SELF_INFO, b.array()));
        s.send(packet(CASH_REFRESH, ByteBuffer.allocate(112).order(ByteOrder.LITTLE_ENDIAN).putLong(1).putLong(s.user.cash).array()));
    }

    /**
     * A user as the room's XML (GeneralUtils.parseUserInfo): INFO is leader#level#vip#-#stopTalk#...#hostidx;
     * json his level (LevelInfo, a big level each ten) and the car and head frame he wears.
     */
    private static String userXml(State.User u, State.Room room) {
        String[] info = new String[23];
        java.util.Arrays.fill(info, "0");
        info[0] = room.anchor == u.idx ? "1" : "0";
        info[1] = String.valueOf(u.level);
        info[9] = "1";
        info[22] = String.valueOf(room.anchor);
        JsonObject json = new JsonObject();
        json.addProperty("consumelevel", u.level);
        json.addProperty("consumebiglevel", u.level / 10);
        json.addProperty("car", u.car);
        json.addProperty("avatarframe", u.avatarframe);
        return "<UI ID=\"" + u.idx + "\" PW=\"" + u.head + "\" UN=\"" + Crypto.b64(u.nick) + "\" UNUTF8=\""
                + Crypto.b64(u.nick) + "\" PRO=\"\" CITY=\"" + u.city + "\" ML=\"" + u.level + "\" SX=\"" + u.sex
                + "\" PLAT=\"1\" INFO=\"" + String.join("#", info) + "\" belongAnchor=\"" + room.anchor + "\" json=\"" + json.toString().replace("\"", "&quot;") + "\"/>";
    }

    /** ShortHeaderPacket after the header: kind (1 private) @0, receiver id text @1, JSON length @24, then the JSON. */
    private void chat(TcpServer.Session s, byte[] p) {
        State.Room room = state.roomOf(s.user.idx);
        if (room == null) return;
        boolean isPrivate = p[16] == 1;
        if (silenced.getOrDefault(room.roomid, Set.of()).contains(s.user.idx)) {
            s.send(chatPacket(10, s.user.idx, "{}"));
            return;
        }
        JsonObject in = json(p, 16 + 28, le(p).getInt(16 + 24));
        int to = TcpServer.intOf(in, "CT");
        State.User target = state.users.get(to);
        JsonObject out = new JsonObject();
        out.addProperty("Fr", Crypto.b64(s.user.nick));
        out.addProperty("CF", String.valueOf(s.user.idx));
        out.addProperty("CT", String.valueOf(target == null ? -1 : to));
        out.addProperty("TxColor", TcpServer.str(in, "TxColor"));
        out.addProperty("To", Crypto.b64(target == null ? "" : target.nick));
        out.addProperty("Tx", TcpServer.str(in, "Tx"));
        out.addProperty("Fa", s.user.head);
        out.addProperty("myLevel", String.valueOf(s.user.level));
        out.addProperty("mycity", Crypto.b64(s.user.city));
        out.addProperty("myuselevel", String.valueOf(s.user.level));
        out.addProperty("toLevel", String.valueOf(target == null ? 0 : target.level));
        out.addProperty("nHide", "0");
        out.addProperty("HaveIdent", "0");
        out.addProperty("Fromplat", "1");
        out.addProperty("Toplat", "1");
        out.addProperty("belongAnchor", String.valueOf(room.anchor));
        out.addProperty("chatbubble", s.user.chatbubble);
        byte[] msg = chatPacket(isPrivate ? 1 : 0, to, out.toString());
        if (isPrivate && target != null) {
            s.send(msg);
            TcpServer.Session other = tcp.online.get(to);
            if (other != null && other != s && room.inside.containsKey(to)) other.send(msg);
        } else {
            toRoom(room, msg, 0);
        }
    }

    private static byte[] chatPacket(int kind, int to, String json) {
        byte[] j = json.getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[28 + j.length];
        body[0] = (byte) kind;
        put(body, 1, String.valueOf(to));
        ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).putInt(24, j.length);
        System.arraycopy(j, 0, body, 28, j.length);
        return packet(CHAT, body);
    }

    /**
     * IntArrayPacket (JSON length @16) then {contentUTF8}: a horn, for the horn's price (refused
     * with 34669352 {ret -1} when short), shown to the room with the sender's name, head and levels.
     */
    private void barrage(TcpServer.Session s, byte[] p) {
        State.Room room = state.roomOf(s.user.idx);
        if (room == null) return;
        JsonObject in = json(p, 36, le(p).getInt(32));
        long price = state.seed.getAsJsonObject("roomJobs").get("hornPrice").getAsLong();
        synchronized (state) {
            if (s.user.cash < price) {
                JsonObject r = new JsonObject();
                r.addProperty("ret", -1);
                s.send(jsonPacket(BARRAGE_RESULT, r));
                return;
            }
            s.user.cash -= price;
        }
        sendSelfInfo(s);
        JsonObject out = new JsonObject();
        out.addProperty("fromidx", s.user.idx);
        out.addProperty("fromnameUTF8", s.user.nick);
        out.addProperty("fromphoto", s.user.head);
        out.addProperty("fromlevel", s.user.level);
        out.addProperty("mobLevel", s.user.level);
        out.addProperty("contentUTF8", TcpServer.str(in, "contentUTF8"));
        toRoom(room, jsonPacket(BARRAGE, out), 0);
    }

    /**
     * ThirteenFieldPacket after the header: show type @4, gift @12, receiver @16, count @20. The
     * sender gets the result back in the same struct (@4: 1, or -1 balance short, -3 receiver not
     * in the room, -7 no such gift; @28 the treasure boxes it earned), the room the show, the sender the new balance.
     */
    private void gift(TcpServer.Session s, byte[] p) {
        ByteBuffer in = le(p);
        int to = in.getInt(16 + 16), index = in.getInt(16 + 12), count = in.getInt(16 + 20);
        int result = give(s, index, to, count);
        byte[] ack = new byte[76];
        ByteBuffer.wrap(ack).order(ByteOrder.LITTLE_ENDIAN).putInt(4, result).putInt(8, s.user.idx).putInt(28, result == 1 ? earnBoxes(s, index, count) : 0);
        s.send(packet(GIFT, ack));
        if (result == 1) showGift(s, index, to, count, in.getInt(16 + 4));
    }

    /** A treasure box for each full boxCrystals the gift was worth, kept for the sender: how many. */
    private int earnBoxes(TcpServer.Session s, int index, int count) {
        long each = state.seed.getAsJsonObject("roomJobs").getAsJsonObject("treasureBox").get("boxCrystals").getAsLong();
        int earned = (int) (state.gifts.get(index).price * count / each);
        synchronized (state) {
            boxes.merge(s.user.idx, (long) earned, Long::sum);
        }
        return earned;
    }

    /**
     * The golden treasure box (2228759): one of the user's boxes opened in a room gives the seed's prize
     * in gold. SevenFieldBlobPacket back (2229015): first 1, the prize @4, the user @8; -100 when he has
     * no box, 0 outside a room. Then his balance with the boxes left.
     */
    private void openBox(TcpServer.Session s) {
        long prize = state.seed.getAsJsonObject("roomJobs").getAsJsonObject("treasureBox").get("prize").getAsLong();
        int result;
        synchronized (state) {
            if (state.roomOf(s.user.idx) == null) result = 0;
            else if (boxes.getOrDefault(s.user.idx, 0L) <= 0) result = -100;
            else {
                boxes.merge(s.user.idx, -1L, Long::sum);
                s.user.cash += prize;
                boxGold.merge(s.user.idx, prize, Long::sum);
                result = 1;
            }
        }
        byte[] r = new byte[148];
        ByteBuffer.wrap(r).order(ByteOrder.LITTLE_ENDIAN).putInt(0, result).putInt(4, result == 1 ? (int) prize : 0).putInt(8, s.user.idx);
        s.send(packet(BOX_RESULT, r));
        if (result == 1) sendSelfInfo(s);
    }

    /** A little heart from the user for the anchor of his room (the like's toidx, the chat heart's freeAnchor). */
    private void heart(TcpServer.Session s, int anchor) {
        State.Room room = state.roomOf(s.user.idx);
        if (room == null || room.anchor != anchor) return;
        synchronized (state) {
            hearts.computeIfAbsent(s.user.idx, k -> new HashMap<>()).merge(anchor, 1L, Long::sum);
        }
        sendHearts(s, anchor);
    }

    /** The user's hearts for the anchor (38797571, LoveData JSON: useridx, freeAnchor, freenum). */
    private void sendHearts(TcpServer.Session s, int anchor) {
        JsonObject o = new JsonObject();
        o.addProperty("useridx", s.user.idx);
        o.addProperty("freeAnchor", anchor);
        synchronized (state) {
            o.addProperty("freenum", hearts.getOrDefault(s.user.idx, Map.of()).getOrDefault(anchor, 0L));
        }
        s.send(jsonPacket(HEARTS, o));
    }

    /**
     * The big gift (FiveIntMessage after the header: gift @4, count @8, sender @12, receiver @16):
     * the same check and payment, the result back as five ints (result @0, sender @12); the treasure
     * boxes it earns, as for the other gifts, reach the app with the balance that follows (self info).
     */
    private void bigGift(TcpServer.Session s, byte[] p) {
        ByteBuffer in = le(p);
        int to = in.getInt(16 + 16), index = in.getInt(16 + 4), count = in.getInt(16 + 8);
        int result = give(s, index, to, count);
        byte[] ack = new byte[20];
        ByteBuffer.wrap(ack).order(ByteOrder.LITTLE_ENDIAN).putInt(0, result).putInt(4, index).putInt(8, count)
                .putInt(12, s.user.idx).putInt(16, to);
        s.send(packet(BIG_GIFT, ack));
        if (result == 1) {
            earnBoxes(s, index, count);
            showGift(s, index, to, count, 0);
        }
    }

    /** The gift's price taken from the sender, given to the receiver: 1, or -1 balance short, -3 receiver not in the room, -7 no such gift. */
    private int give(TcpServer.Session s, int index, int to, int count) {
        State.Room room = state.roomOf(s.user.idx);
        State.User target = state.users.get(to);
        State.Gift g = state.gifts.get(index);
        synchronized (state) {
            if (room == null || target == null || (!room.inside.containsKey(to) && room.anchor != to)) return -3;
            if (g == null || count <= 0) return -7;
            if (!state.pay(s.user, target, g.price * count)) return -1;
            givers.computeIfAbsent(room.anchor, k -> new LinkedHashMap<>()).merge(s.user.idx, g.price * count, Long::sum);
            state.giftsReceived.computeIfAbsent(g.index, k -> new HashMap<>()).merge(to, (long) count, Long::sum);
        }
        pkScore(to, g.price * count);
        return 1;
    }

    /**
     * A gift from the bag ({toidx, iid, num, nShowType}): paid with the bag's count, not the balance;
     * the room sees it as a gift, the sender gets the entry's new count (0xF01011).
     */
    private void bagGift(TcpServer.Session s, JsonObject in) {
        int to = TcpServer.intOf(in, "toidx"), num = TcpServer.intOf(in, "num");
        State.Room room = state.roomOf(s.user.idx);
        State.User target = state.users.get(to);
        JsonObject entry = null;
        State.Gift g = null;
        synchronized (state) {
            for (JsonObject o : bags.getOrDefault(s.user.idx, List.of())) if (o.get("iid").getAsString().equals(TcpServer.str(in, "iid"))) entry = o;
            if (entry == null) return;
            g = state.gifts.get(entry.get("itemidx").getAsInt());
            boolean ok = room != null && target != null && (room.inside.containsKey(to) || room.anchor == to) && g != null
                    && num > 0 && num <= entry.get("num").getAsInt();
            if (ok) {
                entry.addProperty("num", entry.get("num").getAsInt() - num);
                target.charm += g.price * num;
                givers.computeIfAbsent(room.anchor, k -> new LinkedHashMap<>()).merge(s.user.idx, g.price * num, Long::sum);
            } else g = null;
        }
        s.sendJson(BAG_CHANGE, 0, entry);
        if (g == null) return;
        pkScore(to, g.price * num);
        showGift(s, g.index, to, num, TcpServer.intOf(in, "nShowType"));
    }

    /**
     * A message gift (ExtendedPacket after the header: sender @0, receiver @4, the message in Base64 @20,
     * the gift @12): its price taken, the sender told (1651746: 1 and its id @8, or -1 balance short),
     * the room shown the message (2110499, IntArrayPacket and JSON).
     */
    private void messageGift(TcpServer.Session s, byte[] p) {
        ByteBuffer in = le(p);
        int to = in.getInt(16 + 4), index = in.getInt(16 + 12);
        String message = new String(java.util.Base64.getDecoder().decode(text(p, 16 + 20, 100)), StandardCharsets.UTF_8);
        int result = give(s, index, to, 1);
        byte[] ack = new byte[120];
        ByteBuffer.wrap(ack).order(ByteOrder.LITTLE_ENDIAN).putInt(0, result == 1 ? 1 : -1).putInt(4, to).putInt(8, s.user.idx);
        s.send(packet(MESSAGE_GIFT, ack));
        if (result != 1) return;
        State.User target = state.users.get(to);
        JsonObject show = new JsonObject();
        show.addProperty("FUserName", Crypto.b64(s.user.nick));
        show.addProperty("szFHead", s.user.head);
        show.addProperty("nFIdx", s.user.idx);
        show.addProperty("TUserName", Crypto.b64(target.nick));
        show.addProperty("nTIdx", to);
        show.addProperty("Adv", Crypto.b64(message));
        show.addProperty("itemnum", 1);
        toRoom(state.roomOf(s.user.idx), jsonPacket(MESSAGE_SHOW, show), 0);
        sendSelfInfo(s);
    }

    /**
     * A lucky bag's draw (its gift id, how many, the anchor): the bags' price goes to the anchor; each bag
     * wins or not as the seed's draws take turns for the user, a win pays the prize. {Data: {num: wins, cnum: balance}, Msg}.
     */
    private JsonObject luckyBag(State.User me, int index, int num, int anchor) {
        JsonObject seed = state.seed.getAsJsonObject("roomJobs").getAsJsonObject("luckyBag");
        com.google.gson.JsonArray draws = seed.getAsJsonArray("draws");
        State.Gift g = state.gifts.get(index);
        State.User a = state.users.get(anchor);
        JsonObject data = new JsonObject(), o = new JsonObject();
        int wins = 0;
        String msg;
        synchronized (state) {
            if (me == null || g == null || !"180".equals(g.type) || a == null || num <= 0) msg = "No such lucky bag";
            else if (!state.pay(me, a, g.price * num)) msg = "Not enough coins for the lucky bag";
            else {
                int drawn = luckyDrawn.getOrDefault(me.idx, 0);
                for (int i = 0; i < num; i++) wins += draws.get((drawn + i) % draws.size()).getAsInt();
                luckyDrawn.put(me.idx, drawn + num);
                me.cash += wins * seed.get("prize").getAsLong();
                msg = wins > 0 ? "You won " + wins + " prizes" : "No prize this time";
            }
            data.addProperty("num", wins);
            if (me != null) data.addProperty("cnum", me.cash);
        }
        o.add("Data", data);
        o.addProperty("Msg", msg);
        return o;
    }

    /** The user's bag as the app lists it: [PackageGiftInfo], each with its gift's name and picture. */
    private JsonObject bag(State.User me, HttpExchange ex) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        synchronized (state) {
            for (JsonObject o : bags.getOrDefault(me.idx, List.of())) {
                State.Gift g = state.gifts.get(o.get("itemidx").getAsInt());
                if (g == null || o.get("num").getAsInt() <= 0) continue;
                JsonObject b = o.deepCopy();
                b.addProperty("name", g.name);
                b.addProperty("picurl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/item/gift_" + g.index + ".png");
                list.add(b);
            }
        }
        return HttpApi.ok(list);
    }

    /** An anchor live in its own video room, not in a PK: the one PK can invite. */
    private boolean pkFree(int anchor) {
        return liveRoom(anchor) != null && !pks.containsKey(anchor) && tcp.online.containsKey(anchor);
    }

    /** The video room the anchor is live in (its own, and inside), else null. */
    private State.Room liveRoom(int anchor) {
        State.Room r = state.roomOf(anchor);
        return r != null && r.anchor == anchor && r.privateType == 10 ? r : null;
    }

    /**
     * A PK invite (BigRecord after the header: version @0, the invited anchor (mode) @4, the inviter's
     * room (code) @148, the inviter (sequence) @456): relayed to the invited anchor; if it can't take one,
     * back to the inviter with version -1 (busy).
     */
    private void pkInvite(TcpServer.Session s, byte[] p) {
        ByteBuffer in = le(p);
        int to = in.getInt(16 + 4);
        synchronized (state) {
            if (to != s.user.idx && pkFree(to) && pkFree(s.user.idx)) {
                invites.put(to, s.user.idx);
                tcp.online.get(to).send(p);
                return;
            }
        }
        byte[] busy = p.clone();
        le(busy).putInt(16, -1).putInt(16 + 456, s.user.idx);
        s.send(busy);
    }

    /**
     * The invited anchor's answer (the invite's BigRecord, version 1 accept or 0 refuse, mode its own id):
     * both rooms get the reply (35754777, PkReply JSON); an accepted one starts the PK.
     */
    private void pkAnswer(TcpServer.Session s, byte[] p) {
        ByteBuffer in = le(p);
        int from = in.getInt(16 + 456), to = s.user.idx;
        boolean yes = in.getInt(16) == 1;
        Pk pk = new Pk();
        synchronized (state) {
            Integer asked = invites.get(to);
            if (asked == null || asked != from) return;
            invites.remove(to);
            yes = yes && pkFree(from) && pkFree(to);
            if (yes) {
                pk.from = from;
                pk.to = to;
                pks.put(from, pk);
                pks.put(to, pk);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("nRet", yes ? 1 : 0);
        r.addProperty("dwStats", 1);
        r.addProperty("szPKIdx", from + "_" + to);
        r.addProperty("nsdk", 0);
        pkSide(r, "F", from);
        pkSide(r, "T", to);
        byte[] reply = jsonPacket(PK_REPLY, r);
        toRoom(liveRoom(from), reply, 0);
        toRoom(liveRoom(to), reply, 0);
        if (yes) pkPhases(pk);
    }

    /**
     * After the running phase both rooms get the punish phase (35754754, LargeRecord: phase 2 @0, inviter @152,
     * invited @304, seconds gone @308); after the punish phase the PK ends.
     */
    private void pkPhases(Pk pk) {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(pkSeconds * 1000L);
                byte[] rec = new byte[366];
                le(rec).putInt(0, 2).putInt(152, pk.from).putInt(304, pk.to).putInt(308, pkSeconds);
                synchronized (state) {
                    if (pks.get(pk.from) != pk) return;
                }
                toRoom(liveRoom(pk.from), packet(PK_STATE, rec), 0);
                toRoom(liveRoom(pk.to), packet(PK_STATE, rec), 0);
                if (pk.fromCash != pk.toCash) pkWon(pk.fromCash > pk.toCash ? pk.from : pk.to);
                Thread.sleep(punishSeconds * 1000L);
                pkEnd(pk);
            } catch (InterruptedException ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /**
     * The winner's wins go up; his first win of the day pays the seed's bonus into his balance and
     * his room is told (35754755, LongRecord: anchor @0, type @4, crystals @8).
     */
    private void pkWon(int winner) {
        long bonus = state.seed.getAsJsonObject("roomJobs").get("pkFirstWinBonus").getAsLong();
        long today = java.time.LocalDate.now().toEpochDay();
        synchronized (state) {
            pkWins.merge(winner, 1, Integer::sum);
            Long last = firstWinDay.put(winner, today);
            if (last != null && last == today) return;
            state.users.get(winner).cash += bonus;
        }
        toRoom(liveRoom(winner), packet(PK_FIRST_WIN, ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(0, winner).putInt(4, 1).putLong(8, bonus).array()), 0);
    }

    /** The PK ends (its time up, or one of its anchors ends it): both rooms told (35754756, five ints: inviter, its score, invited, its score). */
    private void pkEnd(Pk pk) {
        synchronized (state) {
            if (pk == null || pks.get(pk.from) != pk) return;
            pks.remove(pk.from);
            pks.remove(pk.to);
        }
        byte[] end = packet(PK_END, ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(0, pk.from).putInt(4, (int) pk.fromCash).putInt(8, pk.to).putInt(12, (int) pk.toCash).array());
        toRoom(liveRoom(pk.from), end, 0);
        toRoom(liveRoom(pk.to), end, 0);
    }

    private void pkSide(JsonObject r, String side, int anchor) {
        State.User u = state.users.get(anchor);
        State.Room room = liveRoom(anchor);
        r.addProperty("dw" + side + "Useridx", anchor);
        r.addProperty("sz" + side + "UserName", Crypto.b64(u.nick)); // PkReply reads both names as Base64
        r.addProperty("sz" + side + "Head", u.head);
        r.addProperty("dw" + side + "Level", u.level);
        r.addProperty("dw" + side + "RoomIdx", room.roomid);
        r.addProperty("sz" + side + "RoomName", room.title);
        r.addProperty("sz" + side + "PKUrl", room.playUrl);
        r.addProperty("sz" + side + "flv", room.playUrl);
    }

    /** A gift to an anchor in a PK adds to its side's score; both rooms see the scores (35754753, MixedRecord). */
    private void pkScore(int to, long value) {
        Pk pk;
        synchronized (state) {
            pk = pks.get(to);
            if (pk == null) return;
            if (to == pk.from) pk.fromCash += value;
            else pk.toCash += value;
        }
        byte[] cash = packet(PK_CASH, ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(0, pk.from).putLong(8, pk.fromCash).putInt(16, pk.to).putLong(24, pk.toCash).array());
        toRoom(liveRoom(pk.from), cash, 0);
        toRoom(liveRoom(pk.to), cash, 0);
    }

    /** The room sees the gift (2228244), the sender gets the new balance. */
    private void showGift(TcpServer.Session s, int index, int to, int count, int showType) {
        State.Room room = state.roomOf(s.user.idx);
        State.User target = state.users.get(to);
        JsonObject show = new JsonObject();
        show.addProperty("nItemIndex", index);
        show.addProperty("nFromID", s.user.idx);
        show.addProperty("szFHead", s.user.head);
        show.addProperty("nFromLevel", s.user.level);
        show.addProperty("Fmoblevel", s.user.level);
        show.addProperty("nToID", to);
        show.addProperty("nToLevel", target.level);
        show.addProperty("nSendNum", count);
        show.addProperty("nCountNum", count);
        show.addProperty("nShowType", showType);
        show.addProperty("zbidx", room.anchor);
        show.addProperty("szFromName", Crypto.b64(s.user.nick));
        show.addProperty("szToName", Crypto.b64(target.nick));
        toRoom(room, jsonPacket(GIFT_SHOW, show), 0);
        sendSelfInfo(s);
    }

    /** IntArrayPacket (JSON length @16) then the red packet's JSON, under the command of its reply. */
    private void redPacket(TcpServer.Session s, byte[] p) {
        State.Room room = state.roomOf(s.user.idx);
        if (room != null) redPacket(s, room, json(p, 36, le(p).getInt(32)));
    }

    /**
     * A red packet (RedPackSendDF's JSON: nCash crystals in nNum shares, isFly adds the horn's
     * price): taken from the sender (else 34669320 {nRet -1}), then the room gets it (34669320
     * nRet 1, the RedPacketInfo) and its rain (34669203, RedBagInfo).
     */
    private void redPacket(TcpServer.Session s, State.Room room, JsonObject in) {
        long cash = TcpServer.intOf(in, "nCash"), shares = TcpServer.intOf(in, "nNum");
        long horn = "1".equals(TcpServer.str(in, "isFly")) ? TcpServer.intOf(in, "horn") : 0;
        JsonObject out = new JsonObject();
        Red red = new Red();
        synchronized (state) {
            if (cash <= 0 || shares <= 0 || shares > cash) out.addProperty("nRet", -2);
            else if (s.user.cash < cash + horn) out.addProperty("nRet", -1);
            else {
                s.user.cash -= cash + horn;
                red.index = reds.size() + 1;
                red.sender = s.user.idx;
                red.anchor = room.anchor;
                red.roomid = room.roomid;
                red.left = cash;
                red.shares = shares;
                reds.put(red.index, red);
                out.addProperty("nRet", 1);
            }
        }
        if (out.get("nRet").getAsInt() != 1) {
            out.addProperty("error", "The red packet was not sent");
            s.send(jsonPacket(RED_REPLY, out));
            return;
        }
        sendSelfInfo(s);
        out.addProperty("zbidx", room.anchor);
        out.addProperty("index", red.index);
        out.addProperty("sUeadurl", s.user.head);
        out.addProperty("nTime", TcpServer.intOf(in, "nTime"));
        out.addProperty("nNum", shares);
        out.addProperty("nGet", 0);
        out.addProperty("nCash", cash);
        out.addProperty("nGetCash", 0);
        out.addProperty("nType", TcpServer.intOf(in, "nType"));
        out.addProperty("nTip", TcpServer.str(in, "nTip"));
        out.addProperty("sUserName", Crypto.b64(s.user.nick));
        out.addProperty("sValidTime", 60);
        out.addProperty("sUserIdx", s.user.idx);
        toRoom(room, jsonPacket(RED_REPLY, out), 0);
        toRoom(room, packet(RED_RAIN, redBag(1, s.user, room.anchor, red.index, cash, 0)), 0);
    }

    /** RedBagInfo: ret, user, name (Base64) @8, anchor @208, type, cash, grabbed, index (long) @224, tip. */
    private static byte[] redBag(int ret, State.User u, int anchor, int index, long cash, long grabbed) {
        byte[] b = new byte[336];
        ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(0, ret).putInt(4, u.idx).putInt(208, anchor).putInt(212, 1).putInt(216, (int) cash)
                .putInt(220, (int) grabbed).putLong(224, index);
        byte[] name = Crypto.b64(u.nick).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(name, 0, b, 8, Math.min(name.length, 99));
        return b;
    }

    /**
     * A grab after the rain (RedBagInfo: grabber @4, coins caught @220, packet @224): the grabber
     * gets what it caught, at most an even share of what is left, once; ret 1 or 0 back. When the
     * packet is empty the room gets who grabbed what (34669205).
     */
    private void grab(TcpServer.Session s, byte[] p) {
        ByteBuffer in = le(p);
        int index = (int) in.getLong(16 + 224);
        long caught = in.getInt(16 + 220);
        Red red;
        long got = 0;
        boolean done;
        synchronized (state) {
            red = reds.get(index);
            if (red != null && red.left > 0 && !red.grabs.containsKey(s.user.idx) && caught > 0) {
                long shares = Math.max(1, red.shares - red.grabs.size());
                got = Math.min(caught, shares == 1 ? red.left : Math.max(1, red.left / shares));
                red.left -= got;
                red.grabs.put(s.user.idx, got);
                s.user.cash += got;
            }
            done = red != null && (red.left == 0 || red.grabs.size() >= red.shares);
        }
        s.send(packet(RED_GRAB, redBag(got > 0 ? 1 : 0, s.user, red == null ? 0 : red.anchor, index, got, got)));
        if (got > 0) sendSelfInfo(s);
        if (!done || got == 0) return;
        State.User sender = state.users.get(red.sender);
        JsonObject o = new JsonObject();
        o.addProperty("Redindex", String.valueOf(index));
        o.addProperty("nHide", 0);
        o.addProperty("SendHead", sender.head);
        o.addProperty("SendName", Crypto.b64(sender.nick));
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (Map.Entry<Integer, Long> e : red.grabs.entrySet()) {
            State.User u = state.users.get(e.getKey());
            JsonObject g = new JsonObject();
            g.addProperty("idx", String.valueOf(u.idx));
            g.addProperty("szHead", u.head);
            g.addProperty("szName", Crypto.b64(u.nick));
            g.addProperty("nCash", e.getValue());
            g.addProperty("nLevel", u.level);
            g.addProperty("nMoblevel", u.level);
            g.addProperty("nHide", 0);
            list.add(g);
        }
        o.add("data", list);
        toRoom(state.rooms.get(red.roomid), jsonPacket(RED_RESULTS, o), 0);
    }

    /** The viewer's place in the anchor's fans club (nRet 1 a member, -1 not yet). */
    private void sendFansInfo(TcpServer.Session s, int anchor) {
        boolean member;
        synchronized (state) {
            member = fans.getOrDefault(anchor, Set.of()).contains(s.user.idx);
        }
        JsonObject o = new JsonObject();
        o.addProperty("nRet", member ? 1 : -1);
        o.addProperty("nCompereidx", anchor);
        o.addProperty("nUserIdx", s.user.idx);
        o.addProperty("nFansLevel", member ? 1 : 0);
        o.addProperty("nFanGroupLevel", 1);
        o.addProperty("FansName", state.users.get(anchor).nick + " fans");
        s.send(jsonPacket(FANS_INFO, o));
    }

    /** {anchorIdx, fromIdx}: the club's price is taken and the member recorded; the room is told. */
    private void joinFans(TcpServer.Session s, byte[] p) {
        JsonObject in = json(p, 36, le(p).getInt(32));
        int anchor = TcpServer.intOf(in, "anchorIdx");
        State.User a = state.users.get(anchor);
        State.Room room = state.roomOf(s.user.idx);
        if (a == null || room == null) return;
        long price = state.seed.getAsJsonObject("roomJobs").get("fansPrice").getAsLong();
        int ret;
        synchronized (state) {
            Set<Integer> club = fans.computeIfAbsent(anchor, k -> new LinkedHashSet<>());
            if (club.contains(s.user.idx)) ret = 0;
            else if (!state.pay(s.user, a, price)) ret = -1;
            else {
                club.add(s.user.idx);
                ret = 1;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("nRet", ret);
        o.addProperty("error", ret == 1 ? " joined the fans club" : ret == 0 ? " are in the fans club already" : " have too few crystals for the fans club");
        o.addProperty("owncash", s.user.cash);
        o.addProperty("nFansGroupLevel", 1);
        o.addProperty("groupName", a.nick + " fans");
        o.addProperty("zbidx", anchor);
        o.addProperty("zbname", a.nick);
        o.addProperty("useridx", s.user.idx);
        o.addProperty("username", Crypto.b64(s.user.nick));
        if (ret == 1) toRoom(room, jsonPacket(FANS_JOIN, o), 0);
        else s.send(jsonPacket(FANS_JOIN, o));
        if (ret == 1) sendSelfInfo(s);
    }

    /** The anchor or an admin of the room. */
    private boolean mayManage(State.Room room, int who) {
        return room != null && (room.anchor == who || admins.getOrDefault(room.roomid, Set.of()).contains(who));
    }

    /**
     * MultiKickRoomUserInfo after the header: target id @1, reason (Base64) @121, minutes @164.
     * Refused (ret 1, to the sender) without the right; else the target is out for the minutes
     * and the room (the target too) is told who kicked whom.
     */
    private void kick(TcpServer.Session s, int cmd, byte[] p) {
        State.Room room = state.roomOf(s.user.idx);
        int to = intText(p, 16 + 1), minutes = le(p).getInt(16 + 164);
        State.User target = state.users.get(to);
        byte[] out = new byte[168];
        if (!mayManage(room, s.user.idx) || target == null || to == room.anchor || !room.inside.containsKey(to)) {
            out[0] = 1;
            s.send(packet(cmd, out));
            return;
        }
        put(out, 1, String.valueOf(to));
        put(out, 21, Crypto.b64(target.nick));
        put(out, 61, String.valueOf(s.user.idx));
        put(out, 81, Crypto.b64(s.user.nick));
        System.arraycopy(p, 16 + 121, out, 121, 40);
        ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN).putInt(164, minutes);
        synchronized (state) {
            kicked.computeIfAbsent(room.roomid, k -> new HashMap<>()).put(to, System.currentTimeMillis() + Math.max(minutes, 1) * 60_000L);
        }
        toRoom(room, packet(cmd, out), 0);
        TcpServer.Session other = tcp.online.get(to);
        if (other != null) other.leave(false);
    }

    /** HeaderKeyPacket after the header: the target id @16. Applied by the anchor or an admin; the room is told. */
    private void forbid(TcpServer.Session s, boolean on, byte[] p) {
        State.Room room = state.roomOf(s.user.idx);
        int to = intText(p, 16 + 16);
        State.User target = state.users.get(to);
        JsonObject out = new JsonObject();
        if (!mayManage(room, s.user.idx) || target == null || to == room.anchor) {
            out.addProperty("nRes", "0");
            s.send(jsonPacket(on ? FORBIDDEN : UNFORBIDDEN, out));
            return;
        }
        synchronized (state) {
            Set<Integer> set = silenced.computeIfAbsent(room.roomid, k -> new HashSet<>());
            if (on) set.add(to); else set.remove(to);
        }
        out.addProperty("nRes", "1");
        out.addProperty("toName", Crypto.b64(target.nick));
        out.addProperty("myName", Crypto.b64(s.user.nick));
        out.addProperty("toUseridx", String.valueOf(to));
        out.addProperty("myUseridx", String.valueOf(s.user.idx));
        toRoom(room, jsonPacket(on ? FORBIDDEN : UNFORBIDDEN, out), 0);
    }

    // ---- HTTP: the room's pages ----

    @Override
    public void config(JsonObject config, String self) {
        String horn = state.seed.getAsJsonObject("roomJobs").get("hornPrice").getAsString();
        config.addProperty("smallHornPrice", horn);
        config.addProperty("largeHornPrice", horn);
    }

    @Override
    public Object handle(String path, String act, Map<String, String> p, State.User me, HttpExchange ex) throws Exception {
        for (JsonElement e : state.seed.getAsJsonObject("roomJobs").getAsJsonArray("gifts")) {
            JsonObject g = e.getAsJsonObject();
            if (path.equals("/item/gift_" + g.get("index").getAsInt() + ".png")) return StartJobs.picture(g.get("color").getAsInt());
        }
        for (State.Gift g : state.gifts.values()) {
            if (!g.svgaUrl.isEmpty() && path.equals("/item/" + g.svgaUrl.toLowerCase())) return effect();
            if (!g.mp4.isEmpty() && path.equals("/item/" + g.mp4.toLowerCase())) return alphaVideo();
        }
        for (JsonElement e : state.seed.getAsJsonObject("roomJobs").getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            if (path.equals("/event/event_" + ev.get("id").getAsInt() + ".png")) return StartJobs.picture(ev.get("color").getAsInt());
            if (path.equals("/live/roomevent.aspx") && HttpApi.intParam(p, "id") == ev.get("id").getAsInt()) return eventPage(ev);
        }
        switch (path) {
            case "/live/roomevent_api.aspx": return roomEvents(HttpApi.intParam(p, "roomid"), "http://" + ex.getRequestHeaders().getFirst("Host"));
            case "/live/roomactivityinfo.aspx": return activity(HttpApi.intParam(p, "lrUserIdx"));
            case "/panels/baoxiangtop/index.aspx": return boxTop();
            case "/live/user.aspx": return "roomrank".equals(act) ? rankPage(HttpApi.intParam(p, "anchoridx")) : null;
            case "/guardapi/api/usershlist": return guards(HttpApi.intParam(p, "acuid"));
            case "/live/panels/itemredenvelopes/index.aspx": return redParams();
            case "/live/panels/pkliveinginfo/participantslist.aspx": return "getpklist".equals(act) ? pkList(me) : pkFirstWin(me != null ? me : state.byToken(null, p.get("key")));
            case "/package/getmypackage": return me == null ? null : bag(me, ex);
            case "/guardapi/api/luckybag/rewardget": return luckyBag(state.byToken(null, p.get("key")), HttpApi.intParam(p, "id"), HttpApi.intParam(p, "num"), HttpApi.intParam(p, "peerid"));
            case "/live/cy_userreport_api.aspx": return report(HttpApi.intParam(p, "ByUserid"), HttpApi.intParam(p, "userid"), p.getOrDefault("UrContent", ""));
            default: return null;
        }
    }

    /** Who the anchor may invite to a PK: the other anchors live now, {code "1", data: [{fuidx, roomid, name, headimg}]}. */
    private JsonObject pkList(State.User me) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        synchronized (state) {
            for (State.Room r : state.rooms.values()) {
                State.User u = state.users.get(r.anchor);
                if (me == null || r.anchor == me.idx || u == null || !pkFree(r.anchor) || liveRoom(r.anchor) != r) continue;
                JsonObject o = new JsonObject();
                o.addProperty("fuidx", String.valueOf(u.idx));
                o.addProperty("roomid", String.valueOf(r.roomid));
                o.addProperty("name", u.nick);
                o.addProperty("headimg", u.head);
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.add("data", list);
        return o;
    }

    /** The PK entrance's head: the asker's first win today (statu 1), PKs running now, the three anchors who won most. */
    private JsonObject pkFirstWin(State.User me) {
        JsonObject d = new JsonObject();
        com.google.gson.JsonArray top = new com.google.gson.JsonArray();
        synchronized (state) {
            d.addProperty("statu", me != null && firstWinDay.getOrDefault(me.idx, -1L) == java.time.LocalDate.now().toEpochDay() ? 1 : 0);
            d.addProperty("tpknum", String.valueOf(pks.size() / 2));
            List<State.User> anchors = new ArrayList<>();
            for (State.Room r : state.rooms.values()) {
                State.User a = state.users.get(r.anchor);
                if (a != null && !anchors.contains(a)) anchors.add(a);
            }
            anchors.sort((a, b) -> pkWins.getOrDefault(b.idx, 0) - pkWins.getOrDefault(a.idx, 0));
            for (State.User a : anchors.subList(0, Math.min(3, anchors.size()))) {
                JsonObject h = new JsonObject();
                h.addProperty("useridx", a.idx);
                h.addProperty("headimg", a.head);
                h.addProperty("wins", pkWins.getOrDefault(a.idx, 0));
                top.add(h);
            }
        }
        d.add("top3h", top);
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.add("data", d);
        return o;
    }

    /** The red packet's limits: {code 1, data: [RedParamInfo]}. */
    private JsonObject redParams() {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        list.add(state.seed.getAsJsonObject("roomJobs").get("redParams"));
        return HttpApi.ok(list);
    }

    /** A report of a user (ByUserid) by another (userid) with its reason: kept for the moderators. */
    private JsonObject report(int reported, int reporter, String reason) {
        JsonObject o = new JsonObject();
        if (!state.users.containsKey(reported) || !state.users.containsKey(reporter) || reason.trim().isEmpty()) {
            o.addProperty("code", "0");
            o.addProperty("msg", "incomplete report");
            return o;
        }
        synchronized (state) {
            reports.add(new String[]{String.valueOf(reporter), String.valueOf(reported), reason});
        }
        o.addProperty("code", "1");
        o.addProperty("msg", "Thanks, the report was received");
        return o;
    }

    /** Who guards the anchor: {Code, Data: {list: [GuardUserInfo]}, Msg}. */
    private JsonObject guards(int anchor) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonElement e : state.seed.getAsJsonObject("roomJobs").getAsJsonArray("guards")) {
            JsonObject g = e.getAsJsonObject();
            State.User u = state.users.get(g.get("uidx").getAsInt());
            if (g.get("anchor").getAsInt() != anchor || u == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", u.nick);
            o.addProperty("uidx", u.idx);
            o.addProperty("head", u.head);
            o.addProperty("shLevel", g.get("shLevel").getAsInt());
            o.addProperty("days", g.get("days").getAsInt());
            o.addProperty("level", u.level);
            o.addProperty("moblevel", u.level);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonObject o = new JsonObject();
        o.addProperty("Code", 1);
        o.add("Data", data);
        o.addProperty("Msg", "ok");
        return o;
    }

    /**
     * A room's event banners: the seed's events for every room (room 0) and for this one, asked by its
     * id or by its anchor's (as the app asks: then those of each of his rooms, and the app keeps the
     * room it is in), {Status 0, Info: [ActiveEntity]} by REOrder; each runs
     * from its seed's hours around now, written 24-hour as the app reads them.
     */
    private JsonObject roomEvents(int asked, String self) {
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.seed.getAsJsonObject("roomJobs").getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            int roomid = ev.get("room").getAsInt();
            State.Room room = state.rooms.get(roomid);
            if (roomid != 0 && roomid != asked && (room == null || room.anchor != asked)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("RERoomID", String.valueOf(roomid));
            o.addProperty("RETitle", ev.get("title").getAsString());
            o.addProperty("REImageUrl", self + "/event/event_" + ev.get("id").getAsInt() + ".png");
            o.addProperty("RELink", self + "/Live/RoomEvent.aspx?id=" + ev.get("id").getAsInt());
            o.addProperty("StartDate", now.plusHours(ev.get("fromHours").getAsInt()).format(f));
            o.addProperty("EndDate", now.plusHours(ev.get("toHours").getAsInt()).format(f));
            o.addProperty("REOrder", String.valueOf(ev.get("order").getAsInt()));
            o.addProperty("REState", "1");
            list.add(o);
        }
        list.sort((a, b) -> a.get("REOrder").getAsInt() - b.get("REOrder").getAsInt());
        com.google.gson.JsonArray info = new com.google.gson.JsonArray();
        list.forEach(info::add);
        JsonObject o = new JsonObject();
        o.addProperty("Status", 0);
        o.add("Info", info);
        return o;
    }

    /** An event's page: its title and where it runs. */
    private HttpApi.Raw eventPage(JsonObject ev) {
        int roomid = ev.get("room").getAsInt();
        State.Room room = state.rooms.get(roomid);
        String html = "<html><head><title>" + ev.get("title").getAsString() + "</title></head><body><h3>" + ev.get("title").getAsString()
                + "</h3><p>" + (roomid == 0 ? "In every room" : "In " + (room == null ? "room " + roomid : room.title)) + "</p></body></html>";
        return new HttpApi.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The anchor panel's activity banner: the anchor's charm in the running charm activity. */
    private JsonObject activity(int anchor) {
        State.User a = state.users.get(anchor);
        JsonObject d = state.seed.getAsJsonObject("roomJobs").getAsJsonObject("activity").deepCopy();
        com.google.gson.JsonArray rank = new com.google.gson.JsonArray();
        rank.add(rankText(d.get("title").getAsString(), "#FFFFFF"));
        rank.add(rankText(String.valueOf(a == null ? 0 : a.charm), "#FFD700"));
        d.add("myrank", rank);
        return HttpApi.ok(d);
    }

    private static JsonObject rankText(String text, String color) {
        JsonObject o = new JsonObject();
        o.addProperty("Text", text);
        o.addProperty("TextColor", color);
        return o;
    }

    /** The room's contribution rank as a page: who gave the anchor most. */
    private HttpApi.Raw rankPage(int anchor) {
        StringBuilder html = new StringBuilder("<html><body><h3>Contribution</h3><ol>");
        synchronized (state) {
            List<Map.Entry<Integer, Long>> list = new ArrayList<>(givers.getOrDefault(anchor, Map.of()).entrySet());
            list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            for (Map.Entry<Integer, Long> e : list) {
                html.append("<li>").append(state.users.get(e.getKey()).nick).append(" ").append(e.getValue()).append("</li>");
            }
        }
        return new HttpApi.Raw("text/html; charset=utf-8", html.append("</ol></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The treasure box's top list as a page: who won most gold from boxes. */
    private HttpApi.Raw boxTop() {
        StringBuilder html = new StringBuilder("<html><body><h3>Treasure box</h3><ol>");
        synchronized (state) {
            List<Map.Entry<Integer, Long>> list = new ArrayList<>(boxGold.entrySet());
            list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            for (Map.Entry<Integer, Long> e : list) {
                html.append("<li>").append(state.users.get(e.getKey()).nick).append(" ").append(e.getValue()).append("</li>");
            }
        }
        return new HttpApi.Raw("text/html; charset=utf-8", html.append("</ol></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A gift's effect as a plain placeholder SVGA (the 1.x form: a zip holding movie.spec): five seconds, nothing drawn. */
    static HttpApi.Raw effect() throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("movie.spec"));
            zip.write("{\"movie\":{\"viewBox\":{\"width\":300,\"height\":300},\"fps\":20,\"frames\":100}}".getBytes(StandardCharsets.UTF_8));
        }
        return new HttpApi.Raw("application/octet-stream", bytes.toByteArray());
    }

    /**
     * A gift's alpha-video effect as a plain placeholder MP4: the file type box and a movie box holding
     * only its header (five seconds, no tracks), nothing drawn.
     */
    static HttpApi.Raw alphaVideo() {
        ByteBuffer mp4 = ByteBuffer.allocate(24 + 8 + 108);
        mp4.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        mp4.putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII));
        // mvhd, version 0: times 0, timescale 1000, duration 5000, rate 1.0, volume 1.0, the unity matrix, next track 1
        mp4.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(5000)
                .putInt(0x00010000).putShort((short) 0x0100).put(new byte[10])
                .putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x40000000)
                .put(new byte[24]).putInt(1);
        return new HttpApi.Raw("video/mp4", mp4.array());
    }

    // ---- packets ----

    static byte[] packet(int cmd, byte[] body) {
        return ByteBuffer.allocate(16 + body.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(16 + body.length).putInt(cmd).putInt(TcpServer.now()).putInt(0).put(body).array();
    }

    /** IntArrayPacket (four ints, then the length) and the JSON. */
    static byte[] jsonPacket(int cmd, JsonObject json) {
        byte[] j = json.toString().getBytes(StandardCharsets.UTF_8);
        return packet(cmd, ByteBuffer.allocate(20 + j.length).order(ByteOrder.LITTLE_ENDIAN).putInt(16, j.length)
                .position(20).put(j).array());
    }

    private static byte[] lenBody(byte[] text) {
        return ByteBuffer.allocate(4 + text.length).order(ByteOrder.LITTLE_ENDIAN).putInt(text.length).put(text).array();
    }

    void toRoom(State.Room room, byte[] packet, int except) {
        List<Integer> ids;
        synchronized (state) {
            ids = new ArrayList<>(room.inside.keySet());
        }
        for (int id : ids) {
            TcpServer.Session s = tcp.online.get(id);
            if (id != except && s != null) s.send(packet);
        }
    }

    private static ByteBuffer le(byte[] p) {
        return ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** A text into a zero-padded field (20 bytes, or 40 for Base64 names). */
    private static void put(byte[] dst, int at, String text) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, dst, at, Math.min(b.length, 39));
    }

    /** A zero-padded text field. */
    static String text(byte[] p, int at, int len) {
        int end = at;
        while (end < Math.min(p.length, at + len) && p[end] != 0) end++;
        return new String(p, at, end - at, StandardCharsets.UTF_8).trim();
    }

    private static int intText(byte[] p, int at) {
        try {
            return Integer.parseInt(text(p, at, 20));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject json(byte[] p, int at, int len) {
        String t = new String(p, at, Math.max(0, Math.min(len, p.length - at)), StandardCharsets.UTF_8).replace("\0", "").trim();
        return t.isEmpty() ? new JsonObject() : JsonParser.parseString(t).getAsJsonObject();
    }
}
