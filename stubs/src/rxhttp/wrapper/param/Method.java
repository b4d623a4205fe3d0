// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper.param;

/** HTTP methods of the params. */
public enum Method {
    GET, POST;

    public boolean isGet() {
        return this == GET;
    }
}
