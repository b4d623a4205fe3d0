// Replacement server for the app's backend, which can't be had: its state (users, passwords,
// tokens, AES keys, rooms and who is in them, seats, follows, gift catalogue, balances, SMS codes),
// seeded from stubs/server/data/seed.json. Every answer of the server is computed from this state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class State {

    public static class User {
        public int idx;
        public String phone = "", pwd = "", nick = "", head = "", city = "", openId = "", registerDate;
        public int sex, age, level, loginCount, invisible;
        public long cash, charm;
        /** rooms entered, latest last */
        public final Set<Integer> looked = new java.util.LinkedHashSet<>();
        /** edit-profile: signature (sent as usertruename), birthday, height, weight; the photo wall, position → picture URL */
        public String sign = "", born = "", height = "", weight = "";
        public final TreeMap<Integer, String> photos = new TreeMap<>();
        /** how the last socket login signed in, in the app's codes (NewLogin: 4 the account, 100 the phone, 3/6/7/12 third parties) */
        public int loginType;
        /** the shop effects worn, by showid (ShopJobs): entrance car, head frame, chat bubble; "" none */
        public String car = "", avatarframe = "", chatbubble = "";
    }

    public static class Room {
        public int roomid, anchor, tab, mikenum, roomtype;
        /** the list's PrivateType: 100 a voice-party room, 10 a live video room */
        public int privateType = 100;
        /** the platform the room is on (the bag shows on the app's own, the guard list on another's) */
        public int platid;
        public String title, notice, label, area = "", playUrl = "", pwd = "";
        /** sender id → value of the gifts sent in this room */
        public final Map<Integer, Long> gifts = new HashMap<>();
        /** cover picture, seat access (0 apply, 1 free, 2 members), label id */
        public String cover = "";
        public int permission, labelId;
        /** user id → hidden flag, in order of entry */
        public final Map<Integer, Boolean> inside = new LinkedHashMap<>();
        /** user id → seat (voice mic position) */
        public final Map<Integer, Integer> seats = new HashMap<>();
        /** seat (voice mic position) → 1 locked */
        public final Map<Integer, Integer> locks = new HashMap<>();
        /** the voice room's background picture (room field 5) and its id */
        public String background = "";
        public int backgroundId;
    }

    public static class Gift {
        /** GuradType: 4 a fans club's gift */
        public int index, sort, guardType;
        public long price;
        public String name, unit, type;
        /** the catalogue's effect fields (EffectId, EffNum, SvgaUrl, SvgaAudio, mp4, webp): no effect unless the seed gives one */
        public String effectId = "0", effNum = "0", svgaUrl = "", svgaAudio = "", mp4 = "", webp = "";
    }

    public static class AesKey {
        public int id;
        public String info, stime, endtime;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    public final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    public final Map<Integer, Set<Integer>> follows = new HashMap<>();
    /** gift index → receiver id → number of that gift received */
    public final Map<Integer, Map<Integer, Long>> giftsReceived = new HashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<AesKey> aesKeys = new ArrayList<>();
    public final JsonArray tabs;
    public final JsonArray giftHeads;
    public final JsonArray vipLevels;
    public final JsonArray roomEvents;
    public final String portraitFilter;
    public final String areaCode;
    /** The whole seed file: each group's handlers read their own keys from it. */
    public final JsonObject seed;
    private int nextUserId;
    private int keyTurn;

    public State(Path seedFile) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8))
                .getAsJsonObject();
        this.seed = seed;
        nextUserId = seed.get("nextUserId").getAsInt();
        areaCode = seed.get("areaCode").getAsString();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.idx = o.get("idx").getAsInt();
            u.phone = o.get("phone").getAsString();
            u.pwd = o.get("pwd").getAsString();
            u.nick = o.get("nick").getAsString();
            u.sex = o.get("sex").getAsInt();
            u.age = o.get("age").getAsInt();
            u.city = o.get("city").getAsString();
            u.level = o.get("level").getAsInt();
            u.cash = o.get("cash").getAsLong();
            u.loginCount = 5;
            u.registerDate = today;
            users.put(u.idx, u);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            JsonArray pair = e.getAsJsonArray();
            follow(pair.get(0).getAsInt(), pair.get(1).getAsInt(), true);
        }
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            JsonObject o = e.getAsJsonObject();
            Room r = new Room();
            r.roomid = o.get("roomid").getAsInt();
            r.anchor = o.get("anchor").getAsInt();
            r.tab = o.get("tab").getAsInt();
            r.title = o.get("title").getAsString();
            r.notice = o.get("notice").getAsString();
            r.mikenum = o.get("mikenum").getAsInt();
            r.roomtype = o.get("roomtype").getAsInt();
            r.label = o.get("label").getAsString();
            r.platid = o.has("platid") ? o.get("platid").getAsInt() : 0;
            rooms.put(r.roomid, r);
        }
        for (JsonElement e : seed.getAsJsonArray("gifts")) {
            JsonObject o = e.getAsJsonObject();
            Gift g = new Gift();
            g.index = o.get("index").getAsInt();
            g.name = o.get("name").getAsString();
            g.price = o.get("price").getAsLong();
            g.unit = o.get("unit").getAsString();
            g.type = o.get("type").getAsString();
            g.sort = o.get("sort").getAsInt();
            if (o.has("EffectId")) g.effectId = o.get("EffectId").getAsString();
            if (o.has("EffNum")) g.effNum = o.get("EffNum").getAsString();
            if (o.has("SvgaUrl")) g.svgaUrl = o.get("SvgaUrl").getAsString();
            if (o.has("mp4")) g.mp4 = o.get("mp4").getAsString();
            gifts.put(g.index, g);
        }
        tabs = seed.getAsJsonArray("tabs");
        giftHeads = seed.getAsJsonArray("giftHeads");
        vipLevels = seed.getAsJsonArray("vipLevels");
        roomEvents = seed.getAsJsonArray("roomEvents");
        portraitFilter = seed.get("portraitFilter").getAsString();
        // two AES keys, valid from now for a day; the login reply hands them over
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        for (int id = 1; id <= 2; id++) {
            AesKey k = new AesKey();
            k.id = id;
            k.info = randomText(16);
            k.stime = f.format(new Date(now - 60_000L));
            k.endtime = f.format(new Date(now + 86_400_000L));
            aesKeys.add(k);
        }
    }

    public static String randomText(int len) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized User userByAccount(String account) {
        for (User u : users.values()) {
            if (String.valueOf(u.idx).equals(account) || (!u.phone.isEmpty() && u.phone.equals(account))) return u;
        }
        return null;
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) if (!u.phone.isEmpty() && u.phone.equals(phone)) return u;
        return null;
    }

    /**
     * The socket login: account type 0 sends the account (id or phone) and md5(pwd); type 100 the
     * phone and md5(pwd + "crystal"); the third-party types send an OpenID, whose first login
     * creates the user. Null when the credentials don't match.
     */
    public synchronized User authenticate(int accountType, String userName, String passWord, String openId,
                                          String nick, String sex, String pic) {
        if (accountType == 0 && (userName == null || userName.isEmpty())) {
            // a guest's first login: a guest account of its own, whose id and password the reply hands over
            User g = newUser("", randomText(10), "Guest");
            g.nick = "Guest" + g.idx;
            return g;
        }
        if (accountType == 0) {
            User u = userByAccount(userName);
            return u != null && md5(u.pwd).equalsIgnoreCase(passWord) ? u : null;
        }
        if (accountType == 100) {
            User u = userByPhone(userName);
            return u != null && md5(u.pwd + "crystal").equalsIgnoreCase(passWord) ? u : null;
        }
        if (openId == null || openId.isEmpty()) return null;
        String key = accountType + ":" + openId;
        for (User u : users.values()) if (key.equals(u.openId)) return u;
        User u = newUser("", randomText(10), nick == null || nick.isEmpty() ? "user" : nick);
        u.openId = key;
        u.sex = "1".equals(sex) ? 1 : 0;
        u.head = pic == null ? "" : pic;
        return u;
    }

    public synchronized User newUser(String phone, String pwd, String nick) {
        User u = new User();
        u.idx = nextUserId++;
        u.phone = phone;
        u.pwd = pwd;
        u.nick = nick;
        u.level = 1;
        u.registerDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        users.put(u.idx, u);
        return u;
    }

    public synchronized String issueToken(User u) {
        String token = randomText(32);
        tokens.put(token, u.idx);
        u.loginCount++;
        return token;
    }

    /** The user a (useridx, token) pair belongs to, or null. */
    public synchronized User byToken(String useridx, String token) {
        Integer id = token == null ? null : tokens.get(token);
        if (id == null || (useridx != null && !useridx.isEmpty() && !useridx.equals(String.valueOf(id)))) return null;
        return users.get(id);
    }

    /** The key for the next encrypted answer: the keys take turns. */
    public synchronized AesKey nextKey() {
        return aesKeys.get(keyTurn++ % aesKeys.size());
    }

    public synchronized void follow(int who, int whom, boolean on) {
        Set<Integer> set = follows.computeIfAbsent(who, k -> new HashSet<>());
        if (on) set.add(whom); else set.remove(whom);
    }

    public synchronized boolean follows(int who, int whom) {
        return follows.getOrDefault(who, Set.of()).contains(whom);
    }

    public synchronized int followCount(int who) {
        return follows.getOrDefault(who, Set.of()).size();
    }

    public synchronized int fansCount(int whom) {
        int n = 0;
        for (Set<Integer> s : follows.values()) if (s.contains(whom)) n++;
        return n;
    }

    public synchronized Room roomOfAnchor(int anchor) {
        for (Room r : rooms.values()) if (r.anchor == anchor) return r;
        return null;
    }

    public synchronized Room roomOf(int userId) {
        for (Room r : rooms.values()) if (r.inside.containsKey(userId)) return r;
        return null;
    }

    /**
     * Takes cost from the sender's balance and adds it to the receiver's charm; false (nothing
     * changes) when the balance is short.
     */
    public synchronized boolean pay(User from, User to, long cost) {
        if (cost <= 0 || from.cash < cost) return false;
        from.cash -= cost;
        to.charm += cost;
        return true;
    }
}
