/*
 * Drives the room's chat list. The constructor finds the views, sets up the RecyclerView with a
 * bottom-anchored layout and a RoomChatAdapter, and registers on EventBus. ChatEvent posts are
 * then handled on the main thread and routed by type and action into the adapter's add methods.
 * Scrolling and the adapter's paused state decide the unread badge: stopping at the last item
 * clears it, while stopping elsewhere pauses the adapter, and the badge then shows its unread
 * count. clear drops pending scrolls and messages; destroy also unregisters from EventBus and must
 * be called to end event delivery.
 */
package happy.ui.live;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalveren.crystal.R;

import happy.entity.ChatContentReceived;
import happy.entity.GameMsg;
import happy.entity.RedResultInfo;
import happy.entity.RoomChatBean;
import happy.entity.RoomConfig;
import happy.event.ChatEvent;
import happy.event.DataEvent2;
import happy.event.IntValueEvent;
import happy.util.DensityUtil;
import happy.util.EmptyUtil;
import happy.util.Logger;
import happy.util.PixValue;
import happy.view.SpacesItemDecoration;
import happy.view.WrapContentLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomChatController implements LiveController {

    /**
     * Lets the host react to a tap on a chat avatar.
     */
    public interface ChatPositionListener {
        void onChatPosition(int userId); //点击头像时，回调该用户的id;
    }

    private FragmentActivity activity;
    private RoomChatAdapter chatAdapter;
    private String tag = "RoomChatController";
    private RecyclerView chatList;
    private TextView unreadText;
    private ViewGroup chatContentLayout;
    /**
     * The cast assumes chat_content_rl sits in a ConstraintLayout; contentLayoutParams rewrites
     * its height.
     */
    private ConstraintLayout.LayoutParams chatContentParams;
    private ChatPositionListener positionListener;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Main-thread handler used for delayed scrolls; clear removes anything still pending.
     */
    private Handler handler = null;

    RoomChatController(FragmentActivity activity, View parent) {
        this.activity = activity;
        chatList = parent.findViewById(R.id.chatlist);
        unreadText = parent.findViewById(R.id.msg_unread);
        chatContentLayout = parent.findViewById(R.id.chat_content_rl);
        chatContentParams = (ConstraintLayout.LayoutParams) chatContentLayout.getLayoutParams();

        initChatList();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        handler = new Handler(Looper.getMainLooper());
    }

    private void emptyAdapter() {
        if (chatAdapter != null) {
            chatAdapter.clearMessages();
        }
    }

    private static void onGameMsgClick(GameMsg gameMsg, View view) {
        // Only game messages with a non-empty gUrl post an event; the clicked view is not used.
        if (EmptyUtil.isNotEmpty(gameMsg.gUrl)) {
            EventBus.getDefault().post(new DataEvent2(131081, gameMsg));
        }
    }

    private void contentLayoutParams() {
        // For rooms that are not LantaRen, the chat area height is set to 187 dp converted to
        // pixels; LantaRen rooms keep the layout's own height because of the early return.
        if (chatContentLayout == null) {
            return;
        }
        if (RoomConfig.isLantaRen) {
            return;
        }
        if (chatContentParams == null) {
            chatContentParams = (ConstraintLayout.LayoutParams) chatContentLayout.getLayoutParams();
        }
        if (RoomConfig.isLantaRen) {
            chatContentParams.height = DensityUtil.toPx(150f);
        } else {
            chatContentParams.height = DensityUtil.toPx(187f);
        }
        chatContentLayout.setLayoutParams(chatContentParams);
    }

    private void initChatList() {
        layoutManager = new WrapContentLinearLayoutManager(activity);
        chatList.setLayoutManager(layoutManager);
        // Stacking from the end keeps short lists anchored at the bottom, where new messages
        // appear.
        layoutManager.setStackFromEnd(true);
        // Puts a 2 dp gap between chat rows.
        chatList.addItemDecoration(new SpacesItemDecoration(PixValue.dip.valueOf(2f)));

        chatAdapter = new RoomChatAdapter(activity, activity.getLayoutInflater());
        chatList.setAdapter(chatAdapter);
        chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when scrolling stops. With 10 items endCount is 9, so a last
                // visible position of 9 clears the badge and resets the adapter, while 6 pauses
                // it. An empty list gives endCount -1, which matches the -1 NO_POSITION result, so
                // it also resets.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Shares the adapter lock with the unread-badge click handler.
                    synchronized (chatAdapter) {
                        int count = chatAdapter.getItemCount();
                        int endCount = count - 1;
                        Logger.error(tag, "lvChat onScrollStateChanged view.getLastVisiblePosition(): " + layoutManager.findLastVisibleItemPosition());
                        Logger.error(tag, "lvChat onScrollStateChanged endCount : " + endCount);
                        if (layoutManager.findLastVisibleItemPosition() == endCount) {
                            setUnreadVisible(false);
                        } else {
                            chatAdapter.setPaused(true);
                        }
                    }
                }
            }
        });

        chatAdapter.setListener(new RoomChatAdapter.ChatListener() {

            @Override
            public void onUserClick(int userId) {
                if (positionListener != null) {
                    positionListener.onChatPosition(userId);
                }
            }

            @Override
            public void onPausedChanged(boolean pause) {
                // The adapter reports pause changes here; a pause shows the badge only when there
                // are unread messages.
                setUnreadVisible(pause);
            }

            @Override
            public void onRedPacketClick(RedResultInfo redResultInfo) {
                // The red packet is wrapped in an Object array as the event payload.
                EventBus.getDefault().post(new IntValueEvent(307, new Object[]{redResultInfo}));
            }

            @Override
            public void onScrollTo(int position) {
                // Scrolling waits 100 ms on the main handler; clear cancels any scroll still
                // waiting.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chatList.smoothScrollToPosition(position);
                    }
                }, 100);
            }
        });

        unreadText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                synchronized (chatAdapter) {
                    // Tapping the badge hides it, resets the adapter and scrolls to the last item.
                    setUnreadVisible(false);
                    chatList.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }
        });

        // Applies the initial chat area height once the list is set up.
        contentLayoutParams();
    }

    private void setUnreadVisible(boolean visible) {
        // Hiding resets the adapter and uses INVISIBLE so the badge keeps its space; showing needs
        // the adapter paused with unread messages, or else the badge is left as it is.
        if (!visible) {
            chatAdapter.resetState();
            unreadText.setVisibility(View.INVISIBLE);
        } else if (chatAdapter.isPaused() && chatAdapter.getUnreadCount() > 0) {
            unreadText.setVisibility(View.VISIBLE);
            unreadText.setText(activity.getString(R.string.unread_msg, chatAdapter.getUnreadCount()));
        }
    }

    @Override
    public void clear() {
        // Cancels delayed scrolls before emptying the adapter so none targets a removed position.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        emptyAdapter();
    }

    @Override
    public void destroy() {
        // clear runs first; then the guarded unregister stops further ChatEvent delivery.
        clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    void setPositionListener(ChatPositionListener positionListener) {
        this.positionListener = positionListener;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMesage(ChatEvent event) {
        // A null adapter, a null event and empty data are all ignored. Type 2304 adds a prebuilt
        // RoomChatBean and 2305 purges removed entries; any other type must carry a
        // ChatContentReceived as its first element.
        if (chatAdapter == null) {
            return;
        }
        if (event == null) {
            return;
        }
        if (EmptyUtil.isEmptyArray(event.data)) {
            return;
        }
        int type = event.type;
        if (type == 2304) {
            chatAdapter.addMessage((RoomChatBean) event.data[0]);
            return;
        } else if (type == 2305) {
            chatAdapter.purgeRemoved();
            return;
        }

        ChatContentReceived contentReceived = (ChatContentReceived) event.data[0];
        switch (contentReceived.getActionType()) {
            case ChatContentReceived.ACTION_TYPE_BROADCAST_STRING:
                // Gift broadcasts are passed with content type 2 in place of their own.
                chatAdapter.addBroadcastFormatted(contentReceived.getFontColor(), contentReceived.getContent(),
                        contentReceived.isGift() ? 2 : contentReceived.getContentType());
                break;
            case ChatContentReceived.ACTION_TYPE_BROADCAST_INT:
                chatAdapter.addBroadcastResource(contentReceived.getFontColor(), contentReceived.getStringId(),
                        contentReceived.isGift());
                break;
            case ChatContentReceived.ACTION_TYPE_MULTI_USER:
                chatAdapter.addMultiUserMessage(contentReceived.getFontColor(), contentReceived.getContent(),
                        contentReceived.getUserInfos(), contentReceived.getContentType());
                break;
            case ChatContentReceived.ACTION_TYPE_URL:
                chatAdapter.addLinkMessage(contentReceived.getFontColor(), contentReceived.getContent(),
                        contentReceived.getUrl());
                break;
            case ChatContentReceived.ACTION_TYPE_ATTENTION:
                chatAdapter.addUserMessage(contentReceived.getFontColor(), contentReceived.getContent(), contentReceived.getUserInfo(), 0);
                break;
            case ChatContentReceived.ACTION_TYPE_GAME_ENTRANCE:
                // The first content element must be a GameMsg; the content is then replaced by
                // that message plus a listener that posts its event through onGameMsgClick.
                GameMsg gameMsg = (GameMsg) contentReceived.getContent()[0];
                contentReceived.setContent(gameMsg, (View.OnClickListener) v -> onGameMsgClick(gameMsg, v));
                chatAdapter.addGameEntrance(contentReceived.getContent());
                break;
            default:
                // Every other action type, including unknown ones, is added as a user message with
                // its event type.
                chatAdapter.addUserMessageWithEvent(contentReceived.getFontColor(), contentReceived.getContent(),
                        contentReceived.getUserInfo(), contentReceived.getContentType(), contentReceived.getEventType());
        }
    }

    @Override
    public void resetUI() {
        // Reapplies the height rule from contentLayoutParams against the current RoomConfig.
        contentLayoutParams();
    }
}
