/*
 * Puts its int argument into subType and fixes type at 0, alongside the data.
 */
package happy.event;

public class ObjectTypedEvent extends BaseEvent{
    public ObjectTypedEvent(int subType, Object... data) {
        super(0, subType, data);
    }
}
