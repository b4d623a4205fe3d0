/*
 * Holds one interaction message and builds the text to show for it. Types 1 to 3 put the sender's
 * nickname in front of a localized string fetched through AppStatus.instance; any other type
 * returns content as it is. creatTime is transient, so serializers that honor the modifier skip
 * it.
 */
package happy.entity;

import com.zalveren.crystal.R;

import happy.application.AppStatus;

import java.util.Date;

public class ImInteraction {
    public int msgid;       //消息id
    public int type;
    public int fromIdx;
    public String fromNickname;
    public String fromPhoto;
    public String content;
    public int toIdx;
    public int can_click;       //是否可以点击

    //额外参数
    public transient Date creatTime;
    public long time = 0;
    public int zbidx = 0;


    /**
     * Example: type 2 from nickname "A" returns "A" followed by the invite_member string;
     * AppStatus.instance must already be set for types 1 to 3.
     */
    public String getShowContent() {
        switch (type) {
            case 1: //1申请连麦
                return fromNickname + AppStatus.instance.getString(R.string.apply_voice_member);
            case 2: //2成员邀请
                return fromNickname + AppStatus.instance.getString(R.string.invite_member);
            case 3: //3管理员邀请
                return fromNickname + AppStatus.instance.getString(R.string.invite_manager);
            default:
                return content;
        }
    }
}
