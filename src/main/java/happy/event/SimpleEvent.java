/*
 * Type-only event; every other BaseEvent field keeps its default.
 */
package happy.event;

public class SimpleEvent extends BaseEvent {
    public SimpleEvent(int type) {
        super(type);
    }
}
