/*
 * Static entry point that LiveVideoController.resetUI calls to attach itself as a LiveController.
 */
package happy.ui.live;

public final class VideoControllerHelper {

    public static void attachController(LiveController controller) {
    }
}
