/*
 * Serializable gift configuration that pairs a gift item list with a string-to-string map of item
 * URLs.
 */
package happy.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftConfigBean implements Serializable {

	private static final long serialVersionUID = 1353311922456511136L;

	public List<GiftItemEntity> ItemsList = new ArrayList<GiftItemEntity>();
	public Map<String,String> ItemsURL = new HashMap<String, String>();

	/**
	 * Replaces the empty default collections with the arguments, so a null argument leaves that
	 * field null.
	 */
	public GiftConfigBean(Map<String, String> itemsURL,
			List<GiftItemEntity> etxItemEntities) {
		super();
		this.ItemsList = etxItemEntities;
		this.ItemsURL = itemsURL;
	}
}
