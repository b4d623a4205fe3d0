// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import rxhttp.wrapper.callback.Function;
import rxhttp.wrapper.callback.IConverter;
import rxhttp.wrapper.converter.GsonConverter;
import rxhttp.wrapper.param.Param;
import rxhttp.wrapper.utils.LogUtil;

/** Global RxHttp settings: the client, the converter and the per-request param hook. */
public final class RxHttpPlugins {

    private static OkHttpClient okClient;
    private static IConverter converter = GsonConverter.create();
    private static Function<? super Param<?>, ? extends Param<?>> onParamAssembly;

    private RxHttpPlugins() {
    }

    public static void init(OkHttpClient okHttpClient) {
        okClient = okHttpClient;
    }

    public static void init(OkHttpClient okHttpClient, boolean debug) {
        init(okHttpClient);
        LogUtil.setDebug(debug);
    }

    public static void setDebug(boolean debug) {
        LogUtil.setDebug(debug);
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okClient == null) okClient = new OkHttpClient();
        return okClient;
    }

    public static IConverter getConverter() {
        return converter;
    }

    public static void setOnParamAssembly(Function<? super Param<?>, ? extends Param<?>> onParamAssembly) {
        RxHttpPlugins.onParamAssembly = onParamAssembly;
    }

    /** Runs the param hook unless the request turned it off. */
    public static Param<?> onParamAssembly(Param<?> source) {
        if (source == null || !source.isAssemblyEnabled() || onParamAssembly == null) return source;
        Param<?> param = onParamAssembly.apply(source);
        if (param == null) throw new NullPointerException("onParamAssembly return must not be null");
        return param;
    }

    /** Cancels the queued and running calls made with this tag. */
    public static void cancelAll(Object tag) {
        if (tag == null) return;
        okhttp3.Dispatcher dispatcher = getOkHttpClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
