/*
 * Holds the icon, head-frame, chat-bubble and entry-animation URLs for one level; hasChat and
 * hasEnter report whether those two URLs are non-empty.
 */
package happy.entity;

import happy.util.EmptyUtil;

/**
 * 每个等级对应的资源
 */
public class LevelGradle {

    /** 图标 */
    public String iconUrl;

    /** 头像框 */
    public String headUrl;

    /** 通用聊天气泡 */
    public String chatUrl;

    /** 入场动画 */
    public String enterUrl;


    public boolean hasChat() {
        return EmptyUtil.isNotEmpty(chatUrl);
    }

    public boolean hasEnter() {
        return EmptyUtil.isNotEmpty(enterUrl);
    }
}
