/*
 * Wraps a received chat content as its only data with type and subType 0, or carries other data
 * with subType -1.
 */
package happy.event;

import happy.entity.ChatContentReceived;

public class ChatEvent extends BaseEvent{
    public ChatEvent(ChatContentReceived chatContentReceived) {
        super(0,0,chatContentReceived);
    }

    public ChatEvent(int type, Object... data) {
        super(type, -1, data);
    }
}
