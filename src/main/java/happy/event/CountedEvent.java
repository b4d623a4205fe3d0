/*
 * Passes each constructor unchanged to BaseEvent, whose type, subType and data fields hold
 * everything.
 */
package happy.event;

public class CountedEvent extends BaseEvent {
    public CountedEvent(int type) {
        super(type);
    }

    public CountedEvent(int type, int subType) {
        super(type, subType);
    }

    public CountedEvent(int type, int subType, Object... data) {
        super(type, subType, data);
    }
}
