/*
 * Offers three constructors over BaseEvent: type only, type with subType, and type with data and
 * subType -1.
 */
package happy.event;

public class MultiEvent extends BaseEvent {
    public MultiEvent(int type) {
        super(type);
    }

    public MultiEvent(int type, int subType) {
        super(type, subType);
    }

    public MultiEvent(int type, Object... data) {
        super(type, -1, data);
    }
}
