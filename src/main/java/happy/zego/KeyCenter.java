/*
 * Holds the app ID and signing string that ZegoSDKManager.init copies into the engine profile,
 * plus a backend URL constant.
 */
package happy.zego;

public class KeyCenter {

    public static final long APP_ID = 0L; // APP_ID 格式为:1234567890L
    
    public static final String APP_SIGN = "YOUR_APP_SIGN";

    public static final String BACKEND_API_URL = "https://demo-server-sh.imzego.com";

}
