/*
 * Adds a text field; the two-argument form sets it and subType -1, leaving data null.
 */
package happy.event;

public class StringValueEvent extends BaseEvent {
    public String text;

    public StringValueEvent(int type) {
        super(type);
    }

    public StringValueEvent(int type, String text) {
        super(type, -1);
        this.text = text;
    }
}
