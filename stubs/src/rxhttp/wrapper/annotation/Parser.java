// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an app parser; the RxHttp class exposes as{name}() / to{name}() for it. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Parser {
    String name();

    Class<?>[] wrappers() default {};
}
