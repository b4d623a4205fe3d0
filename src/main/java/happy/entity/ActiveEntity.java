/*
 * Activity entry built from a JSON object. It reads the room, title, image and link, plus two
 * "yyyy/MM/dd HH:mm:ss" timestamps converted to epoch milliseconds. Numeric fields are read as
 * digit-only strings, and -1 marks a missing or non-numeric value.
 */
package happy.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ActiveEntity implements Serializable {

    private static final long serialVersionUID = 1438324907232728235L;

    public int roomId;
    public String title;
    public String imageUrl;
    public String link;
    public long startTime;
    public long endTime;
    public int order;
    public int state;
    public int displayTime;
    public int intervalTime;

    public ActiveEntity(JSONObject json) {

        roomId = getInt(json, "RERoomID");
        title = json.optString("RETitle");
        imageUrl = json.optString("REImageUrl");
        link = json.optString("RELink");

        // A missing date key gives an empty string, and parse then throws. If either date fails,
        // both times are set to 0, even when the start date parsed.
        try {
            String sSTARTTime = json.optString("StartDate");
            // The pattern is parsed in the device's default time zone, because no zone is set on
            // the format.
            DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
            Date dSTARTTime = format.parse(sSTARTTime);
            startTime = dSTARTTime.getTime();
            String sENDTime = json.optString("EndDate");
            Date dENDTime = format.parse(sENDTime);
            endTime = dENDTime.getTime();
        } catch (ParseException e) {
            startTime = 0L;
            endTime = 0L;
        }

        order = getInt(json, "REOrder");
        state = getInt(json, "REState");
        displayTime = getInt(json, "DisplayTime");
        intervalTime = getInt(json, "IntervalTime");
    }

    /**
     * Accepts only plain digit strings. A missing key, an empty value, "-5" or "12.0" all give -1.
     */
    public int getInt(JSONObject jsonObject, String key) {
        String string = jsonObject.optString(key);
        if (!TextUtils.isEmpty(string) && TextUtils.isDigitsOnly(string)) {
            return Integer.valueOf(string);
        }

        return -1;
    }
}
