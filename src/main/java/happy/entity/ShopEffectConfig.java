/*
 * Groups shop effects into three lists: avatar frames, chat bubbles and cars.
 */
package happy.entity;

import java.util.List;

public class ShopEffectConfig {
    public List<ShopEffect> avatarframe;// 头像
    public List<ShopEffect> chatbubble;// 聊天气泡
    public List<ShopEffect> car;//汽车
}
