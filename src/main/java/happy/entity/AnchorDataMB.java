/*
 * Holder for an anchor's live state; privateType starts at 10 unless overwritten.
 */
package happy.entity;

 public class AnchorDataMB {
	public int platid; //直播平台号

	public String flv;

	public int roomid;

	public int lock; //是否房间加锁

	public int isOnline; //是否在线 

	public String familyName; //家族名字

	public  int lianMaiStatus;  //连麦状态

	public int privateType = 10;

}
