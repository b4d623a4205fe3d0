// Replacement server for the app's backend, which can't be had: users' shop effects.
// The config the base config names (UserShowConfigUrl, ShopEffectConfig: car [{showid, svga, mp4}],
// avatarframe [{showid, png}], chatbubble [{showid, png}]) from seed key "shopJobs", its art as
// plain placeholders (a car's SVGA and MP4 as the gifts' effect files, a frame a ring and a bubble
// a small square, of its colour), and the effects each user wears (State.User car, avatarframe,
// chatbubble), which the room protocol and the user detail send.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

public class ShopJobs implements HttpApi.Handler {
    private static final String[] KINDS = {"car", "avatarframe", "chatbubble"};
    private final JsonObject seed;

    ShopJobs(StubServer server) {
        seed = server.state.seed.getAsJsonObject("shopJobs");
        for (JsonElement e : seed.getAsJsonArray("worn")) {
            JsonObject o = e.getAsJsonObject();
            State.User u = server.state.users.get(o.get("user").getAsInt());
            u.car = o.get("car").getAsString();
            u.avatarframe = o.get("avatarframe").getAsString();
            u.chatbubble = o.get("chatbubble").getAsString();
        }
    }

    @Override
    public void config(JsonObject config, String self) {
        config.addProperty("UserShowConfigUrl", self + "/config/usershow");
    }

    @Override
    public Object handle(String path, String act, Map<String, String> p, State.User me, HttpExchange ex) throws Exception {
        if (path.equals("/config/usershow")) return effects("http://" + ex.getRequestHeaders().getFirst("Host"));
        if (!path.startsWith("/shop/")) return null;
        for (String kind : KINDS) {
            for (JsonElement e : seed.getAsJsonArray(kind)) {
                JsonObject o = e.getAsJsonObject();
                if (path.equals(str(o, "svga"))) return RoomJobs.effect();
                if (path.equals(str(o, "mp4"))) return RoomJobs.alphaVideo();
                if (path.equals(str(o, "png"))) return picture(o.get("color").getAsInt(), kind.equals("avatarframe"));
            }
        }
        return null;
    }

    /** The seed's effects, their files on this server (an empty one stays empty). */
    private JsonObject effects(String self) {
        JsonObject config = new JsonObject();
        for (String kind : KINDS) {
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (JsonElement e : seed.getAsJsonArray(kind)) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.remove("color");
                for (String file : new String[]{"svga", "mp4", "png"}) {
                    if (!str(o, file).isEmpty()) o.addProperty(file, self + str(o, file));
                }
                list.add(o);
            }
            config.add(kind, list);
        }
        return config;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /**
     * A placeholder of one colour: a head frame's a ring, clear inside, to lie around the head; a
     * chat bubble's a small square that the line's background stretches.
     */
    private static HttpApi.Raw picture(int rgb, boolean ring) throws java.io.IOException {
        BufferedImage img = new BufferedImage(ring ? 64 : 8, ring ? 64 : 8, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(rgb));
        g.setStroke(new BasicStroke(6));
        if (ring) g.drawOval(3, 3, 58, 58);
        else g.fillRect(0, 0, 8, 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new HttpApi.Raw("image/png", out.toByteArray());
    }
}
