/*
 * Takes only data; type is fixed at 0 and subType at -1.
 */
package happy.event;

public class VarargsEvent extends BaseEvent {
    public VarargsEvent(Object... data) {
        super(0, -1, data);
    }
}
