/*
 * Static holder for attachListener, which takes a VideoTxPlayFragment.PlayListener.
 */
package happy.ui.live;

public final class VideoPlayHelper {

    public static void attachListener(VideoTxPlayFragment.PlayListener listener) {
    }
}
