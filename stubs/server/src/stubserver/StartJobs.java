// Replacement server for the app's backend, which can't be had: the start and sign-up side.
// The splash ad (Ad.aspx?act=StartPageAd) from seed key "startJobs", its picture and the gift
// pictures (placeholders, one solid colour each); the background configs the base config names
// (StarInfo, AnimationInfo, QuickChatConfigUrl); the new user's adjust/register report; the profile
// change (User.aspx?act=PutUserInfo) kept in the server's user, and the avatar upload
// (About/UpLoadFile, multipart) whose file is kept and served back under /upload/.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class StartJobs implements HttpApi.Handler {
    private final State state;
    private final JsonObject seed;
    /** uploaded file name → its bytes and content type */
    private final Map<String, HttpApi.Raw> uploads = new ConcurrentHashMap<>();
    private String self = "";

    public StartJobs(StubServer server) {
        state = server.state;
        seed = state.seed.getAsJsonObject("startJobs");
    }

    @Override
    public void config(JsonObject config, String self) {
        this.self = self;
        config.addProperty("StarInfo", self + "/config/starinfo.json");
        config.addProperty("AnimationInfo", self + "/config/animation.json");
        config.addProperty("QuickChatConfigUrl", self + "/config/quickchat.json");
    }

    @Override
    public Object handle(String path, String act, Map<String, String> p, State.User me, HttpExchange ex) throws Exception {
        switch (path) {
            case "/live/ad.aspx": return act.equals("startpagead") ? startAd() : null;
            case "/config/starinfo.json": return seed.get("starInfo");
            case "/config/animation.json": return seed.get("animationInfo");
            case "/config/quickchat.json": return seed.get("quickChat");
            case "/adjust/register": return adjustRegister(p);
            case "/live/user.aspx": return act.equals("putuserinfo") ? putUserInfo(p, me) : null;
            case "/about/uploadfile": return upload(ex);
        }
        if (path.startsWith("/ad/")) return picture(seed.getAsJsonObject("startAd").get("color").getAsInt());
        if (path.startsWith("/item/gift_")) return giftPicture(path);
        if (path.startsWith("/upload/")) return uploads.get(path.substring("/upload/".length()));
        return null;
    }

    /** The splash ad as ADInformation reads it; its picture is served under /ad/. */
    private JsonObject startAd() {
        JsonObject ad = seed.getAsJsonObject("startAd").deepCopy();
        ad.remove("color");
        ad.addProperty("ad_img_path", self + "/ad/" + ad.get("ad_img_path").getAsString());
        return HttpApi.ok(ad);
    }

    /** {ItemPicRootURL}gift_N.png of a gift in the catalogue, in the gift's colour; else not served. */
    private HttpApi.Raw giftPicture(String path) throws IOException {
        String index = path.substring("/item/gift_".length()).replace(".png", "");
        JsonObject colors = seed.getAsJsonObject("giftColors");
        if (!colors.has(index) || !state.gifts.containsKey(Integer.parseInt(index))) return null;
        return picture(colors.get(index).getAsInt());
    }

    /** A placeholder picture: one solid colour. */
    static HttpApi.Raw picture(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new HttpApi.Raw("image/png", out.toByteArray());
    }

    /** The first login's report: known users only. */
    private JsonObject adjustRegister(Map<String, String> p) {
        State.User u = state.users.get(HttpApi.intParam(p, "userid"));
        return u == null ? HttpApi.fail("no such user") : HttpApi.ok(u.registerDate);
    }

    /**
     * Changes the signed-in user's profile (head, nickname, signature, location, birthday, height,
     * weight): each field that is sent and not empty; the sex only
     * while it is unset (CanModifySex). Answers the profile as it now stands.
     */
    private JsonObject putUserInfo(Map<String, String> p, State.User me) {
        if (me == null) return HttpApi.fail("not logged in");
        synchronized (state) {
            String v;
            if (!(v = p.getOrDefault("headimg", "")).isEmpty()) me.head = v;
            if (!(v = p.getOrDefault("nickname", "")).isEmpty()) me.nick = v;
            if (!(v = p.getOrDefault("userlocation", "")).isEmpty()) me.city = v;
            if (!(v = p.getOrDefault("usertruename", "")).isEmpty()) me.sign = v;
            if (!(v = p.getOrDefault("userborn", "")).isEmpty()) me.born = v;
            if (!(v = p.getOrDefault("myheight", "")).isEmpty()) me.height = v;
            if (!(v = p.getOrDefault("myweight", "")).isEmpty()) me.weight = v;
            int sex = HttpApi.intParam(p, "usersex");
            if (me.sex == 0 && (sex == 1 || sex == 2)) me.sex = sex;
            Map<String, Object> d = new HashMap<>();
            d.put("userSex", me.sex);
            d.put("userborn", me.born);
            d.put("userLocation", me.city);
            d.put("myheight", me.height);
            d.put("myweight", me.weight);
            d.put("CanModifySex", me.sex == 0 ? 1 : 0);
            return HttpApi.ok(d);
        }
    }

    /** A multipart upload of the user named by uid (or the signed-in one): the file is kept under /upload/. */
    private JsonObject upload(HttpExchange ex) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return fail("not a multipart upload");
        byte[] body = (byte[]) ex.getAttribute("body");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        String fileType = "application/octet-stream", ext = "";
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = between(headers, "name=\"", "\"");
            String fileName = between(headers, "filename=\"", "\"");
            if (fileName == null) {
                if (name != null) fields.put(name, content);
                continue;
            }
            file = content.getBytes(StandardCharsets.ISO_8859_1);
            String ct = between(headers + "\r\n", "Content-Type: ", "\r\n");
            if (ct != null) fileType = ct.trim();
            if (fileName.contains(".")) ext = fileName.substring(fileName.lastIndexOf('.'));
        }
        State.User u = state.users.get(HttpApi.intParam(fields, "uid"));
        if (u == null) u = state.byToken(fields.get("useridx"), fields.get("token"));
        if (u == null) return fail("no such user");
        if (file == null || file.length == 0) return fail("no file");
        String name = u.idx + "_" + System.currentTimeMillis() + ext;
        uploads.put(name, new HttpApi.Raw(fileType, file));
        JsonObject result = new JsonObject();
        result.addProperty("FileName", "/upload/" + name);
        JsonObject o = new JsonObject();
        o.addProperty("Code", 1);
        o.add("Result", result);
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", 0);
        o.addProperty("msg", msg);
        return o;
    }

    private static String between(String text, String from, String to) {
        int a = text.indexOf(from);
        if (a < 0) return null;
        int b = text.indexOf(to, a + from.length());
        return b < 0 ? null : text.substring(a + from.length(), b);
    }
}
