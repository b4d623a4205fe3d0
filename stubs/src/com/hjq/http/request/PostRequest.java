// Stand-in for EasyHttp (com.github.getActivity:EasyHttp 12.x; not served by any registry here): only the members this app calls, written from its callers.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A POST request: the parameters go in a form body (multipart when a parameter is a File), or the
 * body is the JSON text given to json(String).
 */
public final class PostRequest extends HttpRequest<PostRequest> {
    private String json;

    public PostRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner, "POST");
    }

    /** Sends this JSON text as the body (application/json) in place of the parameters. */
    public PostRequest json(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected RequestBody body(Map<String, Object> all) {
        if (json == null) return super.body(all);
        return RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"));
    }
}
