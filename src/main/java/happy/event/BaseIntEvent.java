/*
 * Adds no fields and passes each constructor straight to BaseEvent; ExtendedEvent builds on it.
 */
package happy.event;

public class BaseIntEvent extends BaseEvent {
    public BaseIntEvent(int type) {
        super(type);
    }

    public BaseIntEvent(int type, int subType) {
        super(type, subType);
    }

    public BaseIntEvent(int type, int subType, Object... data) {
        super(type, subType, data);
    }
}
