// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/** The shared Gson instance and JSON helpers. */
public class GsonUtil {

    private static Gson gson;

    /** Like fromJson, but null instead of an exception when the text does not parse. */
    public static <T> T getObject(String json, Type type) {
        try {
            return fromJson(json, type);
        } catch (Exception ignore) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        return buildGson().fromJson(json, type);
    }

    public static String toJson(Object object) {
        return buildGson().toJson(object);
    }

    public static synchronized Gson buildGson() {
        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return gson;
    }
}
