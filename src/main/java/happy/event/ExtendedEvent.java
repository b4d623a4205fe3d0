/*
 * Adds public message, code and enabled fields, assigned after construction, on top of the
 * BaseIntEvent type, subType and data shape.
 */
package happy.event;

public class ExtendedEvent extends BaseIntEvent {
    public String message;
    public int code;
    public boolean enabled;

    public ExtendedEvent(int type) {
        super(type);
    }

    public ExtendedEvent(int type, int subType, Object... data) {
        super(type, subType, data);
    }
}
