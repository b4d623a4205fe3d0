// Stand-in for EasyHttp (com.github.getActivity:EasyHttp 12.x; not served by any registry here): only the members this app calls, written from its callers.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

/** A POST request: the parameters go in a form body (multipart when a parameter is a File). */
public final class PostRequest extends HttpRequest<PostRequest> {
    public PostRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner, "POST");
    }
}
