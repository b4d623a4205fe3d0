/*
 * Chat item that shows only an image resource, with an optional click listener assigned after
 * construction.
 */
package happy.entity;

import android.view.View;

/**
 * 房间系统消息(带图标)bean
 */
public class RoomChatImageOnlyBean extends RoomChatBean {
    public int imageRes;    //图片资源
    public View.OnClickListener clickListener;

    public RoomChatImageOnlyBean(int imageRes) {
        this.imageRes = imageRes;
    }
}
