/*
 * Forwards any broadcast whose action is the push notification receiver action to the handler
 * given at construction, as message what 1, and ignores every other action.
 */
package happy.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class NotificationReceiver extends BroadcastReceiver {

    private Handler handler;

    public NotificationReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("happy88.push.Notification_Receiver".equals(intent.getAction())) {
            handler.sendMessage(handler.obtainMessage(1));
        }
    }

}
