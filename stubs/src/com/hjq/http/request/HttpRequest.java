// Stand-in for EasyHttp (com.github.getActivity:EasyHttp 12.x; not served by any registry here): only the members this app calls, written from its callers.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.HttpException;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.model.FileContentResolver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * A request: server + api path, parameters (those added and the api object's own fields), tag;
 * request() runs it asynchronously and calls the listener on the main thread with the response
 * converted to the listener's type by the configured handler (Gson by default).
 */
@SuppressWarnings("unchecked")
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner lifecycleOwner;
    private final String method;
    private IRequestApi requestApi;
    private IRequestServer requestServer;
    private Object tag;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private volatile Call call;
    private volatile boolean cancelled;

    protected HttpRequest(LifecycleOwner lifecycleOwner, String method) {
        this.lifecycleOwner = lifecycleOwner;
        this.method = method;
    }

    public T api(String api) {
        return api(new PathApi(api));
    }

    public T api(IRequestApi api) {
        this.requestApi = api;
        return (T) this;
    }

    public T server(String host) {
        return server(() -> host);
    }

    public T server(IRequestServer server) {
        this.requestServer = server;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T addParams(String key, Object value) {
        if (key != null && value != null) params.put(key, value);
        return (T) this;
    }

    public T addHeader(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return (T) this;
    }

    /** Cancels the request; its listener then gets a CancelException. */
    public T cancel() {
        cancelled = true;
        Call current = call;
        if (current != null) current.cancel();
        return (T) this;
    }

    /** Runs the request; the listener's type argument is the type the response is converted to. */
    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        Type type = listenerType(listener);
        EasyConfig config = EasyConfig.getInstance();
        Request request;
        try {
            request = buildRequest(config);
            if (listener instanceof OnUpdateListener && request.body() != null) {
                request = request.newBuilder()
                        .method(request.method(), new ProgressBody(request.body(), (OnUpdateListener<?>) listener))
                        .build();
            }
        } catch (Throwable e) {
            post(() -> {
                if (callback != null) {
                    callback.onHttpStart(requestApi);
                    callback.onHttpFail(fail(config, e));
                    callback.onHttpEnd(requestApi);
                }
            });
            return;
        }
        LifecycleEventObserver observer = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) cancel();
        };
        post(() -> {
            if (lifecycleOwner != null) lifecycleOwner.getLifecycle().addObserver(observer);
            if (callback != null) callback.onHttpStart(requestApi);
        });
        Call newCall = config.getClient().newCall(request);
        call = newCall;
        if (cancelled) newCall.cancel();
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Throwable error = cancelled || call.isCanceled() ? new CancelException("the request was cancelled", e) : e;
                finish(callback, observer, null, fail(config, error), false);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    Object result = convert(config, response, type);
                    finish(callback, observer, result, null, true);
                } catch (Throwable e) {
                    finish(callback, observer, null, fail(config, e), false);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void finish(OnHttpListener<Object> callback, LifecycleEventObserver observer, Object result,
                        Throwable error, boolean success) {
        post(() -> {
            if (lifecycleOwner != null) lifecycleOwner.getLifecycle().removeObserver(observer);
            if (callback == null) return;
            if (lifecycleOwner != null
                    && lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            // The cache flag is always false because this stub keeps no cache, whereas EasyHttp
            // can answer from a cached response and then passes true.
            if (success) callback.onHttpSuccess(result, false);
            else callback.onHttpFail(error);
            callback.onHttpEnd(requestApi);
        });
    }

    private Throwable fail(EasyConfig config, Throwable throwable) {
        IRequestHandler handler = config.getHandler();
        return handler != null ? handler.requestFail(this, throwable) : throwable;
    }

    private Object convert(EasyConfig config, Response response, Type type) throws Throwable {
        IRequestHandler handler = config.getHandler();
        if (handler != null) return handler.requestSuccess(this, response, type);
        if (!response.isSuccessful() || response.body() == null) {
            throw new HttpException("HTTP " + response.code() + " " + response.message());
        }
        if (type == Response.class) return response;
        String text = response.body().string();
        if (type == String.class || type == Object.class) return text;
        return new Gson().fromJson(text, type);
    }

    private static void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }

    private static Type listenerType(OnHttpListener<?> listener) {
        if (listener == null) return Object.class;
        Type type = $Gson$Types.resolve(listener.getClass(), listener.getClass(),
                OnHttpListener.class.getTypeParameters()[0]);
        return type instanceof java.lang.reflect.TypeVariable ? Object.class : type;
    }

    /** The parameters: the api object's fields, then those added. */
    private Map<String, Object> collectParams(EasyConfig config) {
        Map<String, Object> all = new LinkedHashMap<>();
        Class<?> apiClass = requestApi.getClass();
        while (apiClass != null && apiClass != Object.class) {
            // Every field that is not static, transient or synthetic is sent under its own name.
            // The stub honours neither of EasyHttp's HttpIgnore and HttpRename annotations, which
            // in the library leave a field out or send it under another key.
            for (Field field : apiClass.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                if (field.getName().contains("$")) continue;
                try {
                    field.setAccessible(true);
                    Object value = field.get(requestApi);
                    if (value != null) all.put(field.getName(), value);
                } catch (IllegalAccessException ignore) {
                }
            }
            apiClass = apiClass.getSuperclass();
        }
        all.putAll(params);
        return all;
    }

    private Request buildRequest(EasyConfig config) {
        if (requestApi == null) throw new IllegalArgumentException("The request api is not set");
        IRequestServer server = requestServer != null ? requestServer : config.getServer();
        String api = requestApi.getApi();
        String url = api.startsWith("http://") || api.startsWith("https://") || server == null
                ? api : server.getHost() + api;
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) throw new IllegalArgumentException("Invalid url: " + url);
        Map<String, Object> all = collectParams(config);
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) builder.header(e.getKey(), e.getValue());
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, Object> e : all.entrySet()) urlBuilder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            builder.url(urlBuilder.build()).get();
        } else {
            builder.url(httpUrl).post(body(all));
        }
        return builder.build();
    }

    /** The body of a request that has one: the parameters as a form, or as multipart with files. */
    protected RequestBody body(Map<String, Object> all) {
        return buildBody(all);
    }

    private RequestBody buildBody(Map<String, Object> all) {
        boolean hasFile = false;
        for (Object value : all.values()) hasFile |= value instanceof File;
        if (!hasFile) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : all.entrySet()) form.add(e.getKey(), String.valueOf(e.getValue()));
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : all.entrySet()) {
            Object value = e.getValue();
            if (value instanceof File) {
                File file = (File) value;
                multipart.addFormDataPart(e.getKey(), file.getName(), fileBody(file));
            } else {
                multipart.addFormDataPart(e.getKey(), String.valueOf(value));
            }
        }
        return multipart.build();
    }

    private static RequestBody fileBody(File file) {
        if (!(file instanceof FileContentResolver)) {
            return RequestBody.create(file, MediaType.parse("application/octet-stream"));
        }
        FileContentResolver content = (FileContentResolver) file;
        String type = content.getContentType();
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                long length = content.length();
                return length > 0 ? length : -1;
            }

            @Override
            public void writeTo(@NonNull BufferedSink sink) throws IOException {
                InputStream in = content.openInputStream();
                if (in == null) throw new IOException("Cannot open " + content.getContentUri());
                try (Source source = Okio.source(in)) {
                    sink.writeAll(source);
                }
            }
        };
    }

    /** An api given as a bare path: it has no fields to send. */
    private static final class PathApi implements IRequestApi {
        private final transient String path;

        PathApi(String path) {
            this.path = path;
        }

        @Override
        public String getApi() {
            return path;
        }
    }

    /** Reports the bytes written to an OnUpdateListener, on the main thread. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final OnUpdateListener<?> listener;

        ProgressBody(RequestBody body, OnUpdateListener<?> listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
            long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long written;
                private int lastProgress = -1;

                @Override
                public void write(@NonNull Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long done = written;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        post(() -> listener.onUpdateProgressChange(progress));
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            body.writeTo(buffered);
            buffered.flush();
        }
    }
}
