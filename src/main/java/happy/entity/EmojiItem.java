package happy.entity;

/**
 * One emoji entry inside an EmojiTab list.
 */
public class EmojiItem {

	/**用于显示的图片路径*/
	public String showImgUrl;
	/**  表情的名字*/
	public String title;
	/**  表情key */
	public String emojiUrl;
	/**  表情id */
	public int emojiIdx;

}
