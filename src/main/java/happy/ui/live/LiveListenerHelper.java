/*
 * Static entry point that takes a LiveActionListener to attach.
 */
package happy.ui.live;

public final class LiveListenerHelper {

    public static void attachListener(LiveActionListener listener) {
    }
}
