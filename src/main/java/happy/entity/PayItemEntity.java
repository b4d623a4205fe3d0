/*
 * Serializable holder of a pay URL, type and name read from JSON and exposed through getters and
 * setters.
 */
package happy.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 支付数据实体类
 */
public class PayItemEntity implements Serializable {

	private static final long serialVersionUID = -5790450569199553154L;
	/**
	 * Gson fills these from the keys PayUrl, Type and Name; the no-arg constructor runs first, so
	 * a missing key leaves the empty string.
	 */
	@SerializedName("PayUrl")
	String PayUrl = "";
	@SerializedName("Type")
	String PayType = "";
	@SerializedName("Name")
	String PayName = "";

	public String getPayName() {
		return PayName;
	}

	public String getPayType() {
		return PayType;
	}

	public String getPayUrl() {
		return PayUrl;
	}

	public void setPayName(String payName) {
		PayName = payName;
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	public void setPayUrl(String payUrl) {
		PayUrl = payUrl;
	}

}
