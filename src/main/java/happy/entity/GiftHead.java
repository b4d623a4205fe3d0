/*
 * Gift category header that decides its own visibility and sorts by its numeric sort string.
 */
package happy.entity;

import androidx.annotation.NonNull;

import happy.util.EmptyUtil;
import happy.util.StringUtils;

import java.util.List;

public class GiftHead implements Comparable<GiftHead> {
	public String name;//礼物分类
	public String sort;//排序
	public String type;//当前分类的类型  根据这个进行分类
	public int platid;//规则: id相同或者为0才显示此分类
	public String BigAreaCode;
	public List<GiftNames> NameAll;
	public String getName() {
		return name;
	}
	public int getPlatid() {
		return platid;
	}
	public String getSort() {
		return sort;
	}
	public String getType() {
		return type;
	}
	
	/**
	 * 此分类是不是能显示
	 */
	public boolean isCanShow(){
		// Visible when platid is 0 or matches the current platform, and BigAreaCode is null,
		// empty, "0", or contains the user's area as text. For example, the code "3,5" with area 5
		// passes.
		int curPlatid = RoomConfig.platid;
		 String curBigArea = UserInformation.getInstance().BigArea + "";
		if( platid == 0 || platid==curPlatid) {
			if(BigAreaCode == null || BigAreaCode.isEmpty() || BigAreaCode.equals("0") || BigAreaCode.contains(curBigArea)) {
				return true;
			}
		}
		return false;
	}
	
	

	public void setName(String name) {
		this.name = name;
	}
	

	/**
	 * Passes "1" as the default to StringUtils.defaultIfEmpty, then parses the result. Non-numeric
	 * text throws NumberFormatException.
	 */
	public void setPlatid(String platid) {
		this.platid = Integer.parseInt(StringUtils.defaultIfEmpty(platid, "1"));
	}


	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setType(String type) {
		this.type = type;
	}
	@Override
	public int compareTo(@NonNull GiftHead another) {
		// Returns 1, so this header sorts after an empty other header.
		if (EmptyUtil.isEmpty(another)){
			return 1;
		}
		// Sorts ascending by numeric sort: "2" against "5" gives -3, so "2" comes first. A null or
		// non-numeric sort throws NumberFormatException.
		return Integer.valueOf(sort)-Integer.valueOf(another.sort);
	}
	
	
}
