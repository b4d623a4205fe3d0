/*
 * Builds a sticker description from a JSON object. The constructor reads every field with
 * optString and turns the numeric ones into ints through getValue, so a missing or non-numeric
 * field becomes 0. A null object, or one without "img_url", leaves every field at its default.
 */
package happy.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class Sticker {
    public int id;
    public int type;
    public String img_url;
    public int width;
    public int height;
    public int padding_left;
    public int padding_right;
    public int padding_top;
    public int padding_bottom;

    public Sticker(JSONObject json) {
        // An early return here leaves every int at 0 and img_url null.
        if(json == null || !json.has("img_url"))
            return;
        id = getValue(json.optString("id"));
        type = getValue(json.optString("type"));
        img_url = json.optString("img_url");
        width = getValue(json.optString("width"));
        height = getValue(json.optString("height"));
        padding_left = getValue(json.optString("padding_left"));
        padding_right = getValue(json.optString("padding_right"));
        padding_top = getValue(json.optString("padding_top"));
        padding_bottom = getValue(json.optString("padding_bottom"));
    }

    protected int getValue(String value) {
        // isDigitsOnly rejects "-5" and "1.5", so negatives and decimals map to 0. A digit string
        // beyond int range, such as "3000000000", passes the check, and Integer.parseInt then
        // throws NumberFormatException.
        if(!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value))
            return Integer.parseInt(value);
        return 0;
    }

    @Override
    public String toString() {
        return "Sticker{" +
                "id=" + id +
                ", type=" + type +
                ", img_url='" + img_url + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", padding_left=" + padding_left +
                ", padding_right=" + padding_right +
                ", padding_top=" + padding_top +
                ", padding_bottom=" + padding_bottom +
                '}';
    }
}
