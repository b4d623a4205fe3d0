/*
 * Shows a horn chat message in one of two layouts chosen by hornType: type 0 gets the newer layout
 * with room name, a clickable body and a room-id tag, while other types get the older compact
 * layout. bind first inflates, then sets avatar, background and text, and finally sets a click
 * listener that opens the message link when there is one and otherwise falls back to the base room
 * switch. Hidden senders get the default head, a placeholder name and user id 0, so tapping their
 * avatar posts nothing. A guard icon is put in front of the sender's name when a guard record is
 * found for the sender.
 */
package happy.view.floatView.bullet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.entity.ChatColor;
import happy.entity.GuardBeanSocket;
import happy.event.DataEvent2;
import happy.socket.ChatMessage;
import happy.util.BaseConfigManager;
import happy.util.EmptyUtil;
import happy.util.FaceTable;
import happy.util.GlideHelper;
import happy.util.ScreenUtil2;
import happy.util.Utility;
import happy.view.CircularImage;

import org.greenrobot.eventbus.EventBus;

public class NewHornBulletScreen extends BaseBulletScreen {

    /**
     * the view whose background marks the horn type
     */
    private View contentLayout;
    /**
     * Chat color looked up from the message's color index; when it or its color string is empty,
     * the body text falls back to white.
     */
    private ChatColor.Colors nameColor;
    private Drawable guardIcon;

    public NewHornBulletScreen(Context context) {
        super(context);
    }

    public NewHornBulletScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewHornBulletScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * A non-empty link posts event 131078 with the link key and link; otherwise the base room
     * switch runs, which needs the room-id tag that bind sets only for type 0 horns.
     */
    private void onHornClick(ChatMessage msg, View v) {
        if (EmptyUtil.isNotEmpty(msg.link))
            EventBus.getDefault().post(new DataEvent2(131078, msg.linkKey, msg.link));
        else
            onClick(v);
    }

    /**
     * Loaded on first use and reused; bounds are set to the drawable's minimum size because
     * ImageSpan draws with the drawable's bounds.
     */
    private Drawable getGuardIcon() {
        if (guardIcon == null) {
            guardIcon = context.getResources().getDrawable(R.drawable.icon_sh);
            guardIcon.setBounds(0, 0, guardIcon.getMinimumWidth(), guardIcon.getMinimumHeight());
        }
        return guardIcon;
    }

    /**
     * Inflates into this view on every call, so each instance is bound once.
     */
    public void bind(ChatMessage msg) {
        inflateLayout(msg.hornType == 0);
        String sendUserName = msg.fromName == null ? "" : msg.fromName;
        String avatar = msg.fromHead;
        int userIndex = msg.hidden ? 0 : msg.fromIdx;

        // Avatars without a scheme get the http prefix so the image loader can fetch them.
        if (avatar != null && !avatar.startsWith("http")) avatar = "http://" + avatar;
        // The avatar and head click are used only for visible senders whose room name matches the
        // fixed literal or who have a name; everyone else shows as the placeholder user.
        if (!msg.hidden && ("官方消息".equals(msg.roomName) || !TextUtils.isEmpty(msg.fromName))) {
            GlideHelper.with(context).load(avatar)
                    .into(headImage);
            headImage.setClickable(true);
            bindHeadClick();
        } else {
            headImage.setImageResource(com.welnetro.solo.R.drawable.defaulthead);
            headImage.setClickable(false);
            sendUserName = context.getString(R.string.secret_user) + context.getString(R.string.room_user_hiden);
        }
        // The room id tag is what BaseBulletScreen.onClick reads as the room to switch to.
        if (msg.hornType == 0 && msg.roomId > 0) {
            setTag(msg.roomId);
            setBackground(null);
            contentLayout.setBackgroundResource(R.drawable.icon_horn_big_bg2);
        } else {
            contentLayout.setBackgroundResource(R.drawable.bullet_screen_style);
        }

        // Hidden senders get tag 0, which postUserClick ignores.
        headImage.setTag(userIndex);
        String content = FaceTable.replaceFaceTags(msg.content);

        nameColor = BaseConfigManager.findChatColor(context, msg.colorIndex);
        if (EmptyUtil.isEmpty(nameColor) || EmptyUtil.isEmpty(nameColor.color))
            contentText.setTextColor(Color.WHITE);
        else
            contentText.setTextColor(Color.parseColor(nameColor.color));

        GuardBeanSocket guard = Utility.findGuardById(userIndex);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        int nameStart = 0;
        int nameEnd = sendUserName.length();
        // The guard icon takes one placeholder space at index 0, so the name range shifts by one:
        // a name of 3 characters spans 0 to 3 without a guard and 1 to 4 with one.
        if (EmptyUtil.isNotEmpty(guard)) {
            stringBuilder.append(" ");
            stringBuilder.setSpan(new ImageSpan(getGuardIcon()), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            nameStart++;
            nameEnd++;
        }

        stringBuilder.append(sendUserName);
        if (msg.hornType == 0) {
            roomText.setText(msg.roomName);
            // The full-width colon joins name and body, and the yellow span covers only the name
            // range worked out above.
            stringBuilder.append("：")
                    .append(content)
                    .append(" ")
                    .setSpan(new ForegroundColorSpan(Color.parseColor("#fef36b")), nameStart, nameEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            contentText.setText(stringBuilder);
        } else {
            // The older layout has a separate name view, so the body is shown without the name.
            nameText.setText(stringBuilder);
            contentText.setText(content);
        }

        setOnClickListener(v -> onHornClick(msg, v));
    }

    /**
     * Each branch assigns only the views its layout has: roomText for the new layout and nameText
     * for the old one, and bind reads each only in the matching hornType branch.
     */
    protected void inflateLayout(boolean newHorn) {
        View content;
        if (newHorn) {
            // Inflating with attach set to true returns this screen, so the lookups search the
            // whole banner.
            content = inflater.inflate(R.layout.bullet_horn_view_new, this, true);
            roomText = (TextView) content.findViewById(R.id.roomname);
            // Same id as contentText below, so in the new layout the background goes onto the body
            // text view.
            contentLayout = content.findViewById(R.id.bulletScreenText);
            setPadding(0, 0, 0, 0);
            setClickable(true);
        } else {
            content = inflater.inflate(R.layout.bullet_horn_view, this, true);
            setClickable(false);
            int padding = ScreenUtil2.dp2px(context, 2);
            setPadding(padding, padding, ScreenUtil2.dp2px(context, 10), padding);
            nameText = (TextView) content.findViewById(R.id.sendUserName);
            // In the old layout the root is this screen itself, so the horn-type background covers
            // the whole banner.
            contentLayout = content;
        }

        headImage = (CircularImage) content.findViewById(R.id.sendUserHead);
        contentText = (TextView) content.findViewById(R.id.bulletScreenText);
    }


}
