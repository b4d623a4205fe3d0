// Replacement server for the app's backend, which can't be had: the jobs inside a room (issue 20).
// Live video rooms (seed key "roomJobs": their own home tab, each room's PrivateType 10 and play
// URL, a password where set) and their binary protocol as happy/socket/RoomMessageHandler writes
// and reads it: 16-byte header, then fixed little-endian structs, XML or JSON. Served: enter room
// (582: result, room info XML, zlib user list XML, own balance; others told 576), leave (549 ->
// 581), chat (4665) relayed to the room, barrage (34669351), gift (1057537: ack, the show 2228244,
// the new balance), and the room's HTTP pages (activity banner, contribution rank).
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
            GIFT = 1057537, GIFT_SHOW = 2228244, BARRAGE = 34669351, KICK = 0x80000275, KICK_BAN = 135274837,
            FORBID = 1573, UNFORBID = 1574, FORBIDDEN = 536872485, UNFORBIDDEN = 536872486, FANS_JOIN = 34669346,
            FANS_INFO = 34669348, BARRAGE_RESULT = 34669352;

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
    /** room → its admins besides the anchor */
    final Map<Integer, Set<Integer>> admins = new HashMap<>();

    RoomJobs(StubServer server) {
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
            state.rooms.put(r.roomid, r);
            Set<Integer> a = new HashSet<>();
            if (o.has("admins")) for (JsonElement id : o.getAsJsonArray("admins")) a.add(id.getAsInt());
            admins.put(r.roomid, a);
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
            case BARRAGE: barrage(s, p); return true;
            case FANS_JOIN: joinFans(s, p); return true;
            case KICK:
            case KICK_BAN: kick(s, cmd, p); return true;
            case FORBID:
            case UNFORBID: forbid(s, cmd == FORBID, p); return true;
            default: return false;
        }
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
        toRoom(room, packet(USER_ENTERED, lenBody(userXml(u, room).getBytes(StandardCharsets.UTF_8))), u.idx);
    }

    /** The own balance (LongArrayBlock: cash, score, treasure boxes). */
    private void sendSelfInfo(TcpServer.Session s) {
        ByteBuffer b = ByteBuffer.allocate(184).order(ByteOrder.LITTLE_ENDIAN);
        b.putLong(s.user.cash).putLong(0).putLong(0);
        s.send(packet(SELF_INFO, b.array()));
    }

    /** A user as the room's XML (GeneralUtils.parseUserInfo): INFO is leader#level#vip#-#stopTalk#...#hostidx. */
    private static String userXml(State.User u, State.Room room) {
        String[] info = new String[23];
        java.util.Arrays.fill(info, "0");
        info[0] = room.anchor == u.idx ? "1" : "0";
        info[1] = String.valueOf(u.level);
        info[9] = "1";
        info[22] = String.valueOf(room.anchor);
        return "<UI ID=\"" + u.idx + "\" PW=\"" + u.head + "\" UN=\"" + Crypto.b64(u.nick) + "\" UNUTF8=\""
                + Crypto.b64(u.nick) + "\" PRO=\"\" CITY=\"" + u.city + "\" ML=\"" + u.level + "\" SX=\"" + u.sex
                + "\" PLAT=\"1\" INFO=\"" + String.join("#", info) + "\" belongAnchor=\"" + room.anchor + "\"/>";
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
     * in the room, -7 no such gift), the room the show, the sender the new balance.
     */
    private void gift(TcpServer.Session s, byte[] p) {
        ByteBuffer in = le(p);
        int count = in.getInt(16 + 20), to = in.getInt(16 + 16), index = in.getInt(16 + 12);
        State.Room room = state.roomOf(s.user.idx);
        State.User target = state.users.get(to);
        State.Gift g = state.gifts.get(index);
        int result;
        synchronized (state) {
            if (room == null || target == null || (!room.inside.containsKey(to) && room.anchor != to)) result = -3;
            else if (g == null || count <= 0) result = -7;
            else if (!state.pay(s.user, target, g.price * count)) result = -1;
            else {
                result = 1;
                givers.computeIfAbsent(room.anchor, k -> new LinkedHashMap<>()).merge(s.user.idx, g.price * count, Long::sum);
            }
        }
        byte[] ack = new byte[76];
        ByteBuffer.wrap(ack).order(ByteOrder.LITTLE_ENDIAN).putInt(4, result).putInt(8, s.user.idx);
        s.send(packet(GIFT, ack));
        if (result != 1) return;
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
        show.addProperty("nShowType", in.getInt(16 + 4));
        show.addProperty("zbidx", room.anchor);
        show.addProperty("szFromName", Crypto.b64(s.user.nick));
        show.addProperty("szToName", Crypto.b64(target.nick));
        toRoom(room, jsonPacket(GIFT_SHOW, show), 0);
        sendSelfInfo(s);
    }

    /** The viewer's place in the anchor's fans club (nRet 1 a member, 0 not yet). */
    private void sendFansInfo(TcpServer.Session s, int anchor) {
        boolean member;
        synchronized (state) {
            member = fans.getOrDefault(anchor, Set.of()).contains(s.user.idx);
        }
        JsonObject o = new JsonObject();
        o.addProperty("nRet", member ? 1 : 0);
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
    public Object handle(String path, String act, Map<String, String> p, State.User me, HttpExchange ex) {
        switch (path) {
            case "/live/roomactivityinfo.aspx": return activity(HttpApi.intParam(p, "lrUserIdx"));
            case "/live/user.aspx": return "roomrank".equals(act) ? rankPage(HttpApi.intParam(p, "anchoridx")) : null;
            case "/guardapi/api/usershlist": return guards(HttpApi.intParam(p, "acuid"));
            default: return null;
        }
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
