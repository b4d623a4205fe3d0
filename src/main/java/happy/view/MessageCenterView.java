package happy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalveren.crystal.R;

import happy.entity.ChatUser;
import happy.entity.MessageCenterType;
import happy.util.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

import listener.ItemChildListener;

/**
 * Message center list. Index 0 and 1 are pinned slots, and new or moved rows go in at index 2.
 */
public class MessageCenterView extends ConstraintLayout {
    private Context context;
    private RecyclerView recyclerView;
    private MessageCenterAdapter adapter;
    private ItemChildListener itemClickListener; //消息条目点击事件

    private List<ChatUser> chatUsers = null;

    /**
     * Does not call initView. Only the attribute constructors build the list and adapter.
     */
    public MessageCenterView(Context context) {
        super(context);
    }

    public MessageCenterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        recyclerView = LayoutInflater.from(context).inflate(R.layout.layout_message_list, this)
                .findViewById(R.id.recycler_view);
        chatUsers = new ArrayList<>();
        adapter = new MessageCenterAdapter(chatUsers);
        recyclerView.setAdapter(adapter);
        // Lets rows swipe to reveal the delete button.
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(getContext()));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter.setItemListener(new ItemChildListener() {
            @Override
            public void onItemClick(Object object, View view, int position) {
                if (itemClickListener != null) itemClickListener.onItemClick(object, view, position);
            }

            @Override
            public void onItemDelete(Object object, View view, int position) {
                Log.e("testlog", "onItemDelClick1 :" + object);
                if (itemClickListener != null) {
                    // Reports the index found by indexOf, which relies on ChatUser.equals, not the
                    // bound position.
                    int position1 = chatUsers.indexOf(object);
                    itemClickListener.onItemDelete(object, view, position1);
                }
            }
        });
    }

    public int getMessageCenterList() {
        if (chatUsers != null) {
            return chatUsers.size();
        }
        return 0;
    }

    public void setUsers(List<ChatUser> users) {
        // Null input leaves the list unchanged.
        if (users == null) {
            return;
        }
        chatUsers.clear();
        chatUsers.addAll(users);
        adapter.notifyDataSetChanged();
    }

    public void clearUsers() {
        chatUsers.clear();
        adapter.notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return EmptyUtil.isEmptyCollection(chatUsers);
    }

    public void clearUnreadCounts() {
        for (int i = 0; i < chatUsers.size(); i++) {
            chatUsers.get(i).setUnreadCount(0);
        }
        adapter.notifyDataSetChanged();
    }

    public void clearUnreadAt(int position) {
        // Only the upper bound is checked, so the position must be non-negative.
        if (position >= chatUsers.size()) {
            return;
        }
        if (chatUsers.get(position) == null) {
            return;
        }
        chatUsers.get(position).setUnreadCount(0);
        adapter.notifyItemChanged(position);
    }

    public void removeAt(int position) {
        if (position >= chatUsers.size()) {
            return;
        }
        if (chatUsers.get(position) == null) {
            return;
        }
        chatUsers.remove(position);
        adapter.onItemRemoved(position);
    }

    /**
     * Removes rows whose from user id matches, then redraws the whole list.
     */
    public void removeByFromId(MessageCenterType centerType) {
        for (int i = 0; i < chatUsers.size(); i++) {
            if (chatUsers.get(i).getFromUserId() == centerType.getFrom_id()) {
                chatUsers.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void addOrUpdateUser(ChatUser chatUser) {
        // Rows already at index 0 or 1 are replaced in place. Any other match is moved, and new
        // users are inserted, at index 2, or at the end if fewer than 2 rows exist. Example: 5
        // rows with the match at 4 removes it and inserts at 2.
        int position = EmptyUtil.isNotEmptyCollection(chatUsers) ? chatUsers.indexOf(chatUser) : -1;
        if (position >= 0 && position < 2) {
            chatUsers.set(position, chatUser);
            adapter.notifyItemChanged(position);
        } else {
            if (position != -1) {
                chatUsers.remove(position);
                adapter.notifyItemRemoved(position);
            }
            position = Math.min(chatUsers.size(), 2);
            chatUsers.add(position, chatUser);
            adapter.notifyItemInserted(position);
        }
    }

    public void updateOrInsert(MessageCenterType mCenterType) {
        int position = -1;
        // Matches by from id and updates unread count, time and content in place.
        for (int i = 0; i < chatUsers.size(); i++) {
            if (mCenterType.getFrom_id() == chatUsers.get(i).getFromUserId()) {
                position = i;
                chatUsers.get(i).setUnreadCount(mCenterType.getUnread());
                chatUsers.get(i).setChatTime(mCenterType.getRecvtime());
                chatUsers.get(i).setRecentContent(mCenterType.getContent());
                break;
            }
        }

        if (position >= 0 && position < 2) {
            adapter.notifyItemChanged(position);
        } else {
            // A match past index 1 is dropped and replaced by a fresh ChatUser built from the
            // type, at the same pinned slot.
            if (position != -1) {
                chatUsers.remove(position);
                adapter.notifyItemRemoved(position);
            }
            position = Math.min(chatUsers.size(), 2);
            chatUsers.add(position, new ChatUser(mCenterType));
            adapter.notifyItemInserted(position);
        }

    }

    public void setRecyclerViewItemClickListener(ItemChildListener listener) {
        itemClickListener = listener;
    }
}
