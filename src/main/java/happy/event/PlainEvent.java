/*
 * Carries only a type; subType stays 0 and data stays null.
 */
package happy.event;

public class PlainEvent extends BaseEvent {
    public PlainEvent(int type) {
        super(type);
    }
}
