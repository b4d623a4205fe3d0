// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.CallFactory;
import rxhttp.wrapper.callback.Function;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.ExceptionHelper;
import rxhttp.wrapper.param.Param;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.parse.SimpleParser;
import rxhttp.wrapper.utils.LogUtil;

/**
 * The request builder the RxHttp processor generates: static entry points, the chain that fills
 * the param, and the as...() methods that run the request on the io scheduler and parse the
 * response. asJSONObject/asResponse/asDecryptResponse come from the app's @Parser classes
 * (happy.https.JSONObjectParser, AppResponeParser, DecryptJSONParser); they are looked up by name
 * so that this stand-in compiles on its own.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RxHttp<P extends Param, R extends RxHttp> implements CallFactory {

    protected final P param;

    protected RxHttp(P param) {
        this.param = param;
    }

    public static void init(OkHttpClient okHttpClient) {
        RxHttpPlugins.init(okHttpClient);
    }

    public static void init(OkHttpClient okHttpClient, boolean debug) {
        RxHttpPlugins.init(okHttpClient, debug);
    }

    public static void setDebug(boolean debug) {
        RxHttpPlugins.setDebug(debug);
    }

    public static void setOnParamAssembly(Function<? super Param<?>, ? extends Param<?>> onParamAssembly) {
        RxHttpPlugins.setOnParamAssembly(onParamAssembly);
    }

    private static String format(String url, Object... formatArgs) {
        return formatArgs == null || formatArgs.length == 0 ? url : String.format(url, formatArgs);
    }

    public static RxHttpNoBodyParam get(String url, Object... formatArgs) {
        return new RxHttpNoBodyParam(Param.get(format(url, formatArgs)));
    }

    public static RxHttpFormParam postForm(String url, Object... formatArgs) {
        return new RxHttpFormParam(Param.postForm(format(url, formatArgs)));
    }

    public static RxHttpJsonParam postJson(String url, Object... formatArgs) {
        return new RxHttpJsonParam(Param.postJson(format(url, formatArgs)));
    }

    protected final R self() {
        return (R) this;
    }

    /** The url with the query parameters added so far (the param hook is not applied). */
    public String getUrl() {
        return param.getUrl();
    }

    public R add(String key, Object value) {
        param.add(key, value);
        return self();
    }

    public R addAll(Map<String, ?> map) {
        param.addAll(map);
        return self();
    }

    public R addHeader(String key, String value) {
        param.addHeader(key, value);
        return self();
    }

    public R tag(Object tag) {
        param.tag(tag);
        return self();
    }

    public R setAssemblyEnabled(boolean enabled) {
        param.setAssemblyEnabled(enabled);
        return self();
    }

    public Request buildRequest() {
        Param<?> assembledParam = RxHttpPlugins.onParamAssembly((Param<?>) param);
        Request request = assembledParam.buildRequest(RxHttpPlugins.getConverter());
        LogUtil.log(request);
        return request;
    }

    @Override
    public Call newCall() {
        return RxHttpPlugins.getOkHttpClient().newCall(buildRequest());
    }

    /** Runs the call on the io scheduler and emits what the parser makes of the response. */
    public <T> Observable<T> asParser(Parser<T> parser) {
        return Observable.<T>create(emitter -> {
            Call call = newCall();
            // Cancelled only while the result is not yet handed on: after it, the completion's
            // dispose would close the body asOkResponse leaves to the subscriber.
            java.util.concurrent.atomic.AtomicBoolean emitted = new java.util.concurrent.atomic.AtomicBoolean();
            emitter.setCancellable(() -> {
                if (!emitted.get()) call.cancel();
            });
            Response response = null;
            try {
                response = call.execute();
                T result = parser.onParse(response);
                if (result == null) throw new NullPointerException(parser.getClass().getName() + " returned null");
                emitted.set(true);
                emitter.onNext(result);
                emitter.onComplete();
            } catch (Throwable e) {
                if (response != null) response.close();
                LogUtil.log(e);
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(new SimpleParser<>(type));
    }

    public Observable<String> asString() {
        return asClass(String.class);
    }

    /** The response itself; its body is left open for the subscriber. */
    public Observable<Response> asOkResponse() {
        return asParser(response -> response);
    }

    /** Saves the body to destPath and emits the path. */
    public Observable<String> asDownload(String destPath) {
        return asParser(response -> {
            ResponseBody body = ExceptionHelper.throwIfFatal(response);
            File file = new File(destPath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            } finally {
                body.close();
            }
            LogUtil.log(response, destPath);
            return destPath;
        });
    }

    // generated from the app's @Parser(name = "JSONObject") JSONObjectParser
    public Observable<JSONObject> asJSONObject() {
        return asParser((Parser<JSONObject>) AppParsers.newParser(AppParsers.JSON_OBJECT));
    }

    // generated from the app's @Parser(name = "Response", wrappers = [List]) AppResponeParser
    public <T> Observable<T> asResponse(Class<T> type) {
        return asParser((Parser<T>) AppParsers.newParser(AppParsers.RESPONSE, type));
    }

    public <T> Observable<List<T>> asResponseList(Class<T> type) {
        return asParser((Parser<List<T>>) AppParsers.newParser(AppParsers.RESPONSE,
                ParameterizedTypeImpl.get(List.class, type)));
    }

    // generated from the app's @Parser(name = "DecryptResponse", wrappers = [List]) DecryptJSONParser
    public <T> Observable<T> asDecryptResponse(Class<T> type) {
        return asParser((Parser<T>) AppParsers.newParser(AppParsers.DECRYPT_RESPONSE, type));
    }

    public <T> Observable<List<T>> asDecryptResponseList(Class<T> type) {
        return asParser((Parser<List<T>>) AppParsers.newParser(AppParsers.DECRYPT_RESPONSE,
                ParameterizedTypeImpl.get(List.class, type)));
    }
}
