/*
 * Carries the raw hot-list JSON together with its HomeBannerInfo banners.
 */
package happy.entity;

import org.json.JSONObject;

public class HotData {
    // hot列表
    public JSONObject anchors;

    // banner
    public HomeBannerInfo banners;
}
