/*
 * Holds the WeChat app id as a public, mutable static string.
 */
package happy.pay;

public class WeChatConfig {
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";
}
