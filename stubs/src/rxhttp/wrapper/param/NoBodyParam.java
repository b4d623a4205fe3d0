// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper.param;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/** Parameters sent in the query string. */
public class NoBodyParam extends Param<NoBodyParam> {

    public NoBodyParam(String url, Method method) {
        super(url, method);
    }

    @Override
    protected HttpUrl buildHttpUrl() {
        HttpUrl.Builder builder = super.buildHttpUrl().newBuilder();
        for (Map.Entry<String, Object> e : params) {
            builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        return builder.build();
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }
}
