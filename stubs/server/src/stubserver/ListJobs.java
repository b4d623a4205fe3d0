// Replacement server for the app's backend, which can't be had: the lists around rooms and users.
// Followed and joined rooms of the Room tab's Me sub-tabs and the Follow tab, regions
// and their rooms, a user's card (cardinfo), follow and fans lists, search and the look record,
// the room rank from the gifts sent in each room, the gift-star rank, and the rank page the base
// config names (RankURL). Seed data under "listJobs": regions, each room's region, the users that
// may go invisible. Paths, params and field names are the app's own.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class ListJobs implements HttpApi.Handler {
    private static final int PAGE = 20;
    private final State state;
    private final HttpApi http;
    private final JsonArray regions;

    ListJobs(StubServer server) {
        state = server.state;
        http = server.http;
        JsonObject seed = state.seed.getAsJsonObject("listJobs");
        regions = seed.getAsJsonArray("regions");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("roomAreas").entrySet()) {
            state.rooms.get(Integer.parseInt(e.getKey())).area = e.getValue().getAsString();
        }
        for (JsonElement e : seed.getAsJsonArray("invisible")) state.users.get(e.getAsInt()).invisible = 1;
    }

    @Override
    public void config(JsonObject config, String self) {
        config.addProperty("RankURL", self + "/H5/RankH5/rankList.html");
    }

    @Override
    public Object handle(String path, String act, Map<String, String> p, State.User me, HttpExchange ex) throws Exception {
        if (me == null) me = state.users.get(HttpApi.intParam(p, "useridx"));
        switch (path) {
            case "/home/getfollowlive": return http.encrypted(HttpApi.intParam(p, "page") > 1 ? List.of()
                    : HttpApi.intParam(p, "type") == 2 ? joinedRooms(me) : followedRooms(me));
            case "/home/followanchorlist": return http.encrypted(HttpApi.intParam(p, "page") > 1 ? List.of() : followedRooms(me));
            case "/home/globallist": return HttpApi.ok(regions);
            case "/home/globalanchor": return http.encrypted(regionRooms(p.getOrDefault("arcode", "")));
            case "/user/cardinfo": return cardInfo(me, HttpApi.intParam(p, "touseridx"));
            case "/user/searuserinfo": return http.encrypted(Map.of("list", search(p.getOrDefault("where", "").trim())));
            case "/rank/roomcashrankh5": return roomRank(HttpApi.intParam(p, "roomid"), HttpApi.intParam(p, "useridx"));
            case "/live/top_list2.aspx": return giftStars(HttpApi.intParam(p, "act"));
            case "/h5/rankh5/ranklist.html": return page("Rankings", p);
            case "/live/user.aspx":
                if ("getfollowlist_v2".equals(act)) return HttpApi.ok(people(followsOf(HttpApi.intParam(p, "uid")), p, me));
                if ("getfanslist_v2".equals(act)) return HttpApi.ok(people(fansOf(HttpApi.intParam(p, "uid")), p, me));
                return null;
            case "/live/userext.aspx": return "getlookrecord".equals(act) ? HttpApi.ok(lookRecord(me)) : null;
            default: return null;
        }
    }

    /** The room of each anchor the user follows, as LiveInfoBean JSON. */
    private List<JsonObject> followedRooms(State.User me) {
        List<JsonObject> list = new ArrayList<>();
        if (me == null) return list;
        synchronized (state) {
            for (State.User u : state.users.values()) {
                State.Room r = state.follows(me.idx, u.idx) ? state.roomOfAnchor(u.idx) : null;
                if (r != null) list.add(http.liveInfo(r));
            }
        }
        return list;
    }

    /** The rooms the user entered, latest first. */
    private List<JsonObject> joinedRooms(State.User me) {
        List<JsonObject> list = new ArrayList<>();
        if (me == null) return list;
        synchronized (state) {
            for (int id : me.looked) if (state.rooms.containsKey(id)) list.add(0, http.liveInfo(state.rooms.get(id)));
        }
        return list;
    }

    private List<JsonObject> regionRooms(String arcode) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (state) {
            for (State.Room r : state.rooms.values()) if (r.area.equals(arcode)) list.add(http.liveInfo(r));
        }
        return list;
    }

    /** UserInfoMB, encrypted as data (every reader decrypts it). anchordata only for an anchor with a room. */
    private JsonObject cardInfo(State.User me, int whom) throws Exception {
        JsonObject card = new JsonObject();
        synchronized (state) {
            State.User u = state.users.get(whom);
            if (u == null) return HttpApi.fail("no such user");
            JsonObject base = new JsonObject();
            base.addProperty("useridx", u.idx);
            base.addProperty("realuidx", u.idx);
            base.addProperty("userId", String.valueOf(u.idx));
            base.addProperty("myname", u.nick);
            base.addProperty("bigpic", u.head);
            base.addProperty("smallpic", u.head);
            base.addProperty("gender", u.sex);
            base.addProperty("level", u.level);
            base.addProperty("grade", u.level);
            base.addProperty("consumelevel", u.level);
            base.addProperty("signatures", u.sign);
            base.addProperty("BigArea", "");
            card.add("baseInfo", base);
            JsonObject other = new JsonObject();
            other.addProperty("isFollow", me != null && state.follows(me.idx, u.idx) ? 1 : 0);
            other.addProperty("fansnum", state.fansCount(u.idx));
            other.addProperty("friendnum", state.followCount(u.idx));
            int each = 0;
            for (int f : state.follows.getOrDefault(u.idx, Collections.emptySet())) if (state.follows(f, u.idx)) each++;
            other.addProperty("hufan", each);
            other.addProperty("sendgift", 0);
            card.add("otherInfo", other);
            State.Room room = state.roomOfAnchor(u.idx);
            if (room != null) {
                JsonObject anchor = new JsonObject();
                anchor.addProperty("platid", 1);
                anchor.addProperty("flv", "");
                anchor.addProperty("roomid", room.roomid);
                anchor.addProperty("privateType", 100);
                anchor.addProperty("isOnline", room.inside.containsKey(u.idx) ? 1 : 0);
                anchor.addProperty("familyName", room.title);
                card.add("anchordata", anchor);
            }
        }
        return http.encrypted(card);
    }

    private List<Integer> followsOf(int uid) {
        synchronized (state) {
            return new ArrayList<>(state.follows.getOrDefault(uid, Collections.emptySet()));
        }
    }

    private List<Integer> fansOf(int uid) {
        List<Integer> list = new ArrayList<>();
        synchronized (state) {
            for (int id : state.users.keySet()) if (state.follows(id, uid)) list.add(id);
        }
        return list;
    }

    /**
     * A page (index, from 1) of users as AttentionAndFansInfo reads them; Fid (the follow's id,
     * here the user's) is set where the asker follows that user.
     */
    private List<JsonObject> people(List<Integer> ids, Map<String, String> p, State.User me) {
        Collections.sort(ids);
        int from = Math.max(0, HttpApi.intParam(p, "index") - 1) * PAGE;
        List<JsonObject> list = new ArrayList<>();
        for (int i = from; i < Math.min(ids.size(), from + PAGE); i++) {
            JsonObject o = person(state.users.get(ids.get(i)));
            o.addProperty("Fid", me != null && state.follows(me.idx, ids.get(i)) ? ids.get(i) : 0);
            list.add(o);
        }
        return list;
    }

    /** A user under the names of both readers: the JSON constructor and Gson's annotated fields. */
    private JsonObject person(State.User u) {
        State.Room room = state.roomOfAnchor(u.idx);
        JsonObject o = new JsonObject();
        o.addProperty("userIdx", u.idx);
        o.addProperty("Userid", u.idx);
        o.addProperty("nickName", u.nick);
        o.addProperty("Nickname", u.nick);
        o.addProperty("gender", u.sex);
        o.addProperty("Usersex", u.sex);
        o.addProperty("smallpic", u.head);
        o.addProperty("Headimg", u.head);
        o.addProperty("level", u.level);
        o.addProperty("Baselevel", u.level);
        o.addProperty("grade", u.level);
        o.addProperty("roomid", room == null ? 0 : room.roomid);
        o.addProperty("roomId", room == null ? 0 : room.roomid);
        o.addProperty("platid", 1);
        o.addProperty("platform", 1);
        o.addProperty("Usertype", 1);
        o.addProperty("livetype", room == null ? 0 : 100);
        o.addProperty("userTrueName", u.sign);
        return o;
    }

    /** Users whose id is the text, or whose nickname holds it (any case). */
    private List<JsonObject> search(String where) {
        List<JsonObject> list = new ArrayList<>();
        if (where.isEmpty()) return list;
        synchronized (state) {
            for (State.User u : state.users.values()) {
                if (String.valueOf(u.idx).equals(where) || u.nick.toLowerCase().contains(where.toLowerCase())) list.add(person(u));
            }
        }
        return list;
    }

    /** The anchors of the rooms the user entered, latest first. */
    private List<JsonObject> lookRecord(State.User me) {
        List<JsonObject> list = new ArrayList<>();
        if (me == null) return list;
        synchronized (state) {
            for (int id : me.looked) {
                State.Room r = state.rooms.get(id);
                if (r == null) continue;
                State.User a = state.users.get(r.anchor);
                JsonObject o = new JsonObject();
                o.addProperty("Userid", a.idx);
                o.addProperty("Nickname", a.nick);
                o.addProperty("Headimg", a.head);
                o.addProperty("IsEndLiveing", 1);
                list.add(0, o);
            }
        }
        return list;
    }

    /** roomid is the room's id or its anchor's (the app sends its peer id): senders by value sent in the room; the asker's place among them (0: none) and whether he is hidden there. */
    private JsonObject roomRank(int roomid, int asker) {
        synchronized (state) {
            State.Room room = state.rooms.get(roomid);
            if (room == null) room = state.roomOfAnchor(roomid);
            if (room == null) return HttpApi.fail("no such room");
            List<Map.Entry<Integer, Long>> senders = new ArrayList<>(room.gifts.entrySet());
            senders.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            JsonArray users = new JsonArray();
            long total = 0;
            for (Map.Entry<Integer, Long> e : senders) {
                State.User u = state.users.get(e.getKey());
                JsonObject o = new JsonObject();
                o.addProperty("useridx", u.idx);
                o.addProperty("nickname", u.nick);
                o.addProperty("headimg", u.head);
                o.addProperty("rank", users.size() + 1);
                o.addProperty("loveliness", e.getValue());
                o.addProperty("level", u.level);
                o.addProperty("consumptionlevel", u.level);
                o.addProperty("sex", String.valueOf(u.sex));
                users.add(o);
                total += e.getValue();
            }
            State.User a = state.users.get(room.anchor);
            JsonObject anchor = new JsonObject();
            anchor.addProperty("headimg", a.head);
            anchor.addProperty("nickname", a.nick);
            anchor.addProperty("totalLoveliness", total);
            JsonObject d = new JsonObject();
            int myrank = 0;
            for (int i = 0; i < senders.size(); i++) if (senders.get(i).getKey() == asker) myrank = i + 1;
            d.addProperty("myrank", String.valueOf(myrank));
            d.addProperty("ishidden", room.inside.getOrDefault(asker, false));
            d.addProperty("totalLoveliness", String.valueOf(total));
            d.add("anchor", anchor);
            d.add("users", users);
            return HttpApi.ok(d);
        }
    }

    /** act 0: the gifts as the week's stars; act n: who received most of gift n. */
    private JsonObject giftStars(int act) {
        JsonArray list = new JsonArray();
        synchronized (state) {
            if (act == 0) {
                for (State.Gift g : state.gifts.values()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", g.index);
                    o.addProperty("name", g.name);
                    o.addProperty("photo", "");
                    list.add(o);
                }
            } else {
                List<Map.Entry<Integer, Long>> got = new ArrayList<>(state.giftsReceived.getOrDefault(act, Map.of()).entrySet());
                got.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
                for (Map.Entry<Integer, Long> e : got) {
                    State.User u = state.users.get(e.getKey());
                    JsonObject o = new JsonObject();
                    o.addProperty("useridx", u.idx);
                    o.addProperty("nickname", u.nick);
                    o.addProperty("headimg", u.head);
                    o.addProperty("rank", list.size() + 1);
                    o.addProperty("num", e.getValue());
                    o.addProperty("sex", String.valueOf(u.sex));
                    o.addProperty("level", u.level);
                    o.addProperty("consumptionlevel", u.level);
                    o.addProperty("NumberLevel", 0);
                    list.add(o);
                }
            }
        }
        JsonObject d = new JsonObject();
        d.add("DataList", list);
        return HttpApi.ok(d);
    }

    /** A plain page that names itself and shows the parameters it was opened with. */
    private static HttpApi.Raw page(String name, Map<String, String> p) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(name).append("</title></head><body><h1>").append(name).append("</h1><ul>");
        for (Map.Entry<String, String> e : p.entrySet()) {
            sb.append("<li>").append(esc(e.getKey())).append(" = ").append(esc(e.getValue())).append("</li>");
        }
        sb.append("</ul></body></html>");
        return new HttpApi.Raw("text/html; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
