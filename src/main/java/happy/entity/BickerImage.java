/*
 * Collects up to five image URLs from the keys "img1" to "img5" of a JSON object.
 */
package happy.entity;

import happy.exception.NetAPIException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BickerImage {

	public ArrayList<String> mList = new ArrayList<String>();

	public BickerImage() {
	}

	public List<String> getlist() {
		return mList;
	}

	/**
	 * A null or missing img1 leaves the list empty. Values are trimmed, and non-blank ones are
	 * added in key order. A missing img2–img5 key makes getString throw, which is caught and
	 * printed, and the entries already added are kept.
	 */
	public BickerImage(JSONObject json) throws NetAPIException {
		try {
			if (json.isNull("img1")) {
				return;
			}
			if (json.getString("img1").trim().length() > 0) {
				mList.add(json.getString("img1").trim());
			}
			if (json.getString("img2").trim().length() > 0) {
				mList.add(json.getString("img2").trim());
			}
			if (json.getString("img3").trim().length() > 0) {
				mList.add(json.getString("img3").trim());
			}
			if (json.getString("img4").trim().length() > 0) {
				mList.add(json.getString("img4").trim());
			}
			if (json.getString("img5").trim().length() > 0) {
				mList.add(json.getString("img5").trim());
			}
		} catch (JSONException e) {
			 e.printStackTrace();
		}
	}

}
