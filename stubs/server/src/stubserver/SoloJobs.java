// Replacement server for the app's backend, which can't be had: the 1v1 module's HTTP API
// (com.welnetro.solo.net.ApiEndpoints, envelope {code, msg, data} with code 0 for success, as
// HttpConfig reads it) and the recharge pages. The 1v1 list (users of the other sex, in pages),
// calls (the callee is rung over the WebSocket, the caller told of the answer or refusal, the
// call time billed from the payer's balance at the anchor's price, less the free time of a free
// call card (the login offers the cards of the seed, videocall/trial claims them), the end pushed
// to both), quick matches (a free anchor rung, or waited for until cancelled), the anchor's
// waiting for calls (solo/order/status, solo/order/stop),
// gifts (charged to the sender, credited to the receiver, pushed to both as a chat message, shown
// to the other side of a call and counted in its gift income), private messages (kept and pushed
// to the receiver over the WebSocket, a picture or voice by its upload's url; a man's chat with an
// anchor opens once he has
// paid her chat price from his balance), uploads, the anchor's
// materials, and the recharge page and pay configs (billing stays unpaid: nothing here credits);
// the first-recharge offer (user/payActiveShow: its page, for a user who has not recharged, seed
// solo.recharged; user/payActiveHit recorded) and the register gift (a new account's first login is
// credited seed solo.registerCoin, and its login reply says so).
// Seed: the key "solo" of seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import org.java_websocket.WebSocket;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SoloJobs implements HttpApi.Handler, TcpServer.Handler {
    /** Service code of a refusal for lack of balance (the app's CODE_NO_MONEY). */
    static final int NO_MONEY = 20002;
    /** The socket command of a message to the message centre (SocketMessageHandler). */
    static final int SYSTEM_MESSAGE = 15728644;

    public static class Call {
        public String guid;
        public int caller, callee, anchor;
        public long price, answeredAt, endedAt, duration, billed;
        /** the worth of the gifts sent in the call */
        public long gifts;
        public int rating = -1;
        public boolean freeCard;
    }

    public static class Message {
        public int from, to, type;
        public String msg;
        public long duration, createTime;
    }

    /** The 1v1 API paths served here (the block list is MeJobs'). */
    static final Set<String> PATHS = Set.of("/solo/home", "/solo/user/info", "/solo/anchor/info", "/solo/token/refresh",
            "/solo/order/status", "/solo/order/stop", "/solo/call/quick_match/cancel", "/solo/call/free_count", "/solo/call",
            "/solo/call/quick_match", "/solo/call/answer", "/solo/call/stop", "/solo/call/evaluate", "/solo/call/income",
            "/solo/chat/send", "/solo/chat/unlock", "/solo/gift/send", "/solo/upload", "/solo/anchor/materials", "/solo/anchor/materials/submit");

    private final StubServer server;
    private final State state;
    private final JsonObject seed;
    private final int pageSize;
    /** user id → price of a call minute with that anchor */
    private final Map<Integer, Long> prices = new HashMap<>();
    /** anchor id → price of unlocking a private chat with her */
    private final Map<Integer, Long> chatPrices = new HashMap<>();
    /** "man:anchor" of each private chat the man has unlocked */
    public final Set<String> unlockedChats = new HashSet<>();
    /** user id → free call cards left (seed solo.freeCards); a call on a card is free for freeTime seconds */
    public final Map<Integer, Integer> freeCards = new HashMap<>();
    private final long freeTime;
    /** user id → free call cards he may still claim (seed solo.trialCards; the login's Trial, videocall/trial) */
    public final Map<Integer, Integer> trialCards = new HashMap<>();
    /** anchor id → the live mode she set (solo/order/status live_model) */
    public final Map<Integer, Integer> liveModes = new HashMap<>();
    /** anchors who stopped waiting for calls (solo/order/stop) until they set their mode again */
    public final Set<Integer> resting = new HashSet<>();
    /** users whose quick match waits for a free anchor */
    public final Set<Integer> matching = new LinkedHashSet<>();
    public final Map<String, Call> calls = new HashMap<>();
    public final List<Message> messages = new ArrayList<>();
    /** user id → the anchor materials submitted (MaterialUploadInfo JSON) */
    public final Map<Integer, JsonObject> materials = new HashMap<>();
    /** uploaded file name → bytes */
    public final Map<String, byte[]> files = new HashMap<>();
    /** users who have bought coins (seed solo.recharged): no first-recharge offer for them */
    public final Set<Integer> recharged = new HashSet<>();
    /** user id and type of each user/payActiveHit (1 the offer shown, 2 its pay tapped), in order */
    public final List<int[]> offerHits = new ArrayList<>();
    private int nextId = 1;

    public SoloJobs(StubServer server) {
        this.server = server;
        this.state = server.state;
        this.seed = state.seed.getAsJsonObject("solo");
        this.pageSize = seed.get("pageSize").getAsInt();
        long price = seed.get("price").getAsLong();
        this.freeTime = seed.get("freeTime").getAsLong();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("freeCards").entrySet()) {
            freeCards.put(Integer.parseInt(e.getKey()), e.getValue().getAsInt());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("trialCards").entrySet()) {
            trialCards.put(Integer.parseInt(e.getKey()), e.getValue().getAsInt());
        }
        synchronized (state) {
            for (JsonElement e : seed.getAsJsonArray("anchors")) {
                JsonObject o = e.getAsJsonObject();
                State.User u = new State.User();
                u.idx = o.get("idx").getAsInt();
                u.nick = o.get("nick").getAsString();
                u.age = o.get("age").getAsInt();
                u.city = o.get("city").getAsString();
                u.pwd = State.randomText(10);
                state.users.put(u.idx, u);
                prices.put(u.idx, o.get("price").getAsLong());
                if (o.has("chatPrice")) chatPrices.put(u.idx, o.get("chatPrice").getAsLong());
            }
            for (State.User u : state.users.values()) prices.putIfAbsent(u.idx, price);
            for (State.User u : state.users.values()) chatPrices.putIfAbsent(u.idx, seed.get("chatPrice").getAsLong());
            for (JsonElement e : seed.getAsJsonArray("unlockedChats")) unlockedChats.add(e.getAsString());
            for (JsonElement e : seed.getAsJsonArray("recharged")) recharged.add(e.getAsInt());
        }
    }

    @Override
    public Object handle(String path, String act, Map<String, String> p, State.User me, HttpExchange ex) throws Exception {
        switch (path) {
            case "/overseaspay/gopaypage": return payPage(p);
            case "/googlepay/getconfig": return HttpApi.ok(googleItems());
            case "/live/payconfignew.aspx": return payConfigs();
            case "/solo/static/subregion.json": return seed.getAsJsonArray("regions");
            case "/user/payactiveshow": return firstRechargeOffer(me, "http://" + ex.getRequestHeaders().getFirst("Host"));
            case "/user/payactivehit": return offerHit(me, HttpApi.intParam(p, "type"));
            case "/user/firstrecharge.html": return firstRechargePage();
        }
        if (path.startsWith("/solo/file/")) {
            byte[] bytes;
            synchronized (state) {
                bytes = files.get(path.substring("/solo/file/".length()));
            }
            return bytes == null ? null : new HttpApi.Raw("application/octet-stream", bytes);
        }
        if (path.equals("/videocall/trial") && me != null) return claimFreeCards(me);
        if (!PATHS.contains(path)) return null;
        if (me == null) return fail(1, "not logged in");
        synchronized (state) {
            switch (path) {
                case "/solo/home": return home(me, HttpApi.intParam(p, "current_page"));
                case "/solo/user/info": {
                    State.User u = state.users.get(HttpApi.intParam(p, "filter_user_id"));
                    return u == null ? fail(1, "no such user") : ok(soloUser(u, me));
                }
                case "/solo/anchor/info": return ok(anchorDetail(me));
                case "/solo/token/refresh": {
                    Integer owner = state.tokens.get(p.get("token"));
                    return owner != null && owner == me.idx ? ok("") : fail(1, "token expired");
                }
                case "/solo/order/status": {
                    if (isMan(me)) return fail(1, "not an anchor");
                    liveModes.put(me.idx, HttpApi.intParam(p, "live_model"));
                    resting.remove(me.idx);
                    matchWaiting();
                    return ok("");
                }
                case "/solo/order/stop": return isMan(me) || !resting.add(me.idx) ? fail(1, "not waiting for calls") : ok("");
                case "/solo/call/quick_match/cancel": return matching.remove(me.idx) ? ok("") : fail(1, "no quick match");
                case "/solo/call/free_count": return ok("{\"num\":" + freeCards.getOrDefault(me.idx, 0) + "}");
                case "/solo/call": return call(me, state.users.get(HttpApi.intParam(p, "to_user_id")));
                case "/solo/call/quick_match": return quickMatch(me);
                case "/solo/call/answer": return answer(me, HttpApi.intParam(p, "call_user_id"));
                case "/solo/call/stop": return stop(me, HttpApi.intParam(p, "caller_id"));
                case "/solo/call/evaluate": {
                    Call c = calls.get(p.get("guid"));
                    if (c == null || c.caller != me.idx) return fail(1, "no such call");
                    c.rating = HttpApi.intParam(p, "type");
                    return ok("");
                }
                case "/solo/call/income": return income(me, calls.get(p.get("guid")));
                case "/solo/chat/send": return chat(me, p, ex.getRequestHeaders().getFirst("Host"));
                case "/solo/chat/unlock": return unlockChat(me, state.users.get(HttpApi.intParam(p, "anchor_id")));
                case "/solo/gift/send": return sendGift(me, p);
                case "/solo/upload": return upload(me, ex);
                case "/solo/anchor/materials": return ok(materialInfo(me));
                case "/solo/anchor/materials/submit": {
                    boolean first = !materials.containsKey(me.idx);
                    JsonObject body = JsonParser.parseString(
                            new String((byte[]) ex.getAttribute("body"), StandardCharsets.UTF_8)).getAsJsonObject();
                    materials.put(me.idx, body);
                    return ok("{\"is_first_submit\":" + first + "}");
                }
                default: return null;
            }
        }
    }

    /** At each socket login the assistant (user 100) sends the user the system messages of the seed. */
    @Override
    public void loggedIn(TcpServer.Session s) {
        int n = 0;
        for (JsonElement e : seed.getAsJsonArray("system")) {
            JsonObject item = new JsonObject();
            item.addProperty("t", 0);
            item.addProperty("v", Crypto.b64(e.getAsString()));
            item.addProperty("value", e.getAsString());
            JsonArray content = new JsonArray();
            content.add(item);
            JsonObject o = new JsonObject();
            o.addProperty("id", 100);
            o.addProperty("name", "Assistant");
            o.addProperty("msgid", ++n);
            o.addProperty("p", "");
            o.addProperty("ti", System.currentTimeMillis() / 1000);
            o.add("c", content);
            s.sendJson(SYSTEM_MESSAGE, 0, o);
        }
    }

    /**
     * The login tells the user how many free call cards he may claim (GetFreeCardDF); a registered
     * account's first login (a guest has neither phone nor third-party id) is credited its register
     * gift, which RegisterCoin names.
     */
    @Override
    public void loginReply(State.User u, JsonObject reply) {
        synchronized (state) {
            reply.addProperty("Trial", trialCards.getOrDefault(u.idx, 0));
            if (u.loginCount == 1 && (!u.phone.isEmpty() || !u.openId.isEmpty())) {
                long coins = seed.get("registerCoin").getAsLong();
                u.cash += coins;
                reply.addProperty("RegisterCoin", coins);
            }
        }
    }

    /** AppConfigManager.loadFisrtRecharge: code 1 and the offer's page for a user who has not recharged, else code 0. */
    private JsonObject firstRechargeOffer(State.User me, String self) {
        JsonObject o = new JsonObject();
        synchronized (state) {
            boolean open = me != null && !recharged.contains(me.idx);
            o.addProperty("code", open ? 1 : 0);
            if (open) o.addProperty("url", self + "/user/firstrecharge.html");
        }
        return o;
    }

    private JsonObject offerHit(State.User me, int type) {
        synchronized (state) {
            if (me != null) offerHits.add(new int[]{me.idx, type});
        }
        return ok("");
    }

    /** The first-recharge offer: its product, a button calling the app's bridge for it (WebViewDF's "android"), and a close. */
    private HttpApi.Raw firstRechargePage() {
        JsonObject o = seed.getAsJsonObject("firstRecharge");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>First recharge</title></head><body>"
                + "<h3>First recharge offer: " + o.get("coin").getAsString() + " coins for US$" + o.get("price").getAsString() + "</h3>"
                + "<button onclick=\"android.firstGooglePay(" + o.get("price").getAsString() + ",'" + o.get("productId").getAsString() + "')\">Buy</button>"
                + "<button onclick=\"android.dismissDialog()\">Close</button></body></html>";
        return new HttpApi.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** videocall/trial: the user's claimable cards become his; result is the cards he holds, 0 when none were his to claim. */
    private JsonObject claimFreeCards(State.User me) {
        JsonObject o = new JsonObject();
        synchronized (state) {
            Integer cards = trialCards.remove(me.idx);
            boolean granted = cards != null && cards > 0;
            o.addProperty("result", granted ? freeCards.merge(me.idx, cards, Integer::sum) : 0);
            o.addProperty("msg", granted ? "" : "no free cards to claim");
        }
        return o;
    }

    static JsonObject ok(Object data) {
        JsonObject o = HttpApi.ok(data);
        o.addProperty("code", 0);
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = HttpApi.fail(msg);
        o.addProperty("code", code);
        return o;
    }

    /** Women are anchors; a man sees them, a woman sees the men. */
    static boolean isMan(State.User u) {
        return u.sex == 1;
    }

    boolean online(int idx) {
        for (WebSocket c : server.ws.getConnections()) if (String.valueOf(idx).equals(c.getAttachment())) return true;
        return false;
    }

    Call callOf(int idx) {
        for (Call c : calls.values()) if (c.endedAt == 0 && (c.caller == idx || c.callee == idx)) return c;
        return null;
    }

    JsonObject soloUser(State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(u.idx));
        o.addProperty("nick", u.nick);
        o.addProperty("head_img", u.head);
        o.addProperty("gender", isMan(u) ? 1 : 2);
        o.addProperty("age", u.age);
        o.addProperty("region_name", u.city);
        // The app's codes (UserStatusView, the 1v1 list's rows): 1 offline, 2 online, 3 in a call, 4 do not disturb.
        o.addProperty("status", !online(u.idx) ? 1 : callOf(u.idx) != null ? 3 : resting.contains(u.idx) ? 4 : 2);
        o.addProperty("pay_price", prices.getOrDefault(u.idx, 0L));
        return o;
    }

    /** The user as the viewer sees him: whether their private chat is open. */
    JsonObject soloUser(State.User u, State.User viewer) {
        JsonObject o = soloUser(u);
        o.addProperty("chat_unlock", chatUnlocked(u, viewer));
        return o;
    }

    /** A private chat between a man and an anchor is open once he has paid her chat price. */
    boolean chatUnlocked(State.User a, State.User b) {
        if (isMan(a) == isMan(b)) return true;
        State.User man = isMan(a) ? a : b, anchor = isMan(a) ? b : a;
        return unlockedChats.contains(man.idx + ":" + anchor.idx);
    }

    /** The man pays the anchor's chat price from his balance and their chat opens. */
    private Object unlockChat(State.User me, State.User anchor) {
        if (anchor == null || !isMan(me) || isMan(anchor)) return fail(1, "no such anchor");
        if (chatUnlocked(me, anchor)) return ok("");
        if (!state.pay(me, anchor, chatPrices.get(anchor.idx))) return fail(NO_MONEY, "Not enough coins");
        unlockedChats.add(me.idx + ":" + anchor.idx);
        return ok("");
    }

    private JsonObject home(State.User me, int page) {
        List<JsonObject> all = new ArrayList<>();
        for (State.User u : state.users.values()) {
            if (u.idx != me.idx && isMan(u) != isMan(me)) all.add(soloUser(u, me));
        }
        int from = Math.min(page * pageSize, all.size()), to = Math.min(from + pageSize, all.size());
        JsonObject o = new JsonObject();
        o.add("data", HttpApi.GSON.toJsonTree(all.subList(from, to)));
        o.addProperty("flag_image_prefix", "");
        o.addProperty("count", all.size());
        o.addProperty("start_page", page + 1);
        o.addProperty("next_page", page + 1);
        o.addProperty("has_next", to < all.size());
        return ok(o);
    }

    private JsonObject anchorDetail(State.User me) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", String.valueOf(me.idx));
        o.addProperty("disable_status", isMan(me) ? 1 : 0);
        o.addProperty("status", isMan(me) ? 0 : 1);
        o.addProperty("live_model", liveModes.getOrDefault(me.idx, 1));
        return o;
    }

    /** Sends a frame to each WebSocket connection of the user. */
    void push(int to, int code, long subCode, Object data) {
        String frame = WsServer.frame(code, subCode, data instanceof String ? (String) data : HttpApi.GSON.toJson(data));
        for (WebSocket c : server.ws.getConnections()) {
            if (String.valueOf(to).equals(c.getAttachment())) c.send(frame);
        }
    }

    private Object call(State.User me, State.User to) {
        if (to == null || to.idx == me.idx || isMan(to) == isMan(me)) return fail(1, "no such user");
        if (!online(to.idx)) return fail(1, "the user is offline");
        if (callOf(me.idx) != null || callOf(to.idx) != null || resting.contains(to.idx)) return fail(1, "the user is busy");
        Call c = new Call();
        c.caller = me.idx;
        c.callee = to.idx;
        c.anchor = isMan(me) ? to.idx : me.idx;
        c.price = prices.getOrDefault(c.anchor, 0L);
        State.User payer = state.users.get(c.anchor == c.caller ? c.callee : c.caller);
        c.freeCard = freeCards.getOrDefault(payer.idx, 0) > 0;
        if (!c.freeCard && payer.cash < c.price) return fail(NO_MONEY, "balance not enough");
        c.guid = "call" + (nextId++);
        calls.put(c.guid, c);
        JsonObject info = callUsers(c);
        info.addProperty("anchor_price", c.price);
        info.addProperty("pay_price", c.price);
        info.addProperty("call_type", 0);
        info.addProperty("is_free_card", c.freeCard);
        info.addProperty("free_time", c.freeCard ? freeTime : 0);
        push(c.caller, 1002, 1002001, info);
        push(c.callee, 1002, 1002001, info);
        return ok(null);
    }

    /** Rings a free anchor at once, or waits for one (matchWaiting) until cancelled. */
    private Object quickMatch(State.User me) {
        State.User u = freeFor(me);
        // Rung at once, answered as when it waits: the app reads the answer's data as a string.
        if (u != null) {
            JsonObject r = (JsonObject) call(me, u);
            return r.get("code").getAsInt() == 0 ? ok("") : r;
        }
        matching.add(me.idx);
        return ok("");
    }

    /** The first user of the other sex online, waiting for calls and in no call, or null. */
    State.User freeFor(State.User me) {
        for (State.User u : state.users.values()) {
            if (isMan(u) != isMan(me) && online(u.idx) && callOf(u.idx) == null && !resting.contains(u.idx)) return u;
        }
        return null;
    }

    /** Rings a free anchor for each waiting quick match; one whose balance is short is told so (1002007). */
    void matchWaiting() {
        for (int idx : new ArrayList<>(matching)) {
            State.User me = state.users.get(idx), u = freeFor(me);
            if (u == null || callOf(idx) != null) continue;
            matching.remove(idx);
            JsonObject r = (JsonObject) call(me, u);
            if (r.get("code").getAsInt() == NO_MONEY) {
                JsonObject tip = new JsonObject();
                tip.addProperty("error_no", NO_MONEY);
                tip.addProperty("msg", r.get("msg").getAsString());
                push(idx, 1002, 1002007, tip);
            }
        }
    }

    private JsonObject callUsers(Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("from_user_id", String.valueOf(c.caller));
        o.addProperty("to_user_id", String.valueOf(c.callee));
        o.addProperty("anchor_id", String.valueOf(c.anchor));
        o.add("fromUser", soloUser(state.users.get(c.caller)));
        o.add("toUser", soloUser(state.users.get(c.callee)));
        return o;
    }

    private Object answer(State.User me, int caller) {
        Call c = callOf(me.idx);
        if (c == null || c.callee != me.idx || c.caller != caller || c.answeredAt != 0) return fail(1, "no such call");
        c.answeredAt = System.currentTimeMillis();
        if (c.freeCard) {
            // The payer's free card is used up by this call.
            int payer = c.anchor == c.caller ? c.callee : c.caller, left = freeCards.merge(payer, -1, Integer::sum);
            JsonObject card = new JsonObject();
            card.addProperty("user_id", String.valueOf(payer));
            card.addProperty("remaining_num", left);
            push(payer, 1002, 1002008, card);
        }
        JsonObject o = callUsers(c);
        o.addProperty("guid", c.guid);
        o.addProperty("stream_id", c.guid + "_" + c.callee);
        o.addProperty("home_num", c.guid);
        push(c.caller, 1002, 1002002, o);
        push(c.callee, 1002, 1002002, o);
        return ok(null);
    }

    /** Ends the call for both; an answered call is billed by the started minute, up to the payer's balance. */
    private Object stop(State.User me, int caller) {
        Call c = callOf(me.idx);
        if (c == null || c.caller != caller) return fail(1, "no such call");
        c.endedAt = System.currentTimeMillis();
        JsonObject o = callUsers(c);
        if (c.answeredAt != 0) {
            c.duration = Math.max(1, (c.endedAt - c.answeredAt + 999) / 1000);
            State.User payer = state.users.get(c.anchor == c.caller ? c.callee : c.caller);
            long billable = Math.max(0, c.duration - (c.freeCard ? freeTime : 0));
            c.billed = Math.min(payer.cash, (billable + 59) / 60 * c.price);
            state.pay(payer, state.users.get(c.anchor), c.billed);
            o.addProperty("guid", c.guid);
            JsonObject coin = new JsonObject();
            coin.addProperty("user_id", String.valueOf(payer.idx));
            coin.addProperty("amount", String.valueOf(payer.cash));
            coin.addProperty("balance_not_enough", payer.cash < c.price ? 1 : 0);
            coin.addProperty("msg", "");
            push(payer.idx, 1002, 1002006, coin);
        }
        o.addProperty("duration", c.duration);
        push(c.caller, 1002, 1002004, o);
        push(c.callee, 1002, 1002004, o);
        matchWaiting();
        return ok(null);
    }

    private Object income(State.User me, Call c) {
        if (c == null || (c.caller != me.idx && c.callee != me.idx)) return fail(1, "no such call");
        State.User other = state.users.get(c.caller == me.idx ? c.callee : c.caller);
        JsonObject o = new JsonObject();
        o.addProperty("guid", c.guid);
        o.addProperty("duration_income", c.anchor == me.idx ? c.billed : 0);
        o.addProperty("gift_income", c.anchor == me.idx ? c.gifts : 0);
        o.addProperty("begin_time", c.answeredAt / 1000);
        o.addProperty("end_time", c.endedAt / 1000);
        o.addProperty("anchor_id", c.anchor);
        o.addProperty("viewer_id", c.anchor == c.caller ? c.callee : c.caller);
        o.addProperty("nick", other.nick);
        o.addProperty("age", String.valueOf(other.age));
        o.addProperty("gender", isMan(other) ? 1 : 2);
        o.addProperty("head_img", other.head);
        return ok(o);
    }

    /**
     * A gift (prop_id, prop_num, to_user_id; in a call chat_scenario 1 and its guid): its worth is
     * taken from the sender and given to the receiver, and counted in the call's gifts. The sender is
     * told the new balance (1002006); in a call the receiver is shown the gift (1002008 with tag 1,
     * as the app reads it for CallActivity's action 16: the sender, the receiver's earnings, the
     * worth negated, the gift's name). Both users are sent the gift as a chat message (1001002),
     * which their apps keep in the chat (in a call, show in its gift control).
     */
    private Object sendGift(State.User me, Map<String, String> p) {
        State.User to = state.users.get(HttpApi.intParam(p, "to_user_id"));
        State.Gift g = state.gifts.get(HttpApi.intParam(p, "prop_id"));
        int num = HttpApi.intParam(p, "prop_num");
        if (to == null || to.idx == me.idx || g == null || num <= 0) return fail(1, "no such gift");
        if (!state.pay(me, to, g.price * num)) return fail(NO_MONEY, "balance not enough");
        Call c = callOf(me.idx);
        JsonObject coin = new JsonObject();
        coin.addProperty("user_id", String.valueOf(me.idx));
        coin.addProperty("amount", String.valueOf(me.cash));
        coin.addProperty("balance_not_enough", c != null && me.idx != c.anchor && me.cash < c.price ? 1 : 0);
        coin.addProperty("msg", "");
        push(me.idx, 1002, 1002006, coin);
        if (HttpApi.intParam(p, "chat_scenario") == 1 && c != null && c.guid.equals(p.get("guid"))
                && (c.caller == to.idx || c.callee == to.idx)) {
            c.gifts += g.price * num;
            JsonObject shown = new JsonObject();
            shown.addProperty("user_id", g.name);
            shown.addProperty("remaining_num", me.idx);
            shown.addProperty("times", to.charm);
            shown.addProperty("use_card", -g.price * num);
            shown.addProperty("tag", 1);
            push(to.idx, 1002, 1002008, shown);
        }
        JsonObject o = new JsonObject();
        o.addProperty("fromIdx", String.valueOf(me.idx));
        o.addProperty("toIdx", String.valueOf(to.idx));
        o.addProperty("propId", g.index);
        o.addProperty("propNum", num);
        o.addProperty("createTime", System.currentTimeMillis() / 1000);
        o.addProperty("chat_scenario", HttpApi.intParam(p, "chat_scenario"));
        o.add("fromUser", soloUser(me, to));
        o.add("toUser", soloUser(to, me));
        push(me.idx, 1001, 1001002, o);
        push(to.idx, 1001, 1001002, o);
        JsonObject reply = new JsonObject();
        reply.addProperty("send_status", true);
        reply.addProperty("chat_pay_price", chatPrices.get(isMan(me) ? to.idx : me.idx));
        reply.addProperty("chat_unlock", chatUnlocked(me, to));
        return ok(reply);
    }

    private Object chat(State.User me, Map<String, String> p, String host) {
        State.User to = state.users.get(HttpApi.intParam(p, "to_user_id"));
        if (to == null || to.idx == me.idx) return fail(20001, "no such user");
        JsonObject reply = new JsonObject();
        reply.addProperty("chat_pay_price", chatPrices.get(isMan(me) ? to.idx : me.idx));
        reply.addProperty("chat_unlock", chatUnlocked(me, to));
        // A man's message to an anchor whose chat he hasn't unlocked is refused, with her price.
        reply.addProperty("send_status", !isMan(me) || chatUnlocked(me, to));
        if (!reply.get("send_status").getAsBoolean()) return ok(reply);
        Message m = new Message();
        m.from = me.idx;
        m.to = to.idx;
        m.type = HttpApi.intParam(p, "msg_type");
        m.msg = p.getOrDefault("msg", "");
        // A picture or voice names its upload by path (the upload's "file"); it is kept and sent by its url.
        if (m.msg.startsWith("solo/file/")) m.msg = "http://" + host + "/" + m.msg;
        m.duration = HttpApi.intParam(p, "duration");
        m.createTime = System.currentTimeMillis() / 1000;
        messages.add(m);
        JsonObject o = new JsonObject();
        o.addProperty("fromIdx", String.valueOf(m.from));
        o.addProperty("toIdx", String.valueOf(m.to));
        o.addProperty("msg", m.msg);
        o.addProperty("msgType", m.type);
        o.addProperty("duration", m.duration);
        o.addProperty("createTime", m.createTime);
        o.addProperty("chat_scenario", HttpApi.intParam(p, "chat_scenario"));
        o.add("fromUser", soloUser(me, to));
        o.add("toUser", soloUser(to, me));
        push(to.idx, 1001, 1001001, o);
        return ok(reply);
    }

    /** A multipart upload (type, file): kept under a name of its own, answered with its url. */
    private Object upload(State.User me, HttpExchange ex) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return fail(1, "no file");
        byte[] body = (byte[]) ex.getAttribute("body");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        for (String part : text.split(boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=")) continue;
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = me.idx + "_" + (nextId++);
            files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            JsonObject o = new JsonObject();
            o.addProperty("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/solo/file/" + name);
            o.addProperty("file", "solo/file/" + name);
            return ok(o);
        }
        return fail(1, "no file");
    }

    private JsonObject materialInfo(State.User me) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", String.valueOf(me.idx));
        JsonObject saved = materials.get(me.idx);
        o.add("material_list", saved != null && saved.has("material_list") ? saved.get("material_list") : new JsonArray());
        o.addProperty("materials_audit_status", saved != null ? 1 : 0);
        return o;
    }

    private JsonArray products() {
        return seed.getAsJsonArray("products");
    }

    /** The products as GooglePayBean (LegacyGooglePayHelper.loadPayItems): idx, name, amount, cash (coins), summary, productid. */
    private JsonArray googleItems() {
        JsonArray a = new JsonArray();
        int i = 0;
        for (JsonElement e : products()) {
            JsonObject p = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("idx", ++i);
            o.addProperty("name", p.get("coin").getAsString() + " coins");
            o.addProperty("amount", p.get("price").getAsString());
            o.addProperty("cash", p.get("coin").getAsInt());
            o.addProperty("summary", "US$" + p.get("price").getAsString());
            o.addProperty("productid", p.get("productId").getAsString());
            a.add(o);
        }
        return a;
    }

    /** RechargeRoomDetailDf.loadPayInfo: payconfigs[].PayOptions[], each option a PayItemInfo as a JSON string (mode 0: coins). */
    private JsonObject payConfigs() {
        JsonArray options = new JsonArray();
        int i = 0;
        for (JsonElement e : products()) {
            JsonObject p = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("id", ++i);
            o.addProperty("name", p.get("coin").getAsString() + " coins");
            o.addProperty("amount", p.get("price").getAsString());
            o.addProperty("mode", 0);
            o.addProperty("type", 0);
            o.addProperty("urlparam", "");
            options.add(o.toString());
        }
        JsonObject config = new JsonObject(), reply = new JsonObject();
        config.add("PayOptions", options);
        JsonArray configs = new JsonArray();
        configs.add(config);
        reply.add("payconfigs", configs);
        return reply;
    }

    /** The recharge page: the products, each a button calling the app's bridge with its id. */
    private HttpApi.Raw payPage(Map<String, String> p) {
        State.User u = state.users.get(HttpApi.intParam(p, "userId"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Recharge</title></head><body>");
        html.append("<h3>Balance: ").append(u == null ? 0 : u.cash).append("</h3>");
        for (JsonElement e : products()) {
            JsonObject o = e.getAsJsonObject();
            html.append("<button onclick=\"jsAndroid.GoGooglePay(").append(o.get("amount").getAsInt()).append(",'").append(o.get("productId").getAsString()).append("')\">")
                    .append(o.get("coin").getAsString()).append(" coins - ").append(o.get("price").getAsString()).append("</button><br>");
        }
        return new HttpApi.Raw("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }
}
