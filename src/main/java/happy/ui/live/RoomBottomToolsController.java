package happy.ui.live;

import android.text.Spannable;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zalveren.crystal.R;

import happy.entity.RoomConfig;
import happy.entity.UserInfo;
import happy.event.BaseIntEvent;
import happy.event.DataEvent2;
import happy.socket.ChatMessage;
import happy.socket.RoomMessageHandler;
import happy.ui.base.BaseFragment;
import happy.util.AppConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The room's bottom tool bar: chat input, gift, PK and more buttons. The more button goes to the
 * tools listener (the layer fragment opens its more-menu from onResume); subclasses change it in
 * initFlags.
 */
public class RoomBottomToolsController implements LiveController, View.OnClickListener {
    /**
     * Whether private messages are waiting; the more-menu shows its red dot from it.
     */
    public static boolean hasUnreadPrivate;

    protected FragmentActivity activity;
    protected View rootView;
    protected View moreBtn;
    protected LiveActionListener toolsListener;
    private RoomActionListener actionListener;
    private PkEntranceController pkController;
    private BaseFragment fragment;

    public RoomBottomToolsController(FragmentActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        moreBtn = rootView.findViewById(R.id.room_moreBtn);
        setClick(rootView.findViewById(R.id.room_talkBtn));
        setClick(rootView.findViewById(R.id.room_giftBtn));
        View pkButton = rootView.findViewById(R.id.room_pk);
        if (pkButton != null) {
            pkController = new PkEntranceController(rootView);
            pkButton.setOnClickListener(this);
        }
        initFlags();
        EventBus.getDefault().register(this);
    }

    /**
     * 131073 asks for the chat input: from a user's card (his nickname and id: the line is
     * addressed to him) or from a page (no data).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatInput(DataEvent2 event) {
        if (event.type == 131073) {
            boolean hasTarget = event.data != null && event.data.length > 1;
            showChatInput(hasTarget ? (String) event.data[0] : null, hasTarget ? (Integer) event.data[1] : 0);
        }
    }

    private void setClick(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Wires the more button; by default it reaches the tools listener's onResume.
     */
    protected void initFlags() {
        if (moreBtn != null) {
            moreBtn.setOnClickListener(v -> {
                if (toolsListener != null) {
                    toolsListener.onResume();
                }
            });
        }
    }

    /**
     * The fragment that hosts the PK entrance dialog.
     */
    public RoomBottomToolsController attachFragment(BaseFragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public void setActionListener(RoomActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setToolsListener(LiveActionListener toolsListener) {
        this.toolsListener = toolsListener;
    }

    PkEntranceController getPkController() {
        return pkController;
    }

    /**
     * Asks the server again whether the first-recharge offer is open (AppConfigManager.isShowFirst).
     */
    public static void requestFirstRechargeStatus() {
        AppConfigManager.getInstances().loadFisrtRecharge();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.room_talkBtn) {
            showChatInput(null, 0);
        } else if (id == R.id.room_giftBtn) {
            if (actionListener != null) {
                actionListener.onGiftClick(RoomConfig.NikeName, RoomConfig.peerid, RoomConfig.peerLevel);
            }
        } else if (id == R.id.room_pk) {
            if (pkController != null && fragment != null) {
                pkController.startOrEndPk(fragment);
            }
        }
    }

    private void showChatInput(String toName, int toId) {
        new LiveSendContentDialog(activity, toName == null ? null : "@" + toName, toId, new LiveSendContentDialog.ContentSendCallback() {
            @Override
            public boolean onSendText(String content, int colorId, boolean privateIsSmallHorn, String hint, int officialHint) {
                EventBus.getDefault().post(new BaseIntEvent(100, 4665, buildChatMessage(colorId, toName, toId), content, false));
                return true;
            }

            @Override
            public boolean onSendSpannable(Spannable content, int colorId, boolean privateIsSmallHorn) {
                EventBus.getDefault().post(new BaseIntEvent(100, 34669351, content.toString()));
                return true;
            }
        }).show();
    }

    /**
     * A public room message from the viewer, in the given text colour: addressed to the named user,
     * or else to the room's anchor (the room shows a viewer's line as addressed to someone).
     */
    private static ChatMessage buildChatMessage(int colorId, String toName, int toId) {
        UserInfo self = RoomMessageHandler.getInstance().getSelfInfo();
        ChatMessage message = new ChatMessage();
        message.fromUserName = self.GetName() == null ? "" : self.GetName();
        message.colorFromUser = self.getIntID();
        message.messageType = colorId;
        message.colorToUser = toId > 0 ? toId : RoomConfig.peerid;
        if (toName != null) message.toUserName = toName;
        return message;
    }

    @Override
    public void resetUI() {
        VideoControllerHelper.attachController(this);
    }

    @Override
    public void clear() {
        if (pkController != null) {
            pkController.clear();
        }
    }

    @Override
    public void destroy() {
        clear();
        EventBus.getDefault().unregister(this);
    }

    public interface RoomActionListener {
        void onGiftClick(String peerName, int peerId, int peerLevel);

        void onFamilyClick();
    }
}
