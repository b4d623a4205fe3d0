/*
 * Common event shape: an int type, a subType, an int array and an Object array, filled by the
 * constructors or the varargs setters. subType stays 0 unless a constructor supplies it, and ints
 * is set only through setInts.
 */
package happy.event;

public class BaseEvent {
    public int type;
    public int subType;
    public int[] ints;
    public Object[] data;

    public BaseEvent(int type) {
        this.type = type;
    }

    public void setInts(int... ints) {
        this.ints = ints;
    }

    public void setData(Object... data) {
        this.data = data;
    }

    public BaseEvent(int type, int subType) {
        this.type = type;
        this.subType = subType;
    }

    public BaseEvent(int type, int subType, Object... data) {
        this.type = type;
        this.subType = subType;
        this.data = data;
    }

    public BaseEvent() {
    }
}
