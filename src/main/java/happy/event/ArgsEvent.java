/*
 * Event carrying a type and arbitrary data, with subType fixed at -1.
 */
package happy.event;

public class ArgsEvent extends BaseEvent {
    public ArgsEvent(int type, Object... data) {
        super(type, -1, data);
    }
}
