// Replacement server for the app's backend, which can't be had: the Me tab and its settings. The
// backend's web pages the Me tab, settings, about and privacy screens open (one plain HTML page per
// path, naming the page and showing the user and parameters it was opened with), the base-config
// keys of the Me page (menu list, family, package, agency-recharge and exchange pages), the Me
// banners, the daily sign-in (state asked on ApiUrl, recorded by the sign page's form), the photo
// wall and 1v1 profile of edit-profile, and the 1v1 block list. Seeded from the "me" key of seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class MeJobs implements HttpApi.Handler {
    /** The path beginnings of the backend's web pages (lower case, as HttpApi hands paths on). */
    private static final String[] PAGES = {"/live/panels/", "/sign/", "/h5/", "/h5sx/", "/wapcustomer/", "/manage1/",
            "/manage2/", "/about/center.aspx", "/about/privacyroles.aspx", "/live/xieyi/", "/solo/card", "/solo/fees"};
    /** The parameters a page takes its user from (else from its key, the login token). */
    private static final Set<String> USER_PARAMS = Set.of("useridx", "uid", "myidx", "userid", "idx", "acuid");
    private static final int PER_PAGE = 20;

    private final State state;
    private final JsonObject seed;
    /** user id → the day (ISO) of the last sign-in */
    private final Map<Integer, String> signed = new HashMap<>();
    /** user id → the users they block, with the time each was blocked (seconds) */
    private final Map<Integer, Map<Integer, Long>> blocked = new HashMap<>();

    public MeJobs(StubServer server) {
        state = server.state;
        seed = state.seed.getAsJsonObject("me");
        for (JsonElement e : seed.getAsJsonArray("blocked")) {
            JsonArray pair = e.getAsJsonArray();
            block(pair.get(0).getAsInt(), pair.get(1).getAsInt(), true);
        }
    }

    @Override
    public void config(JsonObject config, String self) {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("configPages").entrySet()) {
            config.addProperty(e.getKey(), self + e.getValue().getAsString());
        }
    }

    @Override
    public Object handle(String path, String act, Map<String, String> p, State.User me, HttpExchange ex) throws Exception {
        String self = "http://" + ex.getRequestHeaders().getFirst("Host");
        switch (path) {
            case "/live/ad.aspx": return "meactive".equals(act) ? banners(self) : null;
            case "/config/mybtnlist": return menu(self);
            case "/config/levelconfig": return levelConfig(self);
            case "/api/activity/issigntoday": {
                JsonObject d = new JsonObject();
                d.addProperty("isSign", signedToday(HttpApi.intParam(p, "idx")) ? 1 : 0);
                return HttpApi.ok(d);
            }
            case "/live/user.aspx": return "putphotowall".equals(act) ? photoWall(p, me) : null;
            case "/solo/blacklist": return blackList(HttpApi.intParam(p, "user_id"), Math.max(1, HttpApi.intParam(p, "page")));
            case "/solo/blacklist/update": return blackUpdate(p, me);
            case "/solo/user/complete": return completeSolo(p, me);
            case "/solo/blacklist/status": {
                if (me == null) return solo(401, "not logged in", null);
                JsonObject d = new JsonObject();
                d.addProperty("status", blocks(me.idx, HttpApi.intParam(p, "dist_user_id")) ? 1 : 0);
                return solo(0, "ok", d);
            }
            default:
                for (String page : PAGES) if (path.startsWith(page)) return page(ex.getRequestURI().getPath(), p);
                return null;
        }
    }

    /** The level effects (LevelConfig): big level → its pictures, on this server. */
    private JsonObject levelConfig(String self) {
        JsonObject config = seed.getAsJsonObject("levelConfig").deepCopy();
        for (Map.Entry<String, JsonElement> kind : config.entrySet()) {
            for (Map.Entry<String, JsonElement> level : kind.getValue().getAsJsonObject().entrySet()) {
                for (Map.Entry<String, JsonElement> url : level.getValue().getAsJsonObject().entrySet()) {
                    url.setValue(new com.google.gson.JsonPrimitive(self + url.getValue().getAsString()));
                }
            }
        }
        return config;
    }

    /** The 1v1 server's envelope: code 0 is success. */
    private static JsonObject solo(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private synchronized boolean signedToday(int idx) {
        return LocalDate.now().toString().equals(signed.get(idx));
    }

    /** A page: its path, its user (by the id it was opened with), its parameters; the sign page records a sign-in posted by its form. */
    private HttpApi.Raw page(String path, Map<String, String> p) {
        State.User user = null;
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (user == null && USER_PARAMS.contains(e.getKey().toLowerCase())) user = state.users.get(HttpApi.intParam(p, e.getKey()));
        }
        if (user == null) user = state.byToken(null, p.get("key"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(path)).append("</title></head><body><h1>").append(esc(path)).append("</h1><p id=\"user\">User: ")
                .append(user == null ? "none" : esc(user.nick) + " (" + user.idx + ")").append("</p><ul id=\"params\">");
        for (Map.Entry<String, String> e : p.entrySet()) {
            html.append("<li>").append(esc(e.getKey())).append(" = ").append(esc(e.getValue())).append("</li>");
        }
        html.append("</ul><p id=\"route\"></p>");
        if (path.toLowerCase().startsWith("/sign/")) {
            if (user != null && "sign".equalsIgnoreCase(p.get("act"))) {
                synchronized (this) {
                    signed.put(user.idx, LocalDate.now().toString());
                }
            }
            html.append("<p id=\"sign\">").append(user == null ? "" : signedToday(user.idx) ? "Signed in today" : "Not signed in today")
                    .append("</p><form method=\"post\" action=\"/sign/\"><input type=\"hidden\" name=\"act\" value=\"sign\">")
                    .append("<input type=\"hidden\" name=\"useridx\" id=\"idx\" value=\"").append(user == null ? "" : user.idx)
                    .append("\"><button>Sign in</button></form>")
                    .append("<script>var m=/[?&]useridx=(\\d+)/.exec(location.hash);if(m)document.getElementById('idx').value=m[1];</script>");
        }
        // Pages routed after '#' carry their route and parameters there, out of the request.
        html.append("<script>document.getElementById('route').textContent=location.hash</script></body></html>");
        return new HttpApi.Raw("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The Me banners: {code, data:[{Text, Icon2X (a PNG in base64), ClickUrl}]}. */
    private JsonObject banners(String self) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("Text", b.get("Text").getAsString());
            o.addProperty("Icon2X", Base64.getEncoder().encodeToString(icon(Color.decode(b.get("color").getAsString()))));
            o.addProperty("ClickUrl", self + b.get("ClickUrl").getAsString());
            list.add(o);
        }
        return HttpApi.ok(list);
    }

    private static byte[] icon(Color color) throws Exception {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The Me menu grid (config MyBtnList): {code, data:[{icon, name, link, useHtmlTitle}]}. */
    private JsonObject menu(String self) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("menu")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("link", self + o.get("link").getAsString());
            list.add(o);
        }
        return HttpApi.ok(list);
    }

    /** Puts (opt 1; pos -1 takes the next free place) or deletes (opt 2) a photo of the user's wall: {code, data: pos}. */
    private JsonObject photoWall(Map<String, String> p, State.User me) {
        if (me == null) return HttpApi.fail("not logged in");
        int pos = HttpApi.intParam(p, "pos");
        synchronized (state) {
            if (HttpApi.intParam(p, "opt") == 2) {
                if (me.photos.remove(pos) == null) return HttpApi.fail("no such photo");
            } else {
                String img = p.getOrDefault("img", "");
                if (img.isEmpty()) return HttpApi.fail("no picture");
                if (pos <= 0) pos = me.photos.isEmpty() ? 1 : me.photos.lastKey() + 1;
                me.photos.put(pos, img);
            }
        }
        JsonObject o = HttpApi.ok(pos);
        o.addProperty("msg", "ok");
        return o;
    }

    /** The 1v1 profile follows an edit of the profile: gender, nick, head_img, country_code, age. */
    private JsonObject completeSolo(Map<String, String> p, State.User me) {
        if (me == null) return solo(401, "not logged in", null);
        synchronized (state) {
            if (!p.getOrDefault("nick", "").isEmpty()) me.nick = p.get("nick");
            if (!p.getOrDefault("head_img", "").isEmpty()) me.head = p.get("head_img");
            if (!p.getOrDefault("country_code", "").isEmpty()) me.city = p.get("country_code");
            if (p.containsKey("gender")) me.sex = HttpApi.intParam(p, "gender");
            if (p.containsKey("age")) me.age = HttpApi.intParam(p, "age");
        }
        return solo(0, "ok", null);
    }

    private synchronized void block(int who, int whom, boolean on) {
        Map<Integer, Long> list = blocked.computeIfAbsent(who, k -> new LinkedHashMap<>());
        if (on) list.putIfAbsent(whom, System.currentTimeMillis() / 1000);
        else list.remove(whom);
    }

    private synchronized boolean blocks(int who, int whom) {
        return blocked.getOrDefault(who, Map.of()).containsKey(whom);
    }

    /** Blocks (status 1) or lets back (-1) dist_user_id for the caller. */
    private JsonObject blackUpdate(Map<String, String> p, State.User me) {
        if (me == null) return solo(401, "not logged in", null);
        int whom = HttpApi.intParam(p, "dist_user_id");
        if (!state.users.containsKey(whom) || whom == me.idx) return solo(404, "no such user", null);
        block(me.idx, whom, HttpApi.intParam(p, "status") == 1);
        return solo(0, "ok", null);
    }

    /** A page of the users user_id blocks, latest first: ListData{list:[BlackUser], page:PageInfo}. */
    private synchronized JsonObject blackList(int who, int page) {
        if (!state.users.containsKey(who)) return solo(404, "no such user", null);
        List<Map.Entry<Integer, Long>> all = new ArrayList<>(blocked.getOrDefault(who, Map.of()).entrySet());
        Collections.reverse(all);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(all.size(), page * PER_PAGE); i++) {
            State.User u = state.users.get(all.get(i).getKey());
            JsonObject o = new JsonObject();
            o.addProperty("user_id", String.valueOf(u.idx));
            o.addProperty("create_time", all.get(i).getValue());
            o.addProperty("head_img", u.head);
            o.addProperty("nick", u.nick);
            list.add(o);
        }
        JsonObject info = new JsonObject();
        info.addProperty("current_page", page);
        info.addProperty("total_pages", (all.size() + PER_PAGE - 1) / PER_PAGE);
        info.addProperty("per_page", PER_PAGE);
        info.addProperty("total_items", all.size());
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.add("page", info);
        return solo(0, "ok", d);
    }
}
