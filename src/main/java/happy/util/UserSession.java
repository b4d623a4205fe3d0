package happy.util;

import android.app.Activity;
import android.content.Intent;

import happy.socket.MainSocketCenter;
import happy.ui.NewLogin;

/**
 * Guest-session state. A guest browses without an account and logs in over the socket with
 * userIdText/password; loginRequired marks a guest who was sent to the login page from a room, so
 * the room is entered again once the login is done.
 */
public class UserSession {
    private static boolean guest = false;
    public static int userId;
    public static String userIdText = "";
    public static String password = "";
    public static boolean loginRequired;

    public static boolean isGuest() {
        return guest;
    }

    /**
     * Switches guest mode; turning it on sends the guest login when the socket is connected.
     */
    public static void setGuestAndLogin(boolean isGuest) {
        guest = isGuest;
        if (isGuest && MainSocketCenter.getInstance().isConnected()) {
            MainSocketCenter.getInstance().sendLoginRequest();
        }
    }

    /**
     * Opens the login page; fromRoom keeps the room to return to after the login.
     */
    public static void redirectToLogin(boolean fromRoom, Activity activity) {
        loginRequired = fromRoom;
        activity.startActivity(new Intent(activity, NewLogin.class));
    }

    public static void clearSession() {
        loginRequired = false;
    }
}
