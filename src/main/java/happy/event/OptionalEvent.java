/*
 * Either a type-only event, or a type with data and subType -1.
 */
package happy.event;

public class OptionalEvent extends BaseEvent {
    public OptionalEvent(int type) {
        super(type);
    }

    public OptionalEvent(int type, Object... data) {
        super(type, -1, data);
    }
}
