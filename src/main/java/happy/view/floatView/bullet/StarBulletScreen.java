/*
 * Shows a star chat bullet in a fixed layout with avatar, room name, sender name and message text.
 * The screen is not clickable, and face tags in the message are replaced before it is shown.
 */
package happy.view.floatView.bullet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.socket.ChatMessage;
import happy.util.FaceTable;
import happy.util.ScreenUtil2;
import happy.view.CircularImage;

public class StarBulletScreen extends BaseBulletScreen {

    public StarBulletScreen(Context context) {
        super(context);
    }

    public StarBulletScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarBulletScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates on every call, so each instance is bound once; clicks are turned off because no
     * room id tag is set here.
     */
    public void bindBullet(ChatMessage msg) {
        inflateStar();
        String sendUserName = msg.fromName;
        String avatar = msg.fromHead;
        setClickable(false);
        // Avatars without a scheme get the http prefix before the universal image loader fetches
        // them with the shared app options.
        if (avatar != null && !avatar.startsWith("http")) avatar = "http://" + avatar;

        imageLoader.displayImage(avatar, headImage, AppStatus.imageOptions);

        roomText.setText(msg.roomName);
        nameText.setText(sendUserName);// 昵称
        contentText.setText(FaceTable.replaceFaceTags(msg.content));// 内容
    }

    /**
     * Padding is 2 dp on three sides and 10 dp on the right, the same values the older horn layout
     * uses.
     */
    protected void inflateStar() {
        View content = inflater.inflate(R.layout.bullet_star_view, this, true);
        int padding = ScreenUtil2.dp2px(context, 2);
        setPadding(padding, padding, ScreenUtil2.dp2px(context, 10), padding);
        headImage = (CircularImage) content.findViewById(R.id.sendUserHead);
        nameText = (TextView) content.findViewById(R.id.sendUserName);
        roomText = (TextView) content.findViewById(R.id.roomname);
        contentText = (TextView) content.findViewById(R.id.bulletScreenText);
    }


}
