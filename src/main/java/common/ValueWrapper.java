/*
 * Keeps one object from the constructor, and getValue hands back that same reference.
 */
package common;

/**
 * 简易的对象包装类
 */
public class ValueWrapper {
    protected Object value;

    public ValueWrapper(Object value) {
        this.value = value;
    }

    /** 获得值 */
    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        // A null value makes this throw NullPointerException.
        return value.toString();
    }
}
