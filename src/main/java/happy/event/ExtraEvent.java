/*
 * Carries a type and data; subType is always set to -1.
 */
package happy.event;

public class ExtraEvent extends BaseEvent {
    public ExtraEvent(int type, Object... data) {
        super(type, -1, data);
    }
}
