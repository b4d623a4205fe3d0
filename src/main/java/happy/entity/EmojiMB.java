package happy.entity;

import java.util.ArrayList;

/**
 * 聊天室消息表情
 */
public class EmojiMB {

    public String name;      // 名 称
    public String pic;       // 表情静态url
    public int sort;      // 表情排序
    public int id;      // 表情id
    public int type;      // 表情类型
    /**
     * Animated variants; null unless filled, since there is no default.
     */
    public ArrayList<String> svga; // 动态表情
}
