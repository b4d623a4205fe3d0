/*
 * Event made of a type plus data, with subType fixed at 0.
 */
package happy.event;

public class DataEvent extends BaseEvent {
    public DataEvent(int type, Object... data) {
        super(type, 0, data);
    }
}
