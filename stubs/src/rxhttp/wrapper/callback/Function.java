// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper.callback;

/** A one-argument function. */
public interface Function<T, R> {
    R apply(T t);
}
