/*
 * Bean whose seven private fields are reached only through matching getters and setters, plus a
 * toString that dumps them all.
 */
package happy.entity;

/**
 * 支付类型实体类
 */
public class PayTypeEntity {

	private int mPayType;// 支付渠道的类型
	private String mIconurl;// 支付类型对应的图标地址
	private String mTip;// 支付类型对应的提示信息
	private String mName;// 支付渠道的名称
	private String mOpts;// opt的值主要是用来支付渠道的
	private String mTipjumpurl;// 支付类型对应的跳转地址
	private int mCid;// cid的值主要是用来支付渠道的

	public int getmCid() {
		return mCid;
	}

	public String getmIconurl() {
		return mIconurl;
	}

	public String getmName() {
		return mName;
	}

	public String getmOpts() {
		return mOpts;
	}

	public int getmPayType() {
		return mPayType;
	}

	public String getmTip() {
		return mTip;
	}

	public String getmTipjumpurl() {
		return mTipjumpurl;
	}

	public void setmCid(int mCid) {
		this.mCid = mCid;
	}

	public void setmIconurl(String mIconurl) {
		this.mIconurl = mIconurl;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	/**
	 * Stores its argument in mOpts despite the parameter name.
	 */
	public void setmOpts(String mOptional) {
		this.mOpts = mOptional;
	}

	public void setmPayType(int mPayType) {
		this.mPayType = mPayType;
	}

	public void setmTip(String mTip) {
		this.mTip = mTip;
	}

	public void setmTipjumpurl(String mTipjumpurl) {
		this.mTipjumpurl = mTipjumpurl;
	}

	/**
	 * Concatenates the fields in the order cid, name, icon URL, pay type, opts, tip, jump URL,
	 * each written as label=value with no separator, e.g. "mcid=2mName=..."; null fields print as
	 * null.
	 */
	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();

		sb.append("mcid=").append(mCid);
		sb.append("mName=").append(mName);
		sb.append("mIconurl=").append(mIconurl);
		sb.append("mPayType=").append(mPayType);
		sb.append("mOpts=").append(mOpts);
		sb.append("mTip=").append(mTip);
		sb.append("mTipjumpurl=").append(mTipjumpurl);

		String str = new String(sb);

		return str;
	}
}
