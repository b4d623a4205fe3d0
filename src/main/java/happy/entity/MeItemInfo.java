/*
 * Gson-mapped item of the "me" page read from "icon", "name" and "link". useHtmlTitle goes through
 * IntToBooleanDeserializer, so the payload sends it as an integer.
 */
package happy.entity;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import happy.util.IntToBooleanDeserializer;

public class MeItemInfo {

    @SerializedName("icon")
    public String itemIcon;
    @SerializedName("name")
    public String itemName;
    @SerializedName("link")
    public String itemUrl;
    @JsonAdapter(IntToBooleanDeserializer.class)
    public boolean useHtmlTitle;
}
