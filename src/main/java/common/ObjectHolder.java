/*
 * Wraps one object given at construction; toString delegates to it and throws NullPointerException
 * when the object is null.
 */
package common;

public class ObjectHolder {

    protected Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }

    /** 获得内部的对象 */
    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
