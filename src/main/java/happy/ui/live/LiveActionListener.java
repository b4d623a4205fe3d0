package happy.ui.live;

public interface LiveActionListener {

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onError();

    void onStatusChanged(int status);

    /** The more-menu's beauty item; listeners without a beauty panel ignore it. */
    default void onBeauty() {
    }
}
