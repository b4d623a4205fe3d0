/*
 * Public-field fan-group record: status, anchor, user, levels and group name.
 */
package happy.entity;

public class FansGroupInfo {

	public int nRet;
	public int nCompereidx;
	public int nUserIdx;
	public int nFansLevel;//等级
	public int nFanGroupLevel;
	public String FansName;//粉丝团名称
}
