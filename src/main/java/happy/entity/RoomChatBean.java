/*
 * Base for room chat items, holding a display type, a click event code and an isRemoved flag
 * marking the item for removal from the queue.
 */
package happy.entity;

public class RoomChatBean {
    public int type;//显示类型
    public int event;//点击事件
    //true的话队列删除
    public boolean isRemoved;

    public int getEvent() {
        return event;
    }
    public int getType() {
        return type;
    }

    public void setEvent(int event) {
        this.event = event;
    }
    public void setType(int type) {
        this.type = type;
    }
}
