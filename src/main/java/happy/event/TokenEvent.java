/*
 * Carries only a type, through BaseEvent's single-argument constructor.
 */
package happy.event;

public class TokenEvent extends BaseEvent {
    public TokenEvent(int type) {
        super(type);
    }
}
