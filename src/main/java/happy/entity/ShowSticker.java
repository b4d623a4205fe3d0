/*
 * Extends Sticker with a text and a float origin point, read from the same JSON object after the
 * parent constructor has read it.
 */
package happy.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class ShowSticker extends Sticker {

    public float origin_x;
    public float origin_y;

    public String text;

    public ShowSticker(JSONObject itemObj) {
        super(itemObj);
        text = itemObj.optString("text");
        // A missing key gives "" from optString, which getFloatValue turns into 0.0. Non-numeric
        // text throws NumberFormatException out of the constructor.
        origin_x = getFloatValue(itemObj.optString("origin_x"));
        origin_y = getFloatValue(itemObj.optString("origin_y"));
    }

    protected float getFloatValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0.0f;
        }
        return Float.parseFloat(value);
    }

    /**
     * Prints this class's fields together with the inherited id, type, image URL, size and
     * padding.
     */
    @Override
    public String toString() {
        return "ShowSticker{" +
                "origin_x=" + origin_x +
                ", origin_y=" + origin_y +
                ", text='" + text + '\'' +
                ", id=" + id +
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
