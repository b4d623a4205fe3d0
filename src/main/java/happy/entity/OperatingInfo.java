/*
 * Serializable holder of a title, image URL and link, whose image setter turns server-relative
 * paths into absolute URLs.
 */
package happy.entity;

import happy.util.UrlBuilder2;

import java.io.Serializable;

/**
 * 运营位信息类
 */
public class OperatingInfo implements Serializable {

	private static final long serialVersionUID = 1603152803857921147L;
	String Optitle;
	String Opimageurl;
	String Oplink;
	int ShowPostion;

	public String getOpimageurl() {
		return Opimageurl;
	}

	public String getOplink() {
		return Oplink;
	}

	public String getOptitle() {
		return Optitle;
	}

	public void setOpimageurl(String opimageurl) {
		// A leading slash marks a relative path, so "/a.png" becomes UrlBuilder2.baseUrl() +
		// "/a.png"; the argument must be non-null.
		if (opimageurl.startsWith("/")) {
			this.Opimageurl = UrlBuilder2.baseUrl() +opimageurl;
		}else {
			this.Opimageurl = opimageurl;
		}

	}

	public void setOplink(String oplink) {
		this.Oplink = oplink;
	}

	public void setOptitle(String optitle) {
		this.Optitle = optitle;
	}

}
