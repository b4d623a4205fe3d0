package happy.view;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrolledListener {

    /**
     * Callback method to be invoked when the wheel is scrolled
     *
     * @param wheel    the wheel view
     * @param distance the scrolled distance
     */
    void onScrolled(WheelView wheel, int distance);
}
