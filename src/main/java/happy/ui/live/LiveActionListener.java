package happy.ui.live;

public interface LiveActionListener {

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onError();

    void onStatusChanged(int status);
}
