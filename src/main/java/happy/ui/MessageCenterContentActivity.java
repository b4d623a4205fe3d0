/*
 * Shows the stored messages from one sender, given by the "from_id" extra, to the current user,
 * and appends new ones live. In onCreate it records the sender as the pending room in AppStatus,
 * resets the stored unread count for that sender to 0, then loads the history into
 * MessageCenterContentView. While the activity lives, EventBus MessageInfo events from that same
 * sender are turned into MessageCenterContent rows and added; onDestroy resets the pending room to
 * 0 and unregisters.
 */
package happy.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.db.MessageCenterDao;
import happy.entity.MessageCenterContent;
import happy.entity.MessageInfo;
import happy.ui.base.BaseActivity;
import happy.util.prefs.UserPrefs;
import happy.view.MessageCenterContentView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.ItemImageClickListener;

@Deprecated
public class MessageCenterContentActivity extends BaseActivity {

    private int fromId;
    private List<MessageCenterContent> contents;
    private MessageCenterContentView contentView;
    private TextView nameText;
    private ImageView avatarImage;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center_content);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Defaults to 0 when the extra is missing.
        fromId = getIntent().getIntExtra("from_id", 0);
        // Stays set for as long as this screen is open; onDestroy puts it back to 0.
        AppStatus.setPendingRoomId(fromId);
        nameText = findViewById(R.id.tv_content);
        avatarImage = findViewById(R.id.tv_back);
        emptyText = findViewById(R.id.message_no_data);
        avatarImage.setOnClickListener(v -> finish());
        contentView = findViewById(R.id.activity_message_center_viewgroup);
        contents = new ArrayList<>();
        // Unread is reset before the history is read, using the user id parsed from
        // UserPrefs.getIndex(), the same id used for the query below.
        MessageCenterDao.getInstance(this).setUnreadByFrom(fromId, Integer.parseInt(UserPrefs.getIndex()), 0);
        List<MessageCenterContent> msgList = MessageCenterDao.getInstance(this).getMessageContents(
                fromId, Integer.parseInt(UserPrefs.getIndex()));
        // The title comes from the first stored message's sender name; with no rows the title is
        // left as is and the "no data" text is shown instead.
        if (msgList.size() > 0) {
            nameText.setText(msgList.get(0).getFrom_name());
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
        contents.addAll(msgList);

        contentView.appendMessages(contents);
        contentView.setRecyclerViewItemImageViewClickListener(new ItemImageClickListener() {});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppStatus.setPendingRoomId(0);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageInfo message) {
        // Events from any other sender are ignored.
        if (fromId != message.getIdx()) {
            return;
        }
        MessageCenterContent msg = new MessageCenterContent();
        msg.setFrom_id(message.getIdx());
        msg.setFrom_name(message.getNickname());
        msg.setFrom_head(message.getPhoto());
        msg.setUser_id(Integer.parseInt(UserPrefs.getIndex()));
        // The event's content bean list is stored through its toString() form rather than as the
        // JSON used for stored rows.
        msg.setContent(message.getContentBeans().toString());
        msg.setRecvtime(new Date(message.getTimestamp()));
        contentView.addMessage(msg);
    }

}
