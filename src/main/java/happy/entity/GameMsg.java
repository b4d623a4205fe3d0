/*
 * Game entry with user details and a rule for the container's height.
 */
package happy.entity;

import happy.application.AppStatus;
import happy.util.ScreenUtil2;

public class GameMsg {
	public String gUrl;
	public String gIcon;
	public String gName;
	public String userId;
	public String userPhoto; // 头像地址
	public String userName;
	public String otherContent; // 其他输入
	public String type; // url地址的type
	public String showarea;
	public String ownString; //自己的字段
	public int plat;
	public int height; //容器高度
	public float size;

	/**
	 * Sets only gName, to the int written in decimal; all other fields stay null or 0.
	 */
	public GameMsg(int gUrl) {
		this.gName = String.valueOf(gUrl);
	}

	/**
	 * size wins when above 0: a screen width of 1080 and a size of 0.5 give 540. Otherwise height
	 * counts only when above 300, else -1.
	 */
	public int getShowHeight() {
		if (size>0){
			return (int) (ScreenUtil2.getScreenWidth(AppStatus.instance)*size);
		}
		if (height>300){
			return height;
		}else {
			return -1;
		}
	}
}
