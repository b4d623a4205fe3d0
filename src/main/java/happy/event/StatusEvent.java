/*
 * A type-only event; postEvent posts one with type 784 on the default EventBus.
 */
package happy.event;

public class StatusEvent extends BaseEvent {
	public StatusEvent(int type) {
		super(type);
	}

    public static void postEvent(){
        org.greenrobot.eventbus.EventBus.getDefault().post(new StatusEvent(784));
    }
}
