/*
 * Adds an int value field, set only by the three-int constructor. The varargs form stores data
 * with subType 0 and leaves value at 0. A call with two ints picks the type-and-subType
 * constructor.
 */
package happy.event;

public class IntValueEvent extends BaseEvent {
    public int value;

    public IntValueEvent(int type) {
        super(type);
    }

    public IntValueEvent(int type, int subType) {
        super(type, subType);
    }

    public IntValueEvent(int type, int subType, int value) {
        super(type, subType);
        this.value = value;
    }

    public IntValueEvent(int type, Object... data) {
        super(type, 0, data);
    }
}
