/*
 * Hosts a vertical RecyclerView of MessageCenterContent rows and owns the list the adapter draws
 * from. initView inflates the layout into this view and registers a click handler that opens a
 * copy/delete popup. appendMessages, setMessages and addMessage change the list, notify the
 * adapter and scroll to the last row. deleteMessage removes a record from the database and the
 * list, then posts an EventBus event carrying the sender id.
 */
package happy.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalveren.crystal.R;

import happy.db.MessageCenterDao;
import happy.entity.MessageCenterContent;
import happy.entity.MessageCenterType;
import happy.entity.MessageInfo;
import happy.util.DensityUtil;
import happy.util.ToastUtil;
import happy.util.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import listener.ContentMenuListener;
import listener.ItemChildListener;
import listener.ItemImageClickListener;

import org.greenrobot.eventbus.EventBus;

public class MessageCenterContentView extends ConstraintLayout {
    private Context context;

    private RecyclerView recyclerView;
    private MessageCenterContentAdapter adapter;
    private ItemImageClickListener imageListener;

    private List<MessageCenterContent> messages = null;
    private boolean specialUpCenter = false;

    /**
     * Sets up the list and adapter through initView, as the attribute constructors do.
     */
    public MessageCenterContentView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MessageCenterContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCenterContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The same list object is handed to the adapter and then mutated by the methods below, which
     * is why they only need to notify. Assigning a new list to messages would leave the adapter
     * drawing the old one.
     */
    private void initView() {
        recyclerView = LayoutInflater.from(context).inflate(R.layout.layout_message_list, this)
                .findViewById(R.id.recycler_view);
        messages = new ArrayList<>();
        adapter = new MessageCenterContentAdapter(messages, context);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Clicks cast the item to MessageInfo.MessageContentBean and open the menu. Deletes do
        // nothing here, since the popup's delete action calls deleteMessage.
        adapter.setItemListener(new ItemChildListener() {
            @Override
            public void onItemClick(Object object, View view, int position) {
                showItemMenu((MessageInfo.MessageContentBean) object, position, view);
            }

            @Override
            public void onItemDelete(Object object, View view, int position) {

            }
        });

        adapter.setImageListener(new ItemImageClickListener() {
        });
    }

    /**
     * Builds a new popup on every tap, and both actions dismiss it. specialUpCenter chooses
     * between the two above-the-anchor placements.
     */
    private void showItemMenu(MessageInfo.MessageContentBean bean, int position, View view) {
        MessageCenterPopup menu = new MessageCenterPopup(context);
        menu.setActionListener(new ContentMenuListener() {
            @Override
            public void onCopyClick() {
                // Copying needs an Activity context and non-null content at position. Otherwise
                // nothing is copied and no toast appears, but the menu still closes.
                if (context instanceof Activity) {
                    if (messages.get(position).getContent() != null) {
                        DensityUtil.copyToClipboard((Activity) context, bean.getContent());
                        ToastUtil.showToast(getResources().getString(R.string.copy_success));
                    }
                }
                menu.dismiss();
            }

            @Override
            public void onDeleteClick() {
                deleteMessage(position);
                menu.dismiss();
            }
        });
        if (specialUpCenter) {
            menu.showAboveWithOffset(view);
        } else {
            menu.showAbove(view);
        }
    }


    /**
     * msgs must be non-null. After a full refresh, the list jumps to its last row.
     */
    public void appendMessages(List<MessageCenterContent> msgs) {
        messages.addAll(msgs);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(messages.size() - 1);
    }

    /**
     * Clears and refills the existing list instead of replacing it, so the adapter keeps seeing
     * the same object.
     */
    public void setMessages(List<MessageCenterContent> msgs) {
        if (messages != null) {
            messages.clear();
        }
        messages.addAll(msgs);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(messages.size() - 1);
    }

    /**
     * Sends a single insert notification for the new last position instead of a full refresh.
     */
    public void addMessage(MessageCenterContent message) {
        messages.add(message);
        adapter.onItemInserted(messages.size() - 1);
        recyclerView.scrollToPosition(messages.size() - 1);
    }


    /**
     * Deletes the stored record keyed by sender id, the current user index parsed as an int and
     * the receive time; a non-numeric index throws. It then removes every list entry with that
     * same receive time. i steps back after each removal so the element sliding into slot i is
     * checked too: with times [5, 7, 5] and position 0, both 5s go and [7] stays.
     */
    public void deleteMessage(int position) {
        MessageCenterContent message = messages.get(position);
        MessageCenterDao.getInstance(context).deleteContent(message.getFrom_id(), Integer.parseInt(UserPrefs.getIndex()), message.getRecvtime().getTime());
        for (int i = 0; i < messages.size(); i++) {
            if (message.getRecvtime().getTime() == messages.get(i).getRecvtime().getTime()) {
                messages.remove(i);
                adapter.onItemRemoved(i);
                i--;
            }
        }
        // The event is posted only after the list is updated, and it sets nothing but the sender
        // id.
        MessageCenterType type = new MessageCenterType();
        type.setFrom_id(message.getFrom_id());
        EventBus.getDefault().post(type);
    }

    /**
     * The vertical offset is zero only at the top, so this is true once the list has moved away
     * from its first row.
     */
    public boolean isScrolled() {
        return recyclerView.computeVerticalScrollOffset() != 0;
    }

    /**
     * Stores the listener in a field; the adapter keeps the empty listener registered in initView.
     */
    public void setRecyclerViewItemImageViewClickListener(ItemImageClickListener listener) {
        imageListener = listener;
    }

    public void setSpecialUpCenter(boolean specialUpCenter) {
        this.specialUpCenter = specialUpCenter;
    }
}
