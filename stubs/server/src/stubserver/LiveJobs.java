// Replacement server for the app's backend, which can't be had: going live, the voice-party room,
// creating and managing one's room, in-room games. HTTP: audio/* (open room, create, start from
// the start screen, labels, members and member requests, managers, mic emoji, background and cover pictures), live.aspx CreateLiveing, welcome phrases, the anchor's stickers,
// user/endliveinfo, the end of a live's GuardApi DreamInfo/DreamClear, game/getswitch, game/getlist, rank/gamerankH5, the game centre and game pages. TCP (voice-room
// JSON dialect): seats (apply, agree/refuse, down, invite reply, lock), mic/camera, managers, room
// settings, notice, seat count, emoji, PK start/end; the anchor's welcome (34669345) and placed sticker (34669330, kept for a later viewer) told to his room. An RTMP listener (a thread of its own) takes
// the anchor's push and counts the audio and video bytes per stream. State: the rooms of State,
// plus members, managers, seat and member requests and live sessions kept here; seed key "liveJobs"
// (with a multi-person video room, roomtype 3, whose seats are free to take).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class LiveJobs implements HttpApi.Handler, TcpServer.Handler {
    static final int APPLY_SEAT = 983057, DOWN_SEAT = 983058, SEATS = 983059, AGREE_SEAT = 983060,
            MIC_CAMERA = 983077, MANAGER_INVITE = 983078, MANAGER_REPLY = 983079, INVITE_REPLY = 983106,
            NOTICE = 983111, TOAST = 983124, EMOJI = 983125, PK_START = 983126, PK_END = 983127, PK_RESULT = 983128,
            MEMBER_NOTICE = 983129, ROOM_FIELD = 983136, SEAT_COUNT = 983137, INTERACTION = 15732769,
            MIKE_NUM = 983108, LOCK = 983113, WELCOME = 34669345, BAG_GIFT = 983123, STICKER = 34669330;

    /** A video live: when it began, the anchor's charm, fans and gifts received then, who came in. */
    static final class Live {
        final int roomid, anchor, fansAtStart;
        final long start = System.currentTimeMillis(), charmAtStart, giftsAtStart;
        final Set<Integer> viewers = new HashSet<>();

        Live(int roomid, int anchor, long charmAtStart, int fansAtStart, long giftsAtStart) {
            this.roomid = roomid;
            this.anchor = anchor;
            this.charmAtStart = charmAtStart;
            this.fansAtStart = fansAtStart;
            this.giftsAtStart = giftsAtStart;
        }
    }

    private final StubServer server;
    private final State state;
    private final JsonObject seed;
    /** room id → members, managers; → user → seat asked for; → users asking to become members */
    public final Map<Integer, Set<Integer>> members = new HashMap<>(), managers = new HashMap<>();
    final Map<Integer, Map<Integer, Integer>> seatRequests = new HashMap<>();
    final Map<Integer, Set<Integer>> memberRequests = new HashMap<>();
    /** anchor → live session; stream name → bytes of audio and video received */
    final Map<Integer, Live> lives = new HashMap<>();
    public final Map<String, Long> pushedBytes = new ConcurrentHashMap<>();
    /** room id → the anchor's welcome, told to the room */
    public final Map<Integer, String> welcomes = new HashMap<>();
    /** room id → the anchor's placed sticker (34669330), for a viewer who comes in later */
    final Map<Integer, byte[]> placedStickers = new HashMap<>();
    private final ServerSocket rtmp;
    private int nextRoomId, nextMsgId = 1;

    public LiveJobs(StubServer server) throws IOException {
        this.server = server;
        this.state = server.state;
        this.seed = state.seed.getAsJsonObject("liveJobs");
        nextRoomId = seed.get("nextRoomId").getAsInt();
        for (String key : new String[]{"videoParty", "videoSeatRoom"}) {
            JsonObject v = seed.getAsJsonObject(key);
            State.Room party = new State.Room();
            party.roomid = v.get("roomid").getAsInt();
            party.anchor = v.get("anchor").getAsInt();
            party.tab = v.has("tab") ? v.get("tab").getAsInt() : seed.get("voiceTab").getAsInt();
            party.title = v.get("title").getAsString();
            party.notice = v.get("notice").getAsString();
            party.label = v.get("label").getAsString();
            party.mikenum = v.get("mikenum").getAsInt();
            party.roomtype = v.get("roomtype").getAsInt();
            party.permission = v.get("permission").getAsInt();
            state.rooms.put(party.roomid, party);
        }
        // the seed's rooms name their label; the room info sends its id (roomlabel)
        for (State.Room r : state.rooms.values()) {
            for (JsonElement e : seed.getAsJsonArray("labels")) {
                if (e.getAsJsonObject().get("labelname").getAsString().equals(r.label)) r.labelId = e.getAsJsonObject().get("id").getAsInt();
            }
        }
        TcpServer.manager = (room, user) -> in(managers, room.roomid, user);
        rtmp = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::rtmpAccept, "stubserver-rtmp");
        t.setDaemon(true);
        t.start();
    }

    public int rtmpPort() {
        return rtmp.getLocalPort();
    }

    @Override
    public void config(JsonObject config, String self) {
        config.addProperty("GameUrl", self + "/Live/Panels/GameCenterNew/index.aspx?sjchannel=4&keepScreen=true&");
    }

    @Override
    public Object handle(String path, String act, Map<String, String> p, State.User me, HttpExchange ex) throws Exception {
        String self = "http://" + ex.getRequestHeaders().getFirst("Host");
        JsonObject emojiColors = seed.getAsJsonObject("emojiColors");
        if (path.startsWith("/emoji/") && emojiColors.has(path.substring(7).replace(".png", ""))) {
            return StartJobs.picture(emojiColors.get(path.substring(7).replace(".png", "")).getAsInt());
        }
        switch (path) {
            case "/audio/getlivinginfos":
            case "/audio/getaudioinfos": return livingInfo(me);
            case "/audio/createvoicelive": return createVoiceLive(p, me, self);
            case "/audio/audioroomlabelconfig": return labels();
            case "/audio/createvoicelivenew": return createVoiceRoom(p, me);
            case "/audio/audiomanagers": return myManagedRooms(me);
            case "/audio/memberlist": return memberList(HttpApi.intParam(p, "zbidx"));
            case "/audio/notifyjoinmember": return notifyJoinMember(p);
            case "/audio/agreejoinmember": return agreeJoinMember(p);
            case "/audio/removemember": return removeMember(p);
            case "/audio/addorcanceladmin": return admin(p);
            case "/audio/getmicemojilist": return HttpApi.ok(emojis(self));
            case "/audio/audiobgimages": return pictures("backgrounds", self);
            case "/audio/audioconverts": return pictures("covers", self);
            case "/audio/picture.png": return picture(HttpApi.intParam(p, "name"));
            case "/live/live.aspx": return "createliveing".equals(act) ? createLive(p, me, self) : null;
            case "/live/content.aspx": return "getwelcomemessage".equals(act) ? HttpApi.ok(seed.get("welcome")) : null;
            case "/user/endliveinfo": return endLive(HttpApi.intParam(p, "anchoridx"));
            case "/guardapi/api/dreaminfo/dreamclear": return dreamClear(me != null ? me : state.byToken(null, p.get("key")));
            case "/game/getswitch": return server.http.encrypted(seed.getAsJsonArray("games").size() > 0 ? 1 : 0);
            case "/game/getlist": return server.http.encrypted(games(self));
            case "/rank/gamerankh5": return gameRank();
            case "/live/panels/gamecenternew/index.aspx": return page(gameCentre(self));
            case "/game/play.aspx": return page(gamePage(HttpApi.intParam(p, "gid")));
            case "/game/icon.png": return icon(HttpApi.intParam(p, "gid"));
            case "/live/panels/stickersinfo/list.aspx": return stickers(self);
            case "/live/sticker.png": return sticker(HttpApi.intParam(p, "id"));
            default: return null;
        }
    }

    // ---- going live ----

    /** The anchor's room that is open now (a live of his, else a voice room he sits in), else code 0. */
    private Object livingInfo(State.User me) {
        if (me == null) return HttpApi.fail("not logged in");
        synchronized (state) {
            Live live = lives.get(me.idx);
            State.Room room = live != null ? state.rooms.get(live.roomid) : state.roomOfAnchor(me.idx);
            if (room == null || (live == null && !room.inside.containsKey(me.idx))) return HttpApi.fail("no open room");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("roomid", room.roomid);
            d.put("zbidx", room.anchor);
            d.put("roomtype", live != null ? 3 : room.roomtype);
            d.put("mikenum", room.mikenum);
            return HttpApi.ok(d);
        }
    }

    /** Opens a video live room for the anchor (listed in the seed's live tab) and names where to push. */
    private Object createLive(Map<String, String> p, State.User me, String self) {
        if (me == null) return HttpApi.fail("not logged in");
        String title = p.getOrDefault("title", "").trim();
        if (title.isEmpty()) title = me.nick;
        State.Room room;
        synchronized (state) {
            Live live = lives.get(me.idx);
            room = live == null ? null : state.rooms.get(live.roomid);
            if (room == null) {
                room = new State.Room();
                room.roomid = nextRoomId++;
                room.anchor = me.idx;
                room.tab = seed.get("liveTab").getAsInt();
                room.notice = "";
                room.label = "";
                room.mikenum = 1;
                room.roomtype = 3;
                room.privateType = 10;
                state.rooms.put(room.roomid, room);
                lives.put(me.idx, new Live(room.roomid, me.idx, me.charm, state.fansCount(me.idx), giftsReceived(me.idx)));
            }
            room.title = title;
            room.cover = p.getOrDefault("cover", "");
            room.pwd = p.getOrDefault("pwd", "");
            room.playUrl = self + "/live/" + room.roomid + ".flv";
        }
        String host = self.replaceFirst("^http://", "").replaceFirst(":\\d+$", "");
        Map<String, Object> d = roomInfo(me, room, host);
        d.put("Lrid", room.roomid);
        d.put("PushFlowUrl", "rtmp://" + host + ":" + rtmpPort() + "/live/" + room.roomid);
        d.put("FlvUrl", room.playUrl);
        JsonObject o = HttpApi.ok(d);
        o.addProperty("code", "1");
        return o;
    }

    /** The room info both starts answer with: the room, its anchor and the room server to enter. */
    private Map<String, Object> roomInfo(State.User me, State.Room room, String host) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Userid", me.idx);
        d.put("Roomid", room.roomid);
        d.put("RoomName", room.title);
        d.put("Lrtitle", room.title);
        d.put("Headimg", me.head);
        d.put("Lrfronecover", room.cover);
        d.put("RsIP", host);
        d.put("RsPort", server.tcpPort());
        d.put("PrivateType", room.privateType);
        d.put("OnlineUserNum", room.inside.size());
        return d;
    }

    /** Opens the anchor's voice room from the start screen (a new one when he has none), as a live's room info. */
    private Object createVoiceLive(Map<String, String> p, State.User me, String self) {
        if (me == null) return HttpApi.fail("not logged in");
        State.Room room;
        synchronized (state) {
            room = state.roomOfAnchor(me.idx);
            if (room == null || room.privateType != 100) {
                room = new State.Room();
                room.roomid = nextRoomId++;
                room.anchor = me.idx;
                room.tab = seed.get("voiceTab").getAsInt();
                room.notice = "";
                room.label = "";
                room.mikenum = 9;
                room.roomtype = 1;
                state.rooms.put(room.roomid, room);
            }
            String title = p.getOrDefault("title", "").trim();
            room.title = title.isEmpty() ? me.nick : title;
        }
        String host = self.replaceFirst("^http://", "").replaceFirst(":\\d+$", "");
        JsonObject o = HttpApi.ok(roomInfo(me, room, host));
        o.addProperty("code", "1");
        return o;
    }

    /** The summary of the anchor's live, which ends it: viewers, gift income, new fans, time. */
    private Object endLive(int anchor) throws Exception {
        Live live;
        long cash, gifts;
        int fans;
        synchronized (state) {
            live = lives.remove(anchor);
            State.User u = state.users.get(anchor);
            if (live == null || u == null) return HttpApi.fail("no live");
            State.Room room = state.rooms.remove(live.roomid);
            if (room != null) live.viewers.addAll(room.inside.keySet());
            live.viewers.remove(anchor);
            cash = u.charm - live.charmAtStart;
            gifts = giftsReceived(anchor) - live.giftsAtStart;
            fans = state.fansCount(anchor) - live.fansAtStart;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("AddUserNum", String.valueOf(live.viewers.size()));
        d.put("dollnum", gifts);
        d.put("Cash", String.valueOf(cash));
        d.put("AddFansNum", String.valueOf(fans));
        d.put("times", (System.currentTimeMillis() - live.start) / 1000);
        d.put("todaytimes", (System.currentTimeMillis() - live.start) / 1000);
        return server.http.encrypted(d);
    }

    /** How many gifts the user has received (all kinds). */
    private long giftsReceived(int whom) {
        long n = 0;
        for (Map<Integer, Long> got : state.giftsReceived.values()) n += got.getOrDefault(whom, 0L);
        return n;
    }

    /** The end of the anchor's live clears his wish list (DreamInfo); the wishes left: none. */
    private Object dreamClear(State.User me) {
        if (me == null) return HttpApi.fail("not logged in");
        synchronized (state) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("anchorid", me.idx);
            d.put("DreamList", new ArrayList<>());
            return HttpApi.ok(d);
        }
    }

    // ---- my room ----

    private Object labels() {
        JsonObject o = HttpApi.ok("");
        o.addProperty("data", HttpApi.GSON.toJson(seed.get("labels")));
        return o;
    }

    private Object createVoiceRoom(Map<String, String> p, State.User me) {
        if (me == null) return HttpApi.fail("not logged in");
        State.Room room;
        synchronized (state) {
            if (state.roomOfAnchor(me.idx) != null) return HttpApi.fail("you have a room");
            room = new State.Room();
            room.roomid = nextRoomId++;
            room.anchor = me.idx;
            room.tab = seed.get("voiceTab").getAsInt();
            room.title = p.getOrDefault("title", me.nick);
            room.notice = p.getOrDefault("roomremark", "");
            room.cover = p.getOrDefault("cover", "");
            room.mikenum = 9;
            room.roomtype = HttpApi.intParam(p, "roomtype") == 0 ? 1 : HttpApi.intParam(p, "roomtype");
            room.labelId = HttpApi.intParam(p, "roomlabel");
            room.label = labelName(room.labelId);
            state.rooms.put(room.roomid, room);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Title", room.title);
        d.put("mikenum", room.mikenum);
        d.put("zbidx", room.anchor);
        d.put("bgImage", "");
        d.put("zegoMode", 0);
        d.put("convert", room.cover);
        d.put("roomtype", room.roomtype);
        d.put("roomid", room.roomid);
        return HttpApi.ok(d);
    }

    private String labelName(int id) {
        for (JsonElement e : seed.getAsJsonArray("labels")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().get("labelname").getAsString();
        }
        return "";
    }

    /** The rooms the user owns or manages. */
    private Object myManagedRooms(State.User me) {
        if (me == null) return HttpApi.fail("not logged in");
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (state) {
            for (State.Room r : state.rooms.values()) {
                if (r.privateType != 100 || (r.anchor != me.idx && !in(managers, r.roomid, me.idx))) continue;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("roomid", r.roomid);
                d.put("zbidx", r.anchor);
                d.put("title", r.title);
                d.put("cover", r.cover);
                d.put("owner", r.anchor == me.idx ? 1 : 0);
                list.add(d);
            }
        }
        return HttpApi.ok(list);
    }

    // ---- members and managers (zbidx names the room by its anchor) ----

    private State.Room roomOfAnchor(int anchor) {
        return state.roomOfAnchor(anchor);
    }

    private static boolean in(Map<Integer, Set<Integer>> map, int roomid, int user) {
        return map.getOrDefault(roomid, Set.of()).contains(user);
    }

    private boolean canManage(State.Room room, int user) {
        return room.anchor == user || in(managers, room.roomid, user);
    }

    private Object memberList(int anchor) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (state) {
            State.Room room = roomOfAnchor(anchor);
            if (room == null) return HttpApi.fail("no such room");
            for (int id : members.getOrDefault(room.roomid, Set.of())) {
                State.User u = state.users.get(id);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("useridx", u.idx);
                d.put("myname", u.nick);
                d.put("photo", u.head);
                d.put("leader", room.anchor == u.idx ? 105 : in(managers, room.roomid, u.idx) ? 50 : 0);
                d.put("mysex", u.sex);
                d.put("roommember", 1);
                d.put("consumptionlevel", u.level);
                list.add(d);
            }
        }
        JsonObject o = HttpApi.ok(list);
        o.addProperty("code", "1");
        return o;
    }

    /** type 1: useridx asks the room to take him as a member; type 2: the room invites useridx. Told as an interaction. */
    private Object notifyJoinMember(Map<String, String> p) {
        int from = HttpApi.intParam(p, "fromuseridx"), target = HttpApi.intParam(p, "useridx"), type = HttpApi.intParam(p, "type");
        int to;
        synchronized (state) {
            State.Room room = roomOfAnchor(HttpApi.intParam(p, "zbidx"));
            State.User u = state.users.get(from);
            if (room == null || u == null || (type != 1 && type != 2)) return HttpApi.fail("no such room");
            if (in(members, room.roomid, type == 1 ? from : target)) return HttpApi.fail("already a member");
            if (type == 2 && !canManage(room, from)) return HttpApi.fail("no permission");
            if (type == 1) memberRequests.computeIfAbsent(room.roomid, k -> new HashSet<>()).add(from);
            to = type == 1 ? room.anchor : target;
            JsonObject m = new JsonObject();
            m.addProperty("msgid", nextMsgId++);
            m.addProperty("type", type);
            m.addProperty("fromIdx", from);
            m.addProperty("fromNickname", u.nick);
            m.addProperty("fromPhoto", u.head);
            m.addProperty("content", "");
            m.addProperty("toIdx", to);
            m.addProperty("can_click", 0);
            m.addProperty("time", System.currentTimeMillis());
            m.addProperty("zbidx", room.anchor);
            TcpServer.Session s = server.tcp.online.get(to);
            if (s != null) s.sendJson(INTERACTION, 0, m);
        }
        return HttpApi.ok("");
    }

    /** The answer to an interaction: status 1 takes userid (the asker or, for an invite, fromuser) in. */
    private Object agreeJoinMember(Map<String, String> p) {
        int answerer = HttpApi.intParam(p, "fromuser"), asker = HttpApi.intParam(p, "userid");
        int type = HttpApi.intParam(p, "type"), status = HttpApi.intParam(p, "status");
        State.Room room;
        int member;
        synchronized (state) {
            room = roomOfAnchor(HttpApi.intParam(p, "zbidx"));
            if (room == null) return HttpApi.fail("no such room");
            if (type == 1) {
                if (!canManage(room, answerer)) return HttpApi.fail("no permission");
                if (!memberRequests.getOrDefault(room.roomid, new HashSet<>()).remove(asker)) return HttpApi.fail("no such request");
                member = asker;
            } else {
                member = answerer;
            }
            if (status != 1) return HttpApi.ok("");
            members.computeIfAbsent(room.roomid, k -> new HashSet<>()).add(member);
        }
        memberNotice(room, member, 1);
        return HttpApi.ok("");
    }

    private Object removeMember(Map<String, String> p) {
        int from = HttpApi.intParam(p, "fromidx"), target = HttpApi.intParam(p, "useridx");
        State.Room room;
        synchronized (state) {
            room = roomOfAnchor(HttpApi.intParam(p, "zbidx"));
            if (room == null) return HttpApi.fail("no such room");
            if (!canManage(room, from) && from != target) return codeMsg(-1, "no permission");
            if (!members.getOrDefault(room.roomid, new HashSet<>()).remove(target)) return HttpApi.fail("not a member");
        }
        memberNotice(room, target, 0);
        return HttpApi.ok("");
    }

    /** opt 1 makes useridx a manager, else takes it away; only the owner may. */
    private Object admin(Map<String, String> p) {
        int from = HttpApi.intParam(p, "fromidx"), target = HttpApi.intParam(p, "useridx");
        boolean add = HttpApi.intParam(p, "opt") == 1;
        State.Room room;
        synchronized (state) {
            room = roomOfAnchor(HttpApi.intParam(p, "zbidx"));
            if (room == null || !state.users.containsKey(target)) return HttpApi.fail("no such room");
            if (room.anchor != from) return codeMsg(-1, "no permission");
            Set<Integer> set = managers.computeIfAbsent(room.roomid, k -> new HashSet<>());
            if (add ? !set.add(target) : !set.remove(target)) return HttpApi.fail(add ? "already a manager" : "not a manager");
        }
        JsonObject n = new JsonObject();
        n.addProperty("useridx", target);
        n.addProperty("name", state.users.get(from).nick);
        n.addProperty("type", 3);
        n.addProperty("lead", add ? 50 : 0);
        server.tcp.toRoom(room, MEMBER_NOTICE, 0, n, 0);
        return HttpApi.ok("");
    }

    private void memberNotice(State.Room room, int user, int status) {
        JsonObject n = new JsonObject();
        n.addProperty("useridx", user);
        n.addProperty("name", state.users.get(room.anchor).nick);
        n.addProperty("type", status == 1 ? 1 : 2);
        n.addProperty("lead", status);
        server.tcp.toRoom(room, MEMBER_NOTICE, 0, n, 0);
    }

    private static JsonObject codeMsg(int code, String msg) {
        JsonObject o = HttpApi.fail(msg);
        o.addProperty("code", code);
        return o;
    }

    // ---- games ----

    private List<Map<String, Object>> games(String self) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            Map<String, Object> d = new LinkedHashMap<>();
            int gid = g.get("gid").getAsInt();
            d.put("gid", gid);
            d.put("name", g.get("name").getAsString());
            d.put("iconurl", self + "/game/icon.png?gid=" + gid);
            d.put("linkurl", self + "/game/play.aspx?gid=" + gid);
            d.put("openmodel", 0);
            d.put("width", g.get("width").getAsInt());
            d.put("height", g.get("height").getAsInt());
            list.add(d);
        }
        return list;
    }

    private JsonObject game(int gid) {
        for (JsonElement e : seed.getAsJsonArray("games")) {
            if (e.getAsJsonObject().get("gid").getAsInt() == gid) return e.getAsJsonObject();
        }
        return null;
    }

    /** The top three by charm (the state keeps no game rounds). */
    private Object gameRank() {
        JsonArray list = new JsonArray();
        synchronized (state) {
            List<State.User> users = new ArrayList<>(state.users.values());
            users.sort((a, b) -> Long.compare(b.charm, a.charm));
            for (State.User u : users.subList(0, Math.min(3, users.size()))) {
                JsonObject o = new JsonObject();
                o.addProperty("Useridx", u.idx);
                o.addProperty("myname", u.nick);
                o.addProperty("photo_web", u.head);
                o.addProperty("sumcoin", u.charm);
                o.addProperty("rounds", 0);
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("gamerankinfo", HttpApi.GSON.toJson(list));
        return o;
    }

    private String gameCentre(String self) {
        StringBuilder sb = new StringBuilder("<h1>Game centre</h1><ul>");
        for (Map<String, Object> g : games(self)) {
            sb.append("<li><a href=\"").append(g.get("linkurl")).append("\">").append(g.get("name")).append("</a></li>");
        }
        return sb.append("</ul>").toString();
    }

    private String gamePage(int gid) {
        JsonObject g = game(gid);
        return g == null ? "<p>No such game</p>" : "<h1>" + g.get("name").getAsString() + "</h1><canvas id=\"board\"></canvas>";
    }

    private static HttpApi.Raw page(String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Games</title></head><body>" + body + "</body></html>";
        return new HttpApi.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- the anchor's stickers ----

    /** The seed's picture and text stickers, each with its picture here; data is the JSON as a string. */
    private Object stickers(String self) {
        JsonObject data = seed.getAsJsonObject("stickers").deepCopy();
        for (String kind : new String[]{"paster_img", "paster_text"}) {
            for (JsonElement e : data.getAsJsonArray(kind)) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("img_url", self + "/live/sticker.png?id=" + o.get("id").getAsInt());
                o.remove("color");
            }
        }
        JsonObject o = HttpApi.ok("");
        o.addProperty("data", HttpApi.GSON.toJson(data));
        return o;
    }

    private Object sticker(int id) throws IOException {
        for (String kind : new String[]{"paster_img", "paster_text"}) {
            for (JsonElement e : seed.getAsJsonObject("stickers").getAsJsonArray(kind)) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) return solid(e.getAsJsonObject());
            }
        }
        return null;
    }

    // ---- the voice room's pictures: backgrounds and covers (VoiceAudioBg {name, link}) ----

    private Object pictures(String kind, String self) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonObject("pictures").getAsJsonArray(kind)) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("name", e.getAsJsonObject().get("name").getAsInt());
            d.put("link", self + "/audio/picture.png?name=" + e.getAsJsonObject().get("name").getAsInt());
            list.add(d);
        }
        return HttpApi.ok(list);
    }

    private Object picture(int name) throws IOException {
        for (String kind : new String[]{"backgrounds", "covers"}) {
            for (JsonElement e : seed.getAsJsonObject("pictures").getAsJsonArray(kind)) {
                if (e.getAsJsonObject().get("name").getAsInt() == name) return solid(e.getAsJsonObject());
            }
        }
        return null;
    }

    /** A plain placeholder icon: one solid colour per game. */
    private Object icon(int gid) throws IOException {
        JsonObject g = game(gid);
        if (g == null) return null;
        return solid(g);
    }

    /** A plain placeholder picture: the item's one solid colour. */
    private static Object solid(JsonObject g) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(g.get("color").getAsString()).getRGB();
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new HttpApi.Raw("image/png", out.toByteArray());
    }

    // ---- the anchor's welcome and sticker (video-room protocol: four ints, the length, the JSON) ----

    @Override
    public boolean packet(TcpServer.Session s, int cmd, byte[] p) {
        if ((cmd != WELCOME && cmd != STICKER) || s.user == null || p.length < 36) return false;
        State.Room room = state.roomOf(s.user.idx);
        int len = java.nio.ByteBuffer.wrap(p).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt(32);
        String text = new String(p, 36, Math.max(0, Math.min(len, p.length - 36)), StandardCharsets.UTF_8).replace("\0", "").trim();
        if (room == null || room.anchor != s.user.idx || text.isEmpty()) return true;
        JsonObject welcome = com.google.gson.JsonParser.parseString(text).getAsJsonObject();
        synchronized (state) {
            if (cmd == WELCOME) welcomes.put(room.roomid, TcpServer.str(welcome, "welcome"));
            else placedStickers.put(room.roomid, RoomJobs.jsonPacket(STICKER, welcome));
        }
        server.room.toRoom(room, RoomJobs.jsonPacket(cmd, welcome), s.user.idx);
        return true;
    }

    // ---- voice-room commands ----

    @Override
    public boolean command(TcpServer.Session s, int cmd, int[] params, JsonObject body) {
        State.User me = s.user;
        State.Room room = state.roomOf(me.idx);
        if (cmd == TcpServer.ENTER || cmd == TcpServer.RE_ENTER) {
            synchronized (state) {
                State.Room target = state.rooms.get(params[1]);
                if (target == null) target = state.roomOfAnchor(params[2]);
                Live live = target == null ? null : lives.get(target.anchor);
                if (live != null && live.roomid == target.roomid) live.viewers.add(me.idx);
            }
            return false; // the enter itself is the shared server's
        }
        if (room == null) return false;
        switch (cmd) {
            case APPLY_SEAT: applySeat(s, room, TcpServer.intOf(body, "seat"), body); return true;
            case AGREE_SEAT: agreeSeat(s, room, TcpServer.intOf(body, "userid"), TcpServer.intOf(body, "seat"), TcpServer.intOf(body, "agree") == 1); return true;
            case DOWN_SEAT: downSeat(s, room, TcpServer.intOf(body, "ntid")); return true;
            case MIC_CAMERA: micCamera(s, room, body); return true;
            case MANAGER_INVITE: relayTo(room, TcpServer.intOf(body, "ntidx"), cmd, body); return true;
            case MANAGER_REPLY: managerReply(s, room, body); return true;
            case INVITE_REPLY: inviteReply(room, body); return true;
            case NOTICE: notice(s, room, body); return true;
            case EMOJI: server.tcp.toRoom(room, EMOJI, 0, body, 0); return true;
            case PK_START: pkStart(s, room, body); return true;
            case PK_END: pkEnd(s, room); return true;
            case ROOM_FIELD: roomField(s, room, body); return true;
            case SEAT_COUNT: seatCount(s, room, body, SEAT_COUNT); return true;
            case LOCK: lock(s, room, body); return true;
            case MIKE_NUM: seatCount(s, room, body, MIKE_NUM); return true;
            case BAG_GIFT: bagGift(s, room, body); return true;
            default: return false;
        }
    }

    /** The mic emoji panels, their pictures under this server (/emoji/N.png, one colour each). */
    private JsonElement emojis(String self) {
        JsonElement tabs = seed.get("emojis").deepCopy();
        for (JsonElement t : tabs.getAsJsonArray()) {
            t.getAsJsonObject().addProperty("showImgUrl", self + "/" + t.getAsJsonObject().get("showImgUrl").getAsString());
            for (JsonElement e : t.getAsJsonObject().getAsJsonArray("list")) {
                for (String k : new String[]{"showImgUrl", "emojiUrl"}) e.getAsJsonObject().addProperty(k, self + "/" + e.getAsJsonObject().get(k).getAsString());
            }
        }
        return tabs;
    }

    /** Sits the user down when the room lets him (owner, manager, free seats, members' seats), else queues the request to the managers. */
    private void applySeat(TcpServer.Session s, State.Room room, int seat, JsonObject body) {
        int me = s.user.idx;
        boolean direct;
        synchronized (state) {
            if (room.locks.containsKey(seat)) {
                toast(s, "Seat " + (seat + 1) + " is locked");
                return;
            }
            if (seat < 0 || seat >= room.mikenum || room.seats.containsValue(seat)) {
                toast(s, "Seat " + (seat + 1) + " is taken");
                return;
            }
            direct = canManage(room, me) || room.permission == 1 || (room.permission == 2 && in(members, room.roomid, me));
            if (direct) {
                room.seats.remove(me);
                room.seats.put(me, seat);
            } else {
                seatRequests.computeIfAbsent(room.roomid, k -> new LinkedHashMap<>()).put(me, seat);
            }
        }
        if (direct) {
            seatsToRoom(room);
            return;
        }
        JsonObject info = TcpServer.userInfo(s.user, room, false);
        info.addProperty("nPos", seat);
        JsonArray data = new JsonArray();
        data.add(info);
        JsonObject apply = new JsonObject();
        apply.add("data", data);
        for (int id : new ArrayList<>(room.inside.keySet())) {
            TcpServer.Session other = server.tcp.online.get(id);
            if (other != null && canManage(room, id)) other.sendJson(APPLY_SEAT, 0, apply);
        }
    }

    private void agreeSeat(TcpServer.Session s, State.Room room, int user, int seat, boolean agree) {
        boolean seated = false;
        synchronized (state) {
            if (!canManage(room, s.user.idx)) return;
            Integer asked = seatRequests.getOrDefault(room.roomid, new HashMap<>()).remove(user);
            if (asked == null) return;
            if (agree && room.inside.containsKey(user) && !room.seats.containsValue(seat) && seat >= 0 && seat < room.mikenum) {
                room.seats.put(user, seat);
                seated = true;
            }
        }
        if (seated) {
            seatsToRoom(room);
            return;
        }
        JsonObject refused = new JsonObject();
        refused.addProperty("userid", user);
        refused.addProperty("optUserId", s.user.idx);
        TcpServer.Session other = server.tcp.online.get(user);
        if (other != null) other.sendJson(AGREE_SEAT, 0, refused);
    }

    /** Off the seat: oneself, or another by the owner or a manager. */
    private void downSeat(TcpServer.Session s, State.Room room, int user) {
        synchronized (state) {
            if (user != s.user.idx && !canManage(room, s.user.idx)) return;
            if (room.seats.remove(user) == null) return;
        }
        seatsToRoom(room);
    }

    void seatsToRoom(State.Room room) {
        JsonArray seated = new JsonArray();
        synchronized (state) {
            for (int id : room.seats.keySet()) seated.add(TcpServer.userInfo(state.users.get(id), room, false));
        }
        JsonObject seats = new JsonObject();
        seats.addProperty("nsdk", 0);
        seats.addProperty("firstuser", 0);
        seats.add("data", seated);
        server.tcp.toRoom(room, SEATS, 0, seats, 0);
    }

    /** Mic or camera of a seated user, by himself or a manager: told to the room, or refused (p0 1). */
    private void micCamera(TcpServer.Session s, State.Room room, JsonObject body) {
        int target = TcpServer.intOf(body, "ntidx");
        if (target != s.user.idx && !canManage(room, s.user.idx)) {
            s.sendJson(MIC_CAMERA, 1, null);
            return;
        }
        server.tcp.toRoom(room, MIC_CAMERA, 0, body, 0);
    }

    /** The invited user's answer to a manager invitation: opt 1 makes him a manager. */
    private void managerReply(TcpServer.Session s, State.Room room, JsonObject body) {
        boolean yes = TcpServer.intOf(body, "opt") == 1;
        synchronized (state) {
            if (yes) managers.computeIfAbsent(room.roomid, k -> new HashSet<>()).add(s.user.idx);
        }
        JsonObject r = new JsonObject();
        r.addProperty("userid", room.anchor);
        r.addProperty("ntidx", s.user.idx);
        r.addProperty("opt", yes ? 1 : 0);
        r.addProperty("nLeader", yes ? 50 : 0);
        server.tcp.toRoom(room, MANAGER_REPLY, 1, r, 0);
    }

    /** The answer to a seat invitation, told to the inviter; a yes sits the user on the first free seat. */
    private void inviteReply(State.Room room, JsonObject body) {
        int user = TcpServer.intOf(body, "touseridx");
        boolean seated = false;
        synchronized (state) {
            if (TcpServer.intOf(body, "agree") == 1 && !room.seats.containsKey(user)) {
                for (int seat = 0; seat < room.mikenum && !seated; seat++) {
                    if (!room.seats.containsValue(seat)) {
                        room.seats.put(user, seat);
                        seated = true;
                    }
                }
            }
        }
        relayTo(room, TcpServer.intOf(body, "fromuseridx"), INVITE_REPLY, body);
        if (seated) seatsToRoom(room);
    }

    /**
     * A gift from the bag ({toidx, iid, num, nShowType}): paid with the bag's count (RoomJobs' bags), the
     * sender told the entry's new count (0xF01011); the room sees it and the receiver's charm as its gifts (983075, 983073).
     */
    private void bagGift(TcpServer.Session s, State.Room room, JsonObject body) {
        int to = TcpServer.intOf(body, "toidx"), num = TcpServer.intOf(body, "num");
        State.User target = state.users.get(to);
        JsonObject entry = null;
        State.Gift g;
        synchronized (state) {
            for (JsonObject o : server.room.bags.getOrDefault(s.user.idx, List.of())) if (TcpServer.str(o, "iid").equals(TcpServer.str(body, "iid"))) entry = o;
            if (entry == null) return;
            g = state.gifts.get(entry.get("itemidx").getAsInt());
            if (target == null || (!room.inside.containsKey(to) && room.anchor != to) || g == null || num <= 0 || num > entry.get("num").getAsInt()) g = null;
            else {
                entry.addProperty("num", entry.get("num").getAsInt() - num);
                target.charm += g.price * num;
                room.gifts.merge(s.user.idx, g.price * num, Long::sum);
                state.giftsReceived.computeIfAbsent(g.index, k -> new HashMap<>()).merge(to, (long) num, Long::sum);
            }
        }
        s.sendJson(RoomJobs.BAG_CHANGE, 0, entry);
        if (g == null) return;
        JsonObject show = new JsonObject();
        show.addProperty("itemidx", g.index);
        show.addProperty("itemnum", num);
        show.addProperty("roomName", Crypto.b64(room.title));
        show.addProperty("nShowType", TcpServer.intOf(body, "nShowType"));
        show.addProperty("nFIdx", s.user.idx);
        show.addProperty("szFHead", s.user.head);
        show.addProperty("nFUserLevel", s.user.level);
        show.addProperty("nFMobLevel", s.user.level);
        show.addProperty("nTIdx", to);
        show.addProperty("nTUserLevel", target.level);
        show.addProperty("szTHead", target.head);
        show.addProperty("FUserName", Crypto.b64(s.user.nick));
        show.addProperty("TUserName", Crypto.b64(target.nick));
        show.addProperty("zbidx", room.anchor);
        show.addProperty("anchorIdx", room.anchor);
        server.tcp.toRoom(room, TcpServer.GIFT_SHOW, 0, show, 0);
        JsonObject charm = new JsonObject();
        charm.addProperty("nidx", to);
        charm.addProperty("AllLove", target.charm);
        charm.addProperty("TodayLove", target.charm);
        charm.addProperty("addLove", g.price * num);
        server.tcp.toRoom(room, TcpServer.CHARM, 0, charm, 0);
    }

    private void notice(TcpServer.Session s, State.Room room, JsonObject body) {
        if (!canManage(room, s.user.idx)) {
            s.sendJson(NOTICE, 1, null);
            return;
        }
        synchronized (state) {
            room.notice = TcpServer.str(body, "notice");
        }
        JsonObject n = new JsonObject();
        n.addProperty("zbidx", room.anchor);
        n.addProperty("notice", room.notice);
        server.tcp.toRoom(room, NOTICE, 0, n, 0);
    }

    /** type 1 cover, 2 name, 3 label, 4 seat access, 5 background: kept and told to the room. */
    private void roomField(TcpServer.Session s, State.Room room, JsonObject body) {
        int type = TcpServer.intOf(body, "type");
        String value = TcpServer.str(body, "value");
        if (!canManage(room, s.user.idx) || type < 1 || type > 5) {
            s.sendJson(ROOM_FIELD, 1, null);
            return;
        }
        synchronized (state) {
            switch (type) {
                case 1: room.cover = value; break;
                case 2: room.title = value; break;
                case 3: room.labelId = TcpServer.intOf(body, "value"); room.label = labelName(room.labelId); break;
                case 4: room.permission = TcpServer.intOf(body, "value"); break;
                default:
                    JsonObject bg = com.google.gson.JsonParser.parseString(value).getAsJsonObject();
                    room.backgroundId = TcpServer.intOf(bg, "id");
                    room.background = TcpServer.str(bg, "png");
                    break;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("zbidx", room.anchor);
        r.addProperty("type", type);
        r.addProperty("value", value);
        server.tcp.toRoom(room, ROOM_FIELD, 0, r, 0);
    }

    /** The owner's new seat count (with SEAT_COUNT also the room type): kept and told to the room; those sitting past it stand up. */
    private void seatCount(TcpServer.Session s, State.Room room, JsonObject body, int command) {
        int count = TcpServer.intOf(body, "mikenum");
        if (room.anchor != s.user.idx || count <= 0) {
            s.sendJson(command, 1, null);
            return;
        }
        synchronized (state) {
            room.mikenum = count;
            if (command == SEAT_COUNT) room.roomtype = TcpServer.intOf(body, "roomtype");
            room.seats.values().removeIf(seat -> seat >= count);
        }
        JsonObject r = new JsonObject();
        r.addProperty("mikenum", count);
        if (command == SEAT_COUNT) {
            r.addProperty("zbidx", room.anchor);
            r.addProperty("roomtype", room.roomtype);
        }
        server.tcp.toRoom(room, command, 0, r, 0);
        seatsToRoom(room);
    }

    /** A manager locks (status 1) or unlocks a seat: kept and told to the room, or refused (p0 1). */
    private void lock(TcpServer.Session s, State.Room room, JsonObject body) {
        int pos = TcpServer.intOf(body, "pos"), status = TcpServer.intOf(body, "status");
        if (!canManage(room, s.user.idx) || pos < 0 || pos >= room.mikenum) {
            s.sendJson(LOCK, 1, null);
            return;
        }
        synchronized (state) {
            if (status == 1) room.locks.put(pos, 1);
            else room.locks.remove(pos);
        }
        JsonObject r = new JsonObject();
        r.addProperty("pos", pos);
        r.addProperty("status", status == 1 ? 1 : 0);
        server.tcp.toRoom(room, LOCK, 0, r, 0);
    }

    private void pkStart(TcpServer.Session s, State.Room room, JsonObject body) {
        if (!canManage(room, s.user.idx)) return;
        JsonObject r = new JsonObject();
        r.addProperty("pktm", TcpServer.intOf(body, "pktm"));
        server.tcp.toRoom(room, PK_START, 0, r, 0);
    }

    private void pkEnd(TcpServer.Session s, State.Room room) {
        if (!canManage(room, s.user.idx)) return;
        JsonArray result = new JsonArray();
        synchronized (state) {
            for (int id : room.seats.keySet()) {
                JsonObject c = new JsonObject();
                c.addProperty("useridx", id);
                c.addProperty("consume", "0");
                result.add(c);
            }
        }
        String json = HttpApi.GSON.toJson(result);
        for (int id : new ArrayList<>(room.inside.keySet())) {
            TcpServer.Session other = server.tcp.online.get(id);
            if (other != null) other.sendNew(PK_RESULT, new int[]{0}, json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void relayTo(State.Room room, int user, int cmd, JsonObject body) {
        TcpServer.Session other = room.inside.containsKey(user) ? server.tcp.online.get(user) : null;
        if (other != null) other.sendJson(cmd, 1, body);
    }

    private static void toast(TcpServer.Session s, String msg) {
        JsonObject t = new JsonObject();
        t.addProperty("msg", msg);
        s.sendJson(TOAST, 0, t);
    }

    // ---- RTMP: takes a publisher's push and counts its audio and video bytes ----

    private void rtmpAccept() {
        while (!rtmp.isClosed()) {
            try {
                Socket socket = rtmp.accept();
                Thread t = new Thread(() -> rtmpSession(socket), "stubserver-rtmp-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void rtmpSession(Socket socket) {
        String stream = "";
        try (Socket sock = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
            OutputStream out = new BufferedOutputStream(sock.getOutputStream());
            if (in.readUnsignedByte() != 3) return;
            byte[] c1 = new byte[1536];
            in.readFully(c1);
            out.write(3);
            // S1 here is 1536 zero bytes, where an RTMP handshake's S1 normally carries a time
            // field, a zero field and random bytes. C2, read just below, is dropped without being
            // checked against S1.
            out.write(new byte[1536]);
            out.write(c1);
            out.flush();
            in.readFully(new byte[1536]);
            int chunkSize = 128;
            Map<Integer, int[]> headers = new HashMap<>();
            Map<Integer, ByteArrayOutputStream> payloads = new HashMap<>();
            while (true) {
                int first = in.readUnsignedByte(), fmt = first >> 6, csid = first & 0x3f;
                if (csid == 0) csid = 64 + in.readUnsignedByte();
                else if (csid == 1) csid = 64 + in.readUnsignedByte() + in.readUnsignedByte() * 256;
                int[] h = headers.computeIfAbsent(csid, k -> new int[4]); // timestamp, length, type, stream
                if (fmt <= 2) h[0] = read24(in);
                if (fmt <= 1) {
                    h[1] = read24(in);
                    h[2] = in.readUnsignedByte();
                }
                if (fmt == 0) h[3] = Integer.reverseBytes(in.readInt());
                if (h[0] == 0xffffff) in.readInt();
                ByteArrayOutputStream payload = payloads.computeIfAbsent(csid, k -> new ByteArrayOutputStream());
                byte[] chunk = new byte[Math.min(chunkSize, h[1] - payload.size())];
                in.readFully(chunk);
                payload.write(chunk);
                if (payload.size() < h[1]) continue;
                payloads.remove(csid);
                byte[] message = payload.toByteArray();
                // Only message types 1, 8, 9 and 20 are acted on; every other complete message is
                // dropped. That includes acknowledgements, window acknowledgement size, peer
                // bandwidth and aggregate messages. The server never sends acknowledgement,
                // window-size or bandwidth messages of its own, as a full RTMP server does.
                if (h[2] == 1) {
                    chunkSize = ((message[0] & 0x7f) << 24) | ((message[1] & 0xff) << 16) | ((message[2] & 0xff) << 8) | (message[3] & 0xff);
                } else if (h[2] == 8 || h[2] == 9) {
                    pushedBytes.merge(stream, (long) message.length, Long::sum);
                } else if (h[2] == 20) {
                    List<Object> cmd = readAmf(message);
                    String name = String.valueOf(cmd.get(0));
                    double tx = cmd.size() > 1 && cmd.get(1) instanceof Double ? (Double) cmd.get(1) : 0;
                    if ("connect".equals(name)) {
                        Map<String, Object> props = new LinkedHashMap<>();
                        props.put("fmsVer", "FMS/3,0,1,123");
                        Map<String, Object> info = new LinkedHashMap<>();
                        info.put("level", "status");
                        info.put("code", "NetConnection.Connect.Success");
                        rtmpCommand(out, 0, "_result", tx, props, info);
                    } else if ("createStream".equals(name)) {
                        // The new stream's id is always 1, whatever the connection has opened
                        // before.
                        rtmpCommand(out, 0, "_result", tx, null, 1.0);
                    } else if ("publish".equals(name)) {
                        stream = cmd.size() > 3 ? String.valueOf(cmd.get(3)) : "";
                        pushedBytes.putIfAbsent(stream, 0L);
                        Map<String, Object> info = new LinkedHashMap<>();
                        info.put("level", "status");
                        info.put("code", "NetStream.Publish.Start");
                        rtmpCommand(out, h[3], "onStatus", 0.0, null, info);
                    } else if ("deleteStream".equals(name)) {
                        return;
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // the publisher went away
        }
    }

    private static int read24(DataInputStream in) throws IOException {
        return (in.readUnsignedByte() << 16) | (in.readUnsignedByte() << 8) | in.readUnsignedByte();
    }

    private static void rtmpCommand(OutputStream out, int msid, String name, double tx, Map<String, Object> obj, Object arg)
            throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeAmf(body, name);
        writeAmf(body, tx);
        writeAmf(body, obj);
        writeAmf(body, arg);
        byte[] b = body.toByteArray();
        out.write(new byte[]{3, 0, 0, 0, (byte) (b.length >> 16), (byte) (b.length >> 8), (byte) b.length, 20,
                (byte) msid, (byte) (msid >> 8), (byte) (msid >> 16), (byte) (msid >> 24)});
        for (int off = 0; off < b.length; off += 128) {
            if (off > 0) out.write(0xc3);
            out.write(b, off, Math.min(128, b.length - off));
        }
        out.flush();
    }

    @SuppressWarnings("unchecked")
    private static void writeAmf(ByteArrayOutputStream body, Object value) throws IOException {
        if (value == null) {
            body.write(5);
        } else if (value instanceof Double) {
            body.write(0);
            long bits = Double.doubleToLongBits((Double) value);
            for (int i = 56; i >= 0; i -= 8) body.write((int) (bits >> i));
        } else if (value instanceof String) {
            byte[] s = ((String) value).getBytes(StandardCharsets.UTF_8);
            body.write(2);
            body.write(s.length >> 8);
            body.write(s.length);
            body.write(s);
        } else {
            body.write(3);
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                byte[] k = e.getKey().getBytes(StandardCharsets.UTF_8);
                body.write(k.length >> 8);
                body.write(k.length);
                body.write(k);
                writeAmf(body, e.getValue());
            }
            body.write(new byte[]{0, 0, 9});
        }
    }

    private static List<Object> readAmf(byte[] data) throws IOException {
        List<Object> values = new ArrayList<>();
        DataInputStream s = new DataInputStream(new ByteArrayInputStream(data));
        while (s.available() > 0) values.add(readAmfValue(s));
        return values;
    }

    private static Object readAmfValue(DataInputStream s) throws IOException {
        int marker = s.readUnsignedByte();
        switch (marker) {
            case 0: return s.readDouble();
            case 1: return s.readUnsignedByte() != 0;
            case 2: {
                byte[] b = new byte[s.readUnsignedShort()];
                s.readFully(b);
                return new String(b, StandardCharsets.UTF_8);
            }
            case 3:
            case 8: {
                if (marker == 8) s.readInt();
                Map<String, Object> map = new HashMap<>();
                while (true) {
                    byte[] k = new byte[s.readUnsignedShort()];
                    s.readFully(k);
                    if (k.length == 0) {
                        s.readUnsignedByte();
                        return map;
                    }
                    map.put(new String(k, StandardCharsets.UTF_8), readAmfValue(s));
                }
            }
            case 5:
            case 6: return null;
            // Only AMF0 number, boolean, string, object, ECMA array, null and undefined are read.
            // Any other marker, such as the standard's strict array, date or long string, throws,
            // and the session ends in the catch above.
            default: throw new IOException("AMF0 type " + marker);
        }
    }
}
