/*
 * Event built from a type and a subType only, with no data.
 */
package happy.event;

public class CodeEvent extends BaseEvent {
    public CodeEvent(int type, int subType) {
        super(type, subType);
    }
}
