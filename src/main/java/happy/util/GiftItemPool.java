/*
 * Keeps one process-wide pool of gift entities in arrival order and hands them back last-in
 * first-out. Each gift added gets its name and image filled in from the global gift list in
 * AppStatus when an entry with the same index exists.
 */
package happy.util;

import android.content.Context;

import happy.application.AppStatus;
import happy.entity.GiftItemEntity;

import java.util.LinkedList;
import java.util.List;

public class GiftItemPool {

	private List<GiftItemEntity> items = new LinkedList<GiftItemEntity>();
	private Context context;
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built pool to other
	 * threads.
	 */
	private volatile static GiftItemPool instance;

	private GiftItemPool(Context context) {
		this.context = context;
	}
	
	/**
	 * Linear scan that returns the first entry whose index matches. Returns null when the global
	 * list is not loaded or holds no match.
	 */
	private GiftItemEntity findGiftByIndex(int giftId) {
		if (AppStatus.giftList != null) {
			for (GiftItemEntity giftItemEntity : AppStatus.giftList) {
				if (giftId == giftItemEntity.getIndex()) {
					return giftItemEntity;
				}
			}
		}
		return null;
	}

	/**
	 * 获取GiftItemPool实例，注意：GiftItemPool实例是全局唯一的
	 */
	public static GiftItemPool getInstance(Context context) {
		if (instance == null) {
			synchronized (GiftItemPool.class) {
				if (instance == null) {
					// Only the context from the first call is stored; contexts passed on later
					// calls are ignored.
					instance = new GiftItemPool(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 添加礼物到礼物池，并补全礼物名称和图片
	 * 
	 * @param item
	 *            添加的礼物
	 * @return item
	 */
	public GiftItemEntity addGiftItem(GiftItemEntity item) {
		if (item == null) {
			return null;
		}
		GiftItemEntity giftItem = findGiftByIndex(item.getIndex());
		// When the item's index exists in AppStatus.giftList, name and image are copied from that
		// entry.
		if (giftItem != null) {
			item.sItemname = giftItem.sItemname;
			item.GiftImg = giftItem.GiftImg;
		}

		items.add(item);
		return item;
	}

	/**
	 * 删除礼物池最后一个元素，并返回被删除的元素,如果没有元素返回null
	 * 
	 * @return 被删除的元素
	 */
	public GiftItemEntity removeLastGift() {
		if (items.size() > 0) {
			return items.remove(items.size() - 1);
		}
		return null;
	}
}//end class GiftItemPool
