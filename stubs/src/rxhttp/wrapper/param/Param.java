// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper.param;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import rxhttp.wrapper.callback.IConverter;

/**
 * What a request is made of: url, method, headers, tag and parameters; each kind of body puts
 * the parameters in its own place.
 */
public abstract class Param<P extends Param<P>> {

    private String url;
    private final Method method;
    private final Headers.Builder headers = new Headers.Builder();
    private final Request.Builder requestBuilder = new Request.Builder();
    private boolean isAssemblyEnabled = true;
    protected final List<Map.Entry<String, Object>> params = new ArrayList<>();

    protected Param(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public static NoBodyParam get(String url) {
        return new NoBodyParam(url, Method.GET);
    }

    public static FormParam postForm(String url) {
        return new FormParam(url, Method.POST);
    }

    public static JsonParam postJson(String url) {
        return new JsonParam(url, Method.POST);
    }

    @SuppressWarnings("unchecked")
    protected final P self() {
        return (P) this;
    }

    /** The url as set, without the query of the parameters. */
    public String getSimpleUrl() {
        return url;
    }

    public P setUrl(String url) {
        this.url = url;
        return self();
    }

    /** The url with what the body kind puts there (the query parameters of a GET). */
    public String getUrl() {
        return buildHttpUrl().toString();
    }

    public P add(String key, Object value) {
        params.add(new java.util.AbstractMap.SimpleEntry<>(key, value == null ? "" : value));
        return self();
    }

    public P addAll(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) add(e.getKey(), e.getValue());
        return self();
    }

    public P addHeader(String key, String value) {
        headers.add(key, value == null ? "" : value);
        return self();
    }

    public P tag(Object tag) {
        requestBuilder.tag(tag);
        return self();
    }

    public P setAssemblyEnabled(boolean enabled) {
        isAssemblyEnabled = enabled;
        return self();
    }

    public boolean isAssemblyEnabled() {
        return isAssemblyEnabled;
    }

    protected HttpUrl buildHttpUrl() {
        HttpUrl httpUrl = HttpUrl.parse(url == null ? "" : url);
        if (httpUrl == null) throw new IllegalArgumentException("Invalid url: " + url);
        return httpUrl;
    }

    /** The body of the request, null for a GET. */
    protected abstract RequestBody buildRequestBody();

    public Request buildRequest(IConverter converter) {
        RequestBody body = method.isGet() ? null : buildRequestBody();
        return requestBuilder
                .url(buildHttpUrl())
                .headers(headers.build())
                .method(method.name(), body)
                .tag(IConverter.class, converter)
                .build();
    }
}
