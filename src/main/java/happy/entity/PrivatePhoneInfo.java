/*
 * Serializable record of int fields plus a 20-byte reserved buffer. toUserIdx can either be set
 * directly or be extracted from that buffer.
 */
package happy.entity;

import happy.util.Utility;

import java.io.Serializable;

public class PrivatePhoneInfo implements Serializable {
	private static final long serialVersionUID = 6968248186716341030L;
	private int mobileVedioType;
	private int nColorNum;
	private byte[] szReserver = new byte[20]; // 保留字段，偏移 12 处的 4 字节为 toUserIdx
	private int nFansNum;
	private int nPrivatePhonePos; // 私密照片的位置
	private int nPrivateType; // 表示主播和用户哪一个获得私密图
	private int nType; // 请求的类型
	private int nUserID;
	private int toUserIdx;

	public int getnColorNum() {
		return nColorNum;
	}

	/**
	 * Sets only the field; the reserved buffer is not updated, so the two values can differ.
	 */
	public void setToUserIdx(int toUserIdx) {
		this.toUserIdx = toUserIdx;
	}

	public int getToUserIdx() {
		return toUserIdx;
	}

	/**
	 * Returns the live array, so any writes by the caller change this object's buffer.
	 */
	public byte[] getSzReserver() {
		return szReserver;
	}

	public int getnFansNum() {
		return nFansNum;
	}

	public int getnPrivatePhonePos() {
		return nPrivatePhonePos;
	}

	public int getnPrivateType() {
		return nPrivateType;
	}

	public int getnType() {
		return nType;
	}

	public int getnUserID() {
		return nUserID;
	}

	public void setnColorNum(int nColorNum) {
		this.nColorNum = nColorNum;
	}

	/**
	 * Keeps the given reference as it is; the array must hold at least 16 bytes for the read at
	 * offset 12 to fit.
	 */
	public void setSzReserver(byte[] szReserver) {
		this.szReserver = szReserver;
	}

	/**
	 * Reads four bytes at offset 12 through Utility and stores the result in toUserIdx before
	 * returning it, so later getToUserIdx calls see it until setToUserIdx overrides it.
	 */
	public int getToUserIdxFromReserver() {
		return toUserIdx = Utility.readIntLittleEndian(szReserver, 12, 4);
	}

	public void setnFansNum(int nFansNum) {
		this.nFansNum = nFansNum;
	}

	public void setnPrivatePhonePos(int nPrivatePhonePos) {
		this.nPrivatePhonePos = nPrivatePhonePos;
	}

	public void setnPrivateType(int nPrivateType) {
		this.nPrivateType = nPrivateType;
	}

	public void setnType(int nType) {
		this.nType = nType;
	}

	public void setnUserID(int nUserID) {
		this.nUserID = nUserID;
	}

	public int getMobileVedioType() {
		return mobileVedioType;
	}

	public void setMobileVedioType(int mobileVedioType) {
		this.mobileVedioType = mobileVedioType;
	}

}
