/*
 * Stores its argument as subType, with type fixed at 0, plus the data.
 */
package happy.event;

public class TypedEvent extends BaseEvent {
    public TypedEvent(int type, Object... data) {
        super(0, type, data);
    }
}
