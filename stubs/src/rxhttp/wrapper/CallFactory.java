// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper;

import okhttp3.Call;

/** Something that can make an OkHttp call. */
public interface CallFactory {
    Call newCall();
}
