/*
 * A standalone event that does not extend BaseEvent, holding a type with either an int value or a
 * boolean flag that defaults to false.
 */
package happy.event;

public class FlagEvent {
    public int type;
    public boolean flag = false;
    public int value;

    public FlagEvent(int type) {
        this.type = type;
    }

    public FlagEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public FlagEvent(int type, boolean flag) {
        this.type = type;
        this.flag = flag;
    }
}
