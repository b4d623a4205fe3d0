/*
 * getHeadUrl prefers the webp image and falls back to png, which may itself be null.
 */
package happy.entity;

import happy.util.EmptyUtil;

public class ShopEffect {
    public String webp;// 头像
    public String png;// 头像
    public String mp4;
    public String svga;
    public String showid;// 属性id

    public String getHeadUrl() {
        if (EmptyUtil.isNotEmpty(webp)) {
            return webp;
        }
        return png;
    }
}
