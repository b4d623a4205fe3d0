/*
 * One emoji category tab: display image, name, index and its items.
 */
package happy.entity;

import java.util.List;

public class EmojiTab {

	/**用于显示的图片路径*/
	public String showImgUrl;
	/**  分类名称*/
	public String name;
	
	public List<EmojiItem> list;
	/**  这个分类表情包的索引 */
	public int idx;

}
