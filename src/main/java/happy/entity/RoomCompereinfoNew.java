/*
 * Plain holder for per-user room values: an id, text colour, main mic index and position, target
 * user, video type, action and admin-action codes, plus a ten-int key array and a twenty-byte
 * reserve buffer. The array getters and setters hand over the same array object, so a caller that
 * edits a returned array edits this instance. setnKey and setSzReserver accept arrays of any
 * length.
 */
package happy.entity;

public class RoomCompereinfoNew {

	private int Id; // 记录用户在线时候的ID
	private int nColorNum; // 用户文字颜色
	private int nMainIdx; // 音视频主麦
	private int nPhonePos; // 音视频主麦位置
	private int nToUserIdx; // 目标音视频用户的ID
	private int nVideoType; // 视频类型
	private int nAction; // 行为
	private int nAdminDo; // 管理员操作
	private int[] nKey = new int[10];
	private byte[] szReserver = new byte[20]; // 扩展数据

	public int getId() {
		return Id;
	}

	public byte[] getSzReserver() {
		return szReserver;
	}

	public int getnAction() {
		return nAction;
	}

	public int getnAdminDo() {
		return nAdminDo;
	}

	public int getnColorNum() {
		return nColorNum;
	}

	public int[] getnKey() {
		return nKey;
	}

	public int getnMainIdx() {
		return nMainIdx;
	}

	public int getnPhonePos() {
		return nPhonePos;
	}

	public int getnToUserIdx() {
		return nToUserIdx;
	}

	public int getnVideoType() {
		return nVideoType;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setSzReserver(byte[] szReserver) {
		this.szReserver = szReserver;
	}

	public void setnAction(int nAction) {
		this.nAction = nAction;
	}

	public void setnAdminDo(int nAdminDo) {
		this.nAdminDo = nAdminDo;
	}

	public void setnColorNum(int nColorNum) {
		this.nColorNum = nColorNum;
	}

	public void setnKey(int[] nKey) {
		this.nKey = nKey;
	}

	public void setnMainIdx(int nMainIdx) {
		this.nMainIdx = nMainIdx;
	}

	public void setnPhonePos(int nPhonePos) {
		this.nPhonePos = nPhonePos;
	}

	public void setnToUserIdx(int nToUserIdx) {
		this.nToUserIdx = nToUserIdx;
	}

	public void setnVideoType(int nVideoType) {
		this.nVideoType = nVideoType;
	}

}
