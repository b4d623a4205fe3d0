/*
 * Public-field reply for a fan-group join: status, error, balance, group, anchor and user.
 */
package happy.entity;

public class FansGroupAddInfo {
	public int nRet;
	public String error;
	public long owncash;
	public int nFansGroupLevel;//粉丝团名称等级
	public String groupName;
	
	public int zbidx;//主播ID
	public String zbname;//主播昵称
	
	public int useridx;
	public String username;
}
