package happy.ui;

/**
 * Login state of the socket connection, told to the screens waiting on it (Start, NewLogin).
 * AppWebSocketClient and okHttpAppWebSocketClient hold the registered listeners and call them.
 */
public final class SocketLoginNotifier {

    private SocketLoginNotifier() {
    }

    public interface Listener {
        /** The login packet was answered: the user is logged in. */
        void onLoginSuccess();

        /** No connection could be made within the retries. */
        void onConnectTimeout();

        /** The login packet got no answer in time. */
        void onLoginTimeout();
    }
}
