package happy.util;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The splash-screen ad from Ad.aspx?act=StartPageAd: the image, how long it shows and what a click
 * opens (type 1 a room, 2 a web page, 3 a user). Cached as a file by Start.
 */
public class ADInformation implements Serializable {
    private int ad_type;
    private String ad_img_path;
    private int ad_show_time;
    private String ad_splink;
    private int ad_room_id;
    private int ad_anchorid;

    public ADInformation(JSONObject json) {
        ad_type = json.optInt("ad_type");
        ad_img_path = json.optString("ad_img_path");
        ad_show_time = json.optInt("ad_show_time");
        ad_splink = json.optString("ad_splink");
        ad_room_id = json.optInt("ad_room_id");
        ad_anchorid = json.optInt("ad_anchorid");
    }

    public int getAd_type() {
        return ad_type;
    }

    public String getAd_img_path() {
        return ad_img_path;
    }

    public int getAd_show_time() {
        return ad_show_time;
    }

    public String getAd_splink() {
        return ad_splink;
    }

    public int getAd_room_id() {
        return ad_room_id;
    }

    public int getAd_anchorid() {
        return ad_anchorid;
    }
}
