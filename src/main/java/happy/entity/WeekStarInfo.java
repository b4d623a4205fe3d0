/*
 * Holds one week-star tab built from a JSON object, plus a selected flag that the UI sets.
 */
package happy.entity;

import org.json.JSONObject;

/**
 * A week-star gift tab of the gift ranking.
 */
public class WeekStarInfo {
    private int id;
    private String name;
    private String photo;
    private boolean select;

    /**
     * optInt gives 0 and optString gives an empty string for a missing key, so a partial object
     * still builds. select is not read from JSON and starts false.
     */
    public WeekStarInfo(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        photo = json.optString("photo");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
