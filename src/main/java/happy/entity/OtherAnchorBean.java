/*
 * Builds a LiveInfoBean entry from a JSON object carrying a type name, data type, anchor count and
 * an array of image strings.
 */
package happy.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherAnchorBean extends LiveInfoBean {

    private static final long serialVersionUID = 1L;

    public int dataType;
    public String typeName;
    public String[] images;
    public int anchorCount;

    public OtherAnchorBean(JSONObject jsonObj) {
        // Sets the inherited type field to 3 for every entry built here.
        type = 3;
        typeName = jsonObj.optString("TypeName");
        dataType = jsonObj.optInt("DataType");
        anchorCount = jsonObj.optInt("AnchorCount");
        // OtherAnchor must be present as an array, since length() is called on it; each element is
        // copied through optString.
        JSONArray array = jsonObj.optJSONArray("OtherAnchor");
        images = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            images[i] = array.optString(i);
        }
    }

}
