// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper.param;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rxhttp.wrapper.utils.GsonUtil;

/** Parameters sent as one JSON object in the body. */
public class JsonParam extends Param<JsonParam> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public JsonParam(String url, Method method) {
        super(url, method);
    }

    @Override
    protected RequestBody buildRequestBody() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : params) map.put(e.getKey(), e.getValue());
        return RequestBody.create(GsonUtil.toJson(map), JSON);
    }
}
