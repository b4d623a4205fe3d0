/*
 * Holds one conversation row of the message center: sender, identification image, user, last
 * content, receive time and unread count. The constants are the fixed sender ids for built-in
 * entries.
 */
package happy.entity;

import java.util.Date;

public class MessageCenterType {

    /**
     * The office and interaction entries use the negative ids -1 and -2, and the activity centre
     * uses 100.
     */
    public static final int MSG_OFFICE = -1;//办公室
    public static final int MSG_INTERACTION = -2;//互动
    public static final int MSG_ACTIVITY = 100;  //活动中心

    /**
     * Counts the two fixed chat entries, office and interaction.
     */
    public static final int FIXCHATCOUNT = 2; //办公室、互动 聊天记录条数

    private int from_id;
    private String from_name;
    private String from_head;
    private String from_identification;
    private int user_id;
    private String content;
    private Date recvtime;
    /**
     * Starts at 0; only the full constructor or setUnread changes it.
     */
    private int unread = 0;

    public MessageCenterType() {
        super();
    }

    /**
     * Fills every field at once, including the unread count, for code that builds rows from stored
     * values.
     */
    public MessageCenterType(int from_id, String from_name, String from_head,
                             String from_identification, int user_id, String content, Date recvtime, int unread) {
        super();
        this.from_id = from_id;
        this.from_name = from_name;
        this.from_head = from_head;
        this.from_identification = from_identification;
        this.user_id = user_id;
        this.content = content;
        this.recvtime = recvtime;
        this.unread = unread;
    }

    public int getFrom_id() {
        return from_id;
    }

    public void setFrom_id(int from_id) {
        this.from_id = from_id;
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getFrom_head() {
        return from_head;
    }

    public void setFrom_head(String from_head) {
        this.from_head = from_head;
    }

    public String getFrom_identification() {
        return from_identification;
    }

    public void setFrom_identification(String from_identification) {
        this.from_identification = from_identification;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getRecvtime() {
        return recvtime;
    }

    public void setRecvtime(Date recvtime) {
        this.recvtime = recvtime;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }


}
