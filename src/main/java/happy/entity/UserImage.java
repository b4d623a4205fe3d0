/*
 * Holds a photo code, a photo URL string and a has-photo flag, filled either by setters or from a
 * JSON object. The JSON constructor reads code, photo and then hasPhoto, and stops at the first
 * missing or mistyped key. When it stops, the later fields keep null or 0, and the catch block
 * ends construction normally without throwing NetAPIException.
 */
package happy.entity;

import happy.exception.NetAPIException;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UserImage implements Serializable {
	private static final long serialVersionUID = 2360181110666884284L;
	public String code;
	public String photo;
	public int hasPhoto;

	public String getCode() {
		return code;
	}

	public int getHasPhoto() {
		return hasPhoto;
	}

	public String getPhoto() {
		return photo;
	}

	/**
	 * Returns null when the photo string cannot be parsed as a URL, after printing the stack
	 * trace. Callers have to check for null.
	 */
	public URL get_URL() {
		try {
			return new URL(photo);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setHasPhoto(int hasPhoto) {
		this.hasPhoto = hasPhoto;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String toString() {
		return "UserImage [code=" + code + ", photo=" + photo + ", hasPhoto=" + hasPhoto + "]";
	}

	public UserImage() {
	}

	public UserImage(JSONObject userJson) throws NetAPIException {
		try {
			this.code = userJson.getString("code");
			this.photo = userJson.getString("photo");
			this.hasPhoto = userJson.getInt("hasPhoto");
		} catch (JSONException e) {
			e.toString();
		}
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
