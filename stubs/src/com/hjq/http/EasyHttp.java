// Stand-in for EasyHttp (com.github.getActivity:EasyHttp 12.x; not served by any registry here): only the members this app calls, written from its callers.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.GetRequest;
import com.hjq.http.request.HttpRequest;
import com.hjq.http.request.PostRequest;

import okhttp3.Call;

/** Entry points: requests bound to a lifecycle (cancelled when it is destroyed), and cancelling. */
public final class EasyHttp {

    private EasyHttp() {
    }

    public static GetRequest get(LifecycleOwner lifecycleOwner) {
        return new GetRequest(lifecycleOwner);
    }

    public static PostRequest post(LifecycleOwner lifecycleOwner) {
        return new PostRequest(lifecycleOwner);
    }

    /** A request bound to no lifecycle. */
    public static PostRequest post() {
        return new PostRequest(null);
    }

    /** Cancels a request, or every call made with this tag. */
    public static void cancel(Object tag) {
        if (tag == null) return;
        if (tag instanceof HttpRequest) {
            ((HttpRequest<?>) tag).cancel();
            return;
        }
        String text = String.valueOf(tag);
        okhttp3.Dispatcher dispatcher = EasyConfig.getInstance().getClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (text.equals(String.valueOf(call.request().tag()))) call.cancel();
        }
        for (Call call : dispatcher.runningCalls()) {
            if (text.equals(String.valueOf(call.request().tag()))) call.cancel();
        }
    }
}
