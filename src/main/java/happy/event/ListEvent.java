/*
 * Either a type alone, or a type plus data with subType -1.
 */
package happy.event;

public class ListEvent extends BaseEvent {
    public ListEvent(int type) {
        super(type);
    }

    public ListEvent(int type, Object... data) {
        super(type, -1, data);
    }
}
