/*
 * Event formed from a type and a subType, with no data.
 */
package happy.event;

public class PairEvent extends BaseEvent {

    public PairEvent(int type, int subType) {
        super(type, subType);
    }
}
