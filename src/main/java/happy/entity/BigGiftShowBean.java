/*
 * Display data for a big-gift banner: the sender name, gift text, head image, family, room and
 * multiple. The type code tpye selects a background drawable, a color and a content color from
 * three parallel tables. offsetX and offsetY hold where the label is placed.
 */
package happy.entity;

import android.text.SpannableStringBuilder;

import com.zalveren.crystal.R;

import java.io.Serializable;

public class BigGiftShowBean implements Serializable {

	private static final long serialVersionUID = -775103343303555845L;
	
	String UserNameCnt;
	SpannableStringBuilder GiftCnt;
	String familyName;
	int tpye;
	String HeadImage;
	int hat;
    int roomIDX;
    int multiple;
	
	//标签播放的位置
	public int offsetX = 0;
	public int offsetY = 0;
	
	/**
	 * Each table has six entries, so tpye must be 0–5; any other value makes getBGimg, getCIcolor
	 * and getContentColor throw ArrayIndexOutOfBoundsException.
	 */
	int[] BGimg = new int[]{R.drawable.bg_plane,R.drawable.bg_car,
			R.drawable.bg_spark,R.drawable.bg_ship,
			R.drawable.bg_dangao,R.drawable.bg_rocket};
	
	/**
	 * Colors are stored as signed ARGB ints and are indexed by tpye like BGimg.
	 */
	int[] CIcolor = new int[]{-21141,-6364887,-5171,-13720339,-2928641,-373889};
	
	int[] ContentColor = new int[]{-9299685,-8965626,-5803428,-1,-71115,-1};

	/**
	 * Sets both coordinates of the label position together.
	 */
	public void setPosition(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	public int getBGimg() {
		return BGimg[tpye];
	}
	
	public int getCIcolor() {
		return CIcolor[tpye];
	}
	
	public int getContentColor() {
		return ContentColor[tpye];
	}

	public String getFamilyName() {
		return familyName;
	}
	
	public SpannableStringBuilder getGiftCnt() {
		return GiftCnt;
	}
	
	public int getHat() {
		return hat;
	}
	
	public String getHeadImage() {
		return HeadImage;
	}

    public int getMultiple() {
        return multiple;
    }

    public int getRoomIDX() {
        return roomIDX;
    }

	public int getTpye() {
		return tpye;
	}
	
	public String getUserNameCnt() {
		return UserNameCnt;
	}
	
	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}
	
	public void setGiftCnt(SpannableStringBuilder giftCnt) {
		GiftCnt = giftCnt;
	}
	
	public void setHat(int hat) {
		this.hat = hat;
	}
	
	public void setHeadImage(String headImage) {
		HeadImage = headImage;
	}

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setRoomIDX(int roomIDX) {
        this.roomIDX = roomIDX;
    }

	public void setTpye(int tpye) {
		this.tpye = tpye;
	}
	
	public void setUserNameCnt(String userNameCnt) {
		UserNameCnt = userNameCnt;
	}

	/**
	 * Covers only the name, gift text, type, head image and hat.
	 */
	@Override
	public String toString() {
		return "BigGiftShowBean [UserNameCnt=" + UserNameCnt + ", GiftCnt="
				+ GiftCnt + ", tpye=" + tpye + ", HeadImage=" + HeadImage
				+ ", hat=" + hat + "]";
	}
	
}
