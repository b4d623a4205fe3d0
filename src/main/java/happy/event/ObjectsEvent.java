/*
 * Stores a type and data, always setting subType to -1.
 */
package happy.event;

public class ObjectsEvent extends BaseEvent {
    public ObjectsEvent(int type, Object... data) {
        super(type, -1, data);
    }
}
