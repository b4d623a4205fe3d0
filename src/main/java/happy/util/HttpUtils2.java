package happy.util;

import com.loopj.android.http.HttpReplaceUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * loopj-style HTTP calls, carried out by HttpReplaceUtils over RxHttp (so every request gets the
 * common headers and parameters of HttpManager, the "key" among them). GET requests are tagged
 * with their url; the tag/key argument of the GET forms is therefore not sent again. POST
 * requests carry the given tag.
 */
public class HttpUtils2 {
    /** Set while a request of the caller is running. */
    public static boolean loading = false;

    public static void getAsync(String url, ResponseHandlerInterface handler) {
        HttpReplaceUtils.INSTANCE.get(url, null, handler);
    }

    public static void getAsyncWithParams(String url, RequestParams params, ResponseHandlerInterface handler) {
        HttpReplaceUtils.INSTANCE.get(url, params, handler);
    }

    public static void getAsyncWithParams(String url, String key, RequestParams params, ResponseHandlerInterface handler) {
        HttpReplaceUtils.INSTANCE.get(url, params, handler);
    }

    public static void request(String url, RequestParams params, ResponseHandlerInterface handler) {
        HttpReplaceUtils.INSTANCE.get(url, params, handler);
    }

    public static void request(String url, String key, RequestParams params, ResponseHandlerInterface handler) {
        HttpReplaceUtils.INSTANCE.get(url, params, handler);
    }

    public static void postAsync(String url, RequestParams params, ResponseHandlerInterface handler) {
        HttpReplaceUtils.INSTANCE.post(url, null, params, handler);
    }

    public static void postAsync(String url, String tag, RequestParams params, ResponseHandlerInterface handler) {
        HttpReplaceUtils.INSTANCE.post(url, tag, params, handler);
    }
}
