package listener;

/**
 * Told when MutVideoMode's selected seat mode (the number of video seats) changes.
 */
public interface ModeChangeListener {
    void onVideoModeChanged(int mode);
}
