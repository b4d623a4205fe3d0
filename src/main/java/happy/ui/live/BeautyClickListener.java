package happy.ui.live;

/**
 * The room screen's camera actions, handed to the layer fragment and its more-menu as a
 * LiveActionListener: onStop switches the video, onPause and onBeauty open the beauty panel and
 * onError toggles the flash light (the items of PartMoreDF and MoreMenuPopup).
 */
public abstract class BeautyClickListener implements LiveActionListener {

    public abstract void onVideoToggle();

    public abstract void onBeautyClick();

    public abstract void onFlashToggle();

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        onVideoToggle();
    }

    @Override
    public void onPause() {
        onBeautyClick();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onError() {
        onFlashToggle();
    }

    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public void onBeauty() {
        onBeautyClick();
    }
}
