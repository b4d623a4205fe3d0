/*
 * Shows the current user's message conversations, read from MessageCenterDao, and keeps that list
 * in step with the database and with EventBus events. onCreate resolves userId once. It inserts
 * welcome conversations when the user has none, wraps the stored rows as ChatUser items, and hands
 * them to MessageCenterView. A tap opens MessageCenterContentActivity for that sender. A long
 * press deletes the conversation from the view, the database and chatUsers, in that order. Events
 * for new messages and for emptied conversations update or remove rows, and showEmptyView swaps
 * between the list and the empty layout whenever the count reaches zero.
 */
package happy.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.db.MessageCenterDao;
import happy.entity.ChatUser;
import happy.entity.MessageCenterType;
import happy.entity.MessageInfo;
import happy.ui.base.BaseActivity;
import happy.util.Utility;
import happy.util.prefs.UserPrefs;
import happy.view.MessageCenterView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.ItemChildListener;

@Deprecated
public class MessageCenterActivity extends BaseActivity {

    /**
     * Same list that is passed to messageView.setUsers, so positions reported by the view index
     * into it; removals must happen here and in the view together to keep them aligned.
     */
    private List<ChatUser> chatUsers = new ArrayList<ChatUser>();
    private MessageCenterView messageView;
    private RelativeLayout emptyLayout;
    private PopupWindow operationPopup;
    /**
     * Set in onCreate before any event can arrive; both onEvent handlers and the mark-all actions
     * depend on chatDb and userId being ready.
     */
    MessageCenterDao chatDb;
    int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_center);

        // EventBus throws if the same subscriber is registered twice, hence the check; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // A stored index of zero or below is treated as unset, and the id of AppStatus.currentUser
        // is used instead.
        userId = UserPrefs.getIndexInt();
        if (userId <= 0) {
            userId = AppStatus.currentUser.getIntID();
        }
        chatDb = MessageCenterDao.getInstance(this);

        findViewById(R.id.tv_back).setOnClickListener(v -> finish());

        View markRead = findViewById(R.id.mark_all);
        // When Utility.isLanguageSix() is true the mark-all control is hidden and gets no
        // listener.
        if (Utility.isLanguageSix()) {
            markRead.setVisibility(View.GONE);
        } else {
            markRead.setOnClickListener(this::markAllRead);
        }

        emptyLayout = findViewById(R.id.activity_message_center_empty);
        messageView = findViewById(R.id.activity_message_center_viewgroup);
        List<MessageCenterType> users = chatDb.getMessageTypes(userId);
        // A user with no stored conversations gets the seeded welcome entries; addWelcomeMessages
        // refills this same list from the database, so loadChatUsers below sees them.
        if (users.isEmpty()) {
            addWelcomeMessages(users);
        }
        loadChatUsers(users);
        messageView.setUsers(chatUsers);
        messageView.setRecyclerViewItemClickListener(new ItemChildListener() {
            @Override  //item点击事件
            public void onItemClick(Object msg, View v, int pos) {
                ChatUser chatUser = (ChatUser) msg;
                Intent i = new Intent(MessageCenterActivity.this, MessageCenterContentActivity.class);
                i.putExtra("from_id", chatUser.getFromUserId());
                startActivity(i);
                // Only the view's badge is cleared here; the opened activity resets the stored
                // unread count for that sender itself.
                messageView.clearUnreadAt(pos);
            }

            @Override   //item长按事件
            public void onItemLongClick(Object msg, View v, int pos) {
                MessageCenterType chatUser = (MessageCenterType) msg;
                // The row leaves the view first, then the database, then chatUsers at the same
                // pos, so the three stay aligned; once the list is empty the empty layout is
                // shown.
                messageView.removeAt(pos);
                MessageCenterDao.getInstance(MessageCenterActivity.this).deleteConversation(chatUser.getFrom_id(),
                        userId);
                chatUsers.remove(pos);
                if (chatUsers.size() == 0) {
                    showEmptyView(false);
                }
            }
        });
        // Covers the case where no rows are loaded at start, such as when the welcome insert
        // produced nothing readable.
        if (chatUsers.size() == 0)
            showEmptyView(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so no event is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageInfo message) {
        // Sender name, avatar, identification and time come from the event, while content and
        // unread count are read back from the stored row for that sender; the result is merged
        // into the view by updateOrInsert.
        MessageCenterType messageCenterItem = chatDb.getMessageType(message.getIdx(), userId);
        MessageCenterType msg = new MessageCenterType();
        msg.setFrom_id(message.getIdx());
        msg.setFrom_name(message.getNickname());
        msg.setFrom_head(message.getPhoto());
        msg.setFrom_identification(message.getIdentification());
        msg.setUser_id(userId);
        msg.setContent(messageCenterItem.getContent());
        // Date(long) takes milliseconds, so the event timestamp is used as milliseconds since the
        // epoch.
        msg.setRecvtime(new Date(message.getTimestamp()));
        msg.setUnread(messageCenterItem.getUnread());
        messageView.updateOrInsert(msg);
        // Any incoming message means the list has at least one row, so the list replaces the empty
        // layout.
        showEmptyView(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 会话已无消息时删除该会话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageCenterType chatUser) {
        // The conversation is removed only when no content rows remain for that sender and user;
        // otherwise it stays.
        if (chatDb.getMessageContents(chatUser.getFrom_id(),userId).size() == 0) {
            chatDb.deleteConversation(chatUser.getFrom_id(), userId);
            messageView.removeByFromId(chatUser);
        }
        // getMessageCenterList returns a count here; zero shows the empty layout whether or not a
        // row was just removed.
        if (messageView.getMessageCenterList() == 0) {
            showEmptyView(false);
        }
    }

    @Deprecated
    private void initOperationPopup() {
        // Built lazily on the first openMessageOperation call; full width and content height,
        // shown at the bottom of the window.
        operationPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = View.inflate(this, R.layout.pop_message_operation, null);

        TextView markAll = view.findViewById(R.id.tv_allread);

        TextView delAll = view.findViewById(R.id.tv_delall);
        TextView cancel = view.findViewById(R.id.tv_cancle);

        markAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageView != null) {
                    messageView.clearUnreadCounts();
                }
                // Clears the view's badges, then sets every stored unread count for this user to
                // 0, then closes the popup.
                MessageCenterDao.getInstance(MessageCenterActivity.this).setUnreadByUser(userId, 0);
                operationPopup.dismiss();
            }
        });

        delAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (messageView != null) {
                    // Empties the view, then deletes all of this user's stored messages.
                    messageView.clearUsers();
                }
                MessageCenterDao.getInstance(MessageCenterActivity.this)
                        .deleteUserMessages(userId);
                operationPopup.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                operationPopup.dismiss();
            }
        });

        operationPopup.setContentView(view);
        // A background drawable together with setFocusable(true) lets touches outside the popup
        // and the back key dismiss it.
        operationPopup.setBackgroundDrawable(new BitmapDrawable());
        operationPopup.setFocusable(true);
        operationPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    /**
     * 消息中心 打开PopupWindow操作按钮
     */
    @Deprecated
    public void openMessageOperation(View v) {
        // The popup is created once and reused; if it is already showing it is dismissed and shown
        // again at the bottom of the window that holds v.
        if (operationPopup == null) {
            initOperationPopup();
        }
        if (operationPopup.isShowing()) {
            operationPopup.dismiss();
        }
        operationPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 全部标记已读
     */
    private void markAllRead(View v) {
        // Same effect as the popup's mark-all action: view badges first, then all stored unread
        // counts for userId set to 0.
        if (messageView != null) {
            messageView.clearUnreadCounts();
        }
        chatDb.setUnreadByUser(userId, 0);
    }

    /**
     * 显示或隐藏空View
     */
    private void showEmptyView(boolean isShow) {
        // The two views are always given opposite visibility: true shows the list and hides the
        // empty layout, false the reverse.
        emptyLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        messageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Appends without clearing chatUsers, so calling it a second time would duplicate rows.
     */
    private void loadChatUsers(List<MessageCenterType> users) {
        for (int i = 0; i < users.size(); i++) {
            chatUsers.add(new ChatUser(users.get(i)));
        }
    }

    /**
     * Seeds two conversations for userId: one from id 1 under msg_system with the welcome text as
     * its summary, plus one content row whose body is the Gson JSON of MessageContentBean(1,
     * welcome); and one from id 2 under msg_assistant with msg_none as its summary. The stored
     * types are then reloaded into users.
     */
    private void addWelcomeMessages(List<MessageCenterType> users) {
        String welcome = getString(R.string.msg_init_welcome);
        chatDb.insertMessage(1, getString(R.string.msg_system), "", "", userId, welcome,
                System.currentTimeMillis(), 0);
        MessageInfo.MessageContentBean content = new MessageInfo.MessageContentBean(1, welcome);
        String finalWelStr = new Gson().toJson(content);

        chatDb.insertContent(1, getString(R.string.msg_system), "", userId, finalWelStr,
                System.currentTimeMillis());
        chatDb.insertMessage(2, getString(R.string.msg_assistant), "", "", userId,
                getString(R.string.msg_none), System.currentTimeMillis(), 0);

        users.addAll(chatDb.getMessageTypes(userId));
    }
}
