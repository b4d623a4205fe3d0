package happy.view;

/**
 * Wheel scroll state listener interface.
 */
public interface OnWheelScrollStateListener {

    /**
     * Callback method to be invoked when scrolling started
     *
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended
     *
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
