/*
 * Gift layout data: a list of points plus a draw width and height kept as strings.
 */
package happy.entity;

import android.graphics.PointF;

import java.util.List;

public class GiftArrayIndex {
	/**
	 * Points as PointF. The setter and getter pass the list reference through unchanged.
	 */
	private List<PointF> location;
	private String drawWidth;
	private String drawHeight;

	public String getDrawHeight() {
		return drawHeight;
	}

	public String getDrawWidth() {
		return drawWidth;
	}

	public List<PointF> getLocation() {
		return location;
	}

	public void setDrawHeight(String drawHeight) {
		this.drawHeight = drawHeight;
	}

	public void setDrawWidth(String drawWidth) {
		this.drawWidth = drawWidth;
	}

	public void setLocation(List<PointF> location) {
		this.location = location;
	}
}
