// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper.utils;

import android.util.Log;

import okhttp3.Request;
import okhttp3.Response;

/** Request/response logging, on while debug is set (RxHttp.setDebug / init(client, true)). */
public class LogUtil {

    private static final String TAG = "RxHttp";
    private static boolean isDebug = false;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void log(Request request) {
        if (!isDebug) return;
        Log.d(TAG, "<------ request ------> " + request.method() + " " + request.url());
    }

    public static void log(Response response, String body) {
        if (!isDebug) return;
        Log.i(TAG, "<------ response ------> " + response.request().method() + " "
                + response.request().url() + " " + response.code()
                + (body != null ? "\n" + body : ""));
    }

    public static void log(Throwable throwable) {
        if (!isDebug) return;
        Log.e(TAG, "<------ error ------>", throwable);
    }
}
