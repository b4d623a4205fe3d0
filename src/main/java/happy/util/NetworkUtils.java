/*
 * Reports whether the device has a mobile or Wi-Fi connection. Only the DISCONNECTED state counts
 * as unavailable, so states such as CONNECTING still return true.
 */
package happy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取NetworkInfo对象
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // With no mobile network info, the Wi-Fi state alone decides. Otherwise false is returned
        // only when both are disconnected.
        if (mobileInfo == null) {
            if (wifiInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                return false;
            }
        } else {
            if (mobileInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                if (wifiInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    return false;
                }
            }
        }

        return true;

    }
}
