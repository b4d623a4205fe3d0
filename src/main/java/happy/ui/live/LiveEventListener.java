/*
 * Base listener whose seven live-room callbacks all have empty bodies, so a subclass overrides
 * only the events it handles.
 */
package happy.ui.live;

public class LiveEventListener {

    public void onStatus(int status) {
    }

    public void onFinish() {

    }

    public void onMuteChanged(boolean isMic) {

    }


    public void onSizeChanged(int width, int height) {

    }

    public void onConfigChanged(boolean isLive, String flowUrl, int rate, int ratio, String tip, String path) {

    }

    public void onOnlineChanged(boolean isOnline) {

    }

    public void onRoomInfo(int gold, String roomDesc, String roomImage, String roomTitle, String roomUrl) {

    }
}
