// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

import rxhttp.wrapper.parse.Parser;

/** The app's @Parser classes, which the generated code instantiates. */
final class AppParsers {

    static final String JSON_OBJECT = "happy.https.JSONObjectParser";
    static final String RESPONSE = "happy.https.AppResponeParser";
    static final String DECRYPT_RESPONSE = "happy.https.DecryptJSONParser";

    private AppParsers() {
    }

    static Parser<?> newParser(String className, Type... type) {
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> constructor = type.length == 0
                    ? clazz.getDeclaredConstructor() : clazz.getDeclaredConstructor(Type.class);
            constructor.setAccessible(true);
            return (Parser<?>) (type.length == 0 ? constructor.newInstance() : constructor.newInstance(type[0]));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Parser " + className + " is not available", e);
        }
    }
}
