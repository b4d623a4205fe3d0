/*
 * Either a type alone, or a type and data with subType -1.
 */
package happy.event;

public class ValueArgsEvent extends BaseEvent {
    public ValueArgsEvent(int type) {
        super(type);
    }

    public ValueArgsEvent(int type, Object... data) {
        super(type, -1, data);
    }
}
