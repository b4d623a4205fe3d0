/*
 * Chat item for the bind-phone prompt, adding text content and its font colour.
 */
package happy.entity;

/**
 * 绑定手机号显示bean
 */
public class RoomChatBindPhoneBean extends RoomChatBean {
    public int fontColor;
    public String content;
}
