/*
 * Either a type alone, or a type with data and subType set to -1.
 */
package happy.event;

public class RefEvent extends BaseEvent {
    public RefEvent(int type) {
        super(type);
    }

    public RefEvent(int type, Object... data) {
        super(type, -1, data);
    }
}
