/*
 * Base fragment for the room's overlay layer. It inflates fragment_room_layer and lets subclasses
 * fill the top and bottom view stubs and supply the two toolbar controllers. It then builds the
 * gift, chat, anchor/family, request and private-talk controllers on the root container and wires
 * their callbacks to one another. Anchor changes from the toolbar, the family controller or events
 * all go through switchAnchor, which selects the anchor and asks the request controller to change
 * or enter the room. EventBus registration spans onCreateView to onDestroyView. Integer-typed
 * IntValueEvent and DataEvent2 messages drive the red-packet, low-balance and tip dialogs, room
 * changes, anchor-leave handling, data clearing and game views, with static RoomConfig flags
 * choosing what appears.
 */
package happy.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qw.curtain.lib.Curtain;
import com.qw.curtain.lib.DecorInfo;
import com.qw.curtain.lib.IGuide;
import com.qw.curtain.lib.OnViewInTopClickListener;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.dialog.GameListDf;
import happy.dialog.NoMoneyDF;
import happy.dialog.RedPackSendDF;
import happy.dialog.TipDialog;
import happy.entity.ChatContentBean;
import happy.entity.GameMsg;
import happy.entity.GameRoomInfo;
import happy.entity.LiveInfoBean;
import happy.entity.RedInfo;
import happy.entity.RedResultInfo;
import happy.entity.RoomConfig;
import happy.entity.UserInfo;
import happy.event.BaseIntEvent;
import happy.event.ChatEvent;
import happy.event.DataEvent2;
import happy.event.IntValueEvent;
import happy.socket.RoomMessageHandler;
import happy.ui.GameWebFragment;
import happy.ui.WebViewBannerActivity;
import happy.ui.base.BaseDialogFragment;
import happy.ui.base.BaseFragment;
import happy.ui.live.controller.BaseRoomToolsController;
import happy.ui.live.controller.LiveControllerManager;
import happy.ui.svg.SvgPlayerFragment;
import happy.ui.voice.df.WebViewDF;
import happy.ui.voice.VoiceViewModel;
import happy.util.EmptyUtil;
import happy.util.Logger;
import happy.util.ResultCallback;
import happy.util.ScreenUtil2;
import happy.util.ToastUtil;
import happy.view.FavorLayout;
import happy.view.MoreMenuPopup;
import happy.view.redPackRain.RedPacketRainDialog;
import happy.view.redPackRain.RedPacketResultDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.qw.curtain.lib.shape.RoundShape;

/**
 * 直播间底层容器
 * <p>
 * root_container作为根节点（此节点设置statusBar的padding）
 */
public abstract class BaseRoomLayerFragment extends BaseFragment implements OnViewInTopClickListener<IGuide> {
    /**
     * The activity's liveshow_main view, looked up in onCreateView; getStepGuide reads its
     * translationY to offset guide highlights.
     */
    protected View mainLayout;

    /**
     * Holds the private-talk controller; it is cleared, destroyed and reset together with the
     * other controllers.
     */
    protected LiveControllerManager roomControllers;
    protected RoomGiftController roomGiftAnimationControl;
    protected RoomChatController roomChatController;//非私聊消息集合
    protected RoomAnchorFamilyController roomAnchorFamilyController;
    protected RoomRequestController roomRequestController;//数据请求集合
    protected BaseRoomToolsController roomTopToolsController;//顶部工具栏
    protected RoomBottomToolsController roomBottomToolsController;//底部工具栏
    @BindView(R.id.root_container)
    ConstraintLayout rootContainer;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView after super.
     */
    Unbinder unbinder;

    private Group voiceNoUi;//语音房不需要显示的View集合
    private FavorLayout favorlayout;
    private Button shopBt;
    private View bottomRoot;//游戏房时底部边距=屏幕宽度*系数
    private View gameRoot;
    private View gameIcon; //游戏房游戏入口
    /**
     * URL of the game shown in game_container, null until the first one loads; a game is only
     * reloaded when a different URL arrives.
     */
    private String curGameUrl; //当前游戏地址
    /**
     * Looked up in onCreateView just before initViewStub, so subclasses can inflate the stubs they
     * need there.
     */
    protected ViewStub voiceTop,
            videoTop,
            voiceBottom,
            videoBottom;
    /**
     * Created by addSVGFragment; the gift controller plays animations through it, and it is
     * cleared and destroyed like the LiveController instances.
     */
    private SvgPlayerFragment svgFragment;

    /**
     * Set by event 1306; while true, event 1138 neither closes dialogs nor reports onLeave.
     */
    private boolean isExceptionLeave;

    /**
     * Created in initView and shown on event 1633.
     */
    public NoMoneyDF moneyLowDialog = null;

    /**
     * Must run before the gift controller is built, because initView passes svgFragment to it;
     * commitAllowingStateLoss lets the add go through even after state has been saved.
     */
    private void addSVGFragment() {
        svgFragment = new SvgPlayerFragment();
        if (svgFragment.isAdded()) return;
        getChildFragmentManager().beginTransaction().add(R.id.svg_container, svgFragment, "svgFragment").commitAllowingStateLoss();
    }


    /**
     * Gift clicks open the gift dialog for RoomConfig.NikeName with uid -1 and
     * RoomConfig.peerLevel, and family clicks refresh the anchor/family controller. Stop, pause
     * and error are forwarded to beautyClickListener only when one is set.
     */
    private void setBottomControllerListener() {
        roomBottomToolsController.setActionListener(
                new RoomBottomToolsController.RoomActionListener() {
                    @Override
                    public void onGiftClick(String peerName, int peerId, int peerLevel) {
                        roomGiftAnimationControl.showGiftDialog(RoomConfig.NikeName, -1, RoomConfig.peerLevel, 0);
                    }

                    @Override
                    public void onFamilyClick() {
                        roomAnchorFamilyController.refresh();
                    }
                }
        );
        roomBottomToolsController.setToolsListener(
                new LiveActionListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onStop() {
                        if (beautyClickListener != null)
                            beautyClickListener.onStop();
                    }

                    @Override
                    public void onPause() {
                        if (beautyClickListener != null)
                            beautyClickListener.onPause();

                    }

                    @Override
                    public void onResume() {
                        // Builds the more-menu popup for the current live state and shows it at
                        // the bottom of this fragment's view; requireView throws if the view is
                        // gone.
                        MoreMenuPopup menuPopup = new MoreMenuPopup(requireContext(), RoomConfig.isLive, 1);
                        menuPopup.setListener(beautyClickListener);
                        menuPopup.showAtLocation(requireView(), Gravity.BOTTOM, 0, 0);
                    }

                    @Override
                    public void onError() {
                        if (beautyClickListener != null)
                            beautyClickListener.onError();
                    }

                    @Override
                    public void onStatusChanged(int status) {
                        // The status value is passed to showPersonInfo as the user whose info is
                        // shown.
                        if (roomTopToolsController != null)
                            roomTopToolsController.showPersonInfo(status);
                    }
                });
    }

    /**
     * Needs roomTopToolsController to exist already. Choosing a user opens the gift dialog for
     * that user, and choosing a live entry goes to the LiveInfoBean overload of switchAnchor.
     */
    private void setTopControllerListener() {
        roomTopToolsController.setCallback(
                new BaseRoomToolsController.UserSelectListener() {
                    @Override
                    public void onUserSelected(String name, int uid, int level) {
                        roomGiftAnimationControl.showGiftDialog(name, uid, RoomConfig.peerLevel, 0);
                    }
                });
        roomTopToolsController.setListener(new EmptyLiveListener() {
            @Override
            public void onLiveInfo(LiveInfoBean liveInfo) {
                switchAnchor(liveInfo);
            }
        });
    }


    /**
     * 清空所有业务
     */
    public void clearAllControllerData() {
        // Closes any open PK dialog before the controllers drop their data.
        dismissEntranceFragment();
        clearControllerData(roomTopToolsController);
        clearControllerData(roomAnchorFamilyController);
        clearControllerData(roomChatController);
        clearControllerData(roomBottomToolsController);
        clearControllerData(roomGiftAnimationControl);
        clearControllerData(svgFragment);
        clearControllerData(roomControllers);
    }

    /**
     * Accepts null so clearing and destroying still work if initView returned early and left
     * controllers unset.
     */
    private void clearControllerData(LiveController controller) {
        if (controller != null)
            controller.clear();
    }

    /**
     * Called from onDestroyView; it follows the same order as clearAllControllerData but calls
     * destroy instead of clear.
     */
    public void destroyAllController() {
        dismissEntranceFragment();
        destroyController(roomTopToolsController);
        destroyController(roomAnchorFamilyController);
        destroyController(roomChatController);
        destroyController(roomBottomToolsController);
        destroyController(roomGiftAnimationControl);
        destroyController(svgFragment);
        destroyController(roomControllers);
    }

    private void destroyController(LiveController controller) {
        if (controller != null)
            controller.destroy();
    }

    /**
     * Recomputes the anchor count visibility, then resets the chat, gift and private-talk UI; the
     * toolbar and family controllers are not reset here.
     */
    public void resetUI() {
        hideVoiceUI();
        resetControllerUI(roomChatController);
        resetControllerUI(roomGiftAnimationControl);
        resetControllerUI(roomControllers);
    }

    public void resetControllerUI(LiveController controller) {
        if (controller != null)
            controller.resetUI();
    }

    /**
     * Each PK helper does nothing unless the bottom toolbar exists and has a PK controller.
     */
    public void dismissEntranceFragment() {
        if (roomBottomToolsController != null && roomBottomToolsController.getPkController() != null)
            roomBottomToolsController.getPkController().closePkDialog();
    }

    public void setPkButtonState(boolean enable) {
        if (roomBottomToolsController != null && roomBottomToolsController.getPkController() != null)
            roomBottomToolsController.getPkController().updatePkButton(enable);
    }

    public void setPkToUserId(int userID, int gameId) {
        if (roomBottomToolsController != null && roomBottomToolsController.getPkController() != null)
            roomBottomToolsController.getPkController().setPkIds(userID, gameId);
    }

    public void followUser(int uid) {
        if (roomRequestController != null)
            roomRequestController.followUser(uid);
    }


    /**
     * The type goes unchanged to requestChangeRoom: the family controller passes its own, event
     * 303 passes event.value (defaulting to 11) and event 311 passes 1.
     */
    public void switchAnchor(int userID, int type) {
        if (roomAnchorFamilyController != null)
            roomAnchorFamilyController.selectAnchor(userID);
        if (roomRequestController != null)
            roomRequestController.requestChangeRoom(userID, type);
    }

    /**
     * Enters with the full room info instead; liveInfo must not be null.
     */
    public void switchAnchor(LiveInfoBean liveInfo) {
        if (roomAnchorFamilyController != null)
            roomAnchorFamilyController.selectAnchor(liveInfo.userID);
        // Enters using the whole LiveInfoBean, whereas the id overload asks the server to change
        // room by id and type.
        if (roomRequestController != null)
            roomRequestController.enterRoom(liveInfo);
    }

    /**
     * 隐藏直播状态下面不需要显示的ui
     */
    public void hideVoiceUI() {
        // The count is hidden when live or in a voice room.
        if (roomAnchorFamilyController != null)
            roomAnchorFamilyController.setCountHidden(RoomConfig.isLive || RoomConfig.isLantaRen);
    }

    /**
     * Passes hide straight to setKeepVisible on the anchor/family controller.
     */
    public void hideGiftBoxAndActivity(boolean hide) {
        if (roomAnchorFamilyController != null) {
            roomAnchorFamilyController.setKeepVisible(hide);
        }
    }

    /**
     * Returns early when the activity is missing or finishing, which leaves every controller null;
     * this is why the public helpers all null-check.
     */
    protected void initView() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Adds the status bar height to the padding the layout already gives, so the content sits
        // below the status bar.
        rootContainer.setPaddingRelative(
                rootContainer.getPaddingStart(),
                rootContainer.getPaddingTop() + ScreenUtil2.getStatusBarHeight(mContext),
                rootContainer.getPaddingEnd(),
                rootContainer.getPaddingBottom());
        // When RoomConfig.isLantaRen is set, tapping the background sends no likes.
        if (!RoomConfig.isLantaRen) {
            mParentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doLike();
                }
            });
        }

        // These views must be found before doGameRoom, which reads gameIcon and bottomRoot.
        gameRoot = mParentView.findViewById(R.id.game_container);
        bottomRoot = mParentView.findViewById(R.id.room_bottom);
        gameIcon = mParentView.findViewById(R.id.room_game);
        doGameRoom();
        addSVGFragment();
        roomGiftAnimationControl = new RoomGiftController(getActivity(), rootContainer, getChildFragmentManager());
        roomGiftAnimationControl.setSvgView(svgFragment);
        roomChatController = new RoomChatController(getActivity(), rootContainer);
        roomChatController.setPositionListener(new RoomChatController.ChatPositionListener() {
            @Override
            public void onChatPosition(int userId) {
                if (roomTopToolsController != null)
                    roomTopToolsController.showPersonInfo(userId);
            }
        });
        // Subclass factories build the toolbars; the listener setup right after them requires both
        // to be non-null.
        roomTopToolsController = initRoomTopController(rootContainer);
        roomBottomToolsController = initRoomBottomController(rootContainer);
        setTopControllerListener();
        setBottomControllerListener();
        moneyLowDialog = new NoMoneyDF();
        roomAnchorFamilyController = new RoomAnchorFamilyController(mContext, rootContainer);
        // When the family controller reports a new user, it triggers a room change with the type
        // it supplies.
        roomAnchorFamilyController.setListener(new EmptyLiveListener() {
            @Override
            public void onUserUpdate(int newUserId, int type) {
                switchAnchor(newUserId, type);
            }
        });
        roomRequestController = new RoomRequestController(mContext);
        // Refresh requests are passed on to layerListener if one is set.
        roomRequestController.setListener(new EmptyLiveListener() {
            @Override
            public void onRefresh() {
                if (layerListener != null) layerListener.onRefresh();
            }
        });
        roomControllers = new LiveControllerManager();
        roomControllers.addPrivateTalkController(getActivity(), rootContainer);
        // Runs last because it needs roomAnchorFamilyController.
        hideVoiceUI();
    }

    public Curtain getStepGuide(View view, int highlightShape, int shapeRadius) {
        // Uses a default decor padding of 48.
        return getStepGuide(view, highlightShape, shapeRadius, 48);
    }

    /**
     * Builds a Curtain guide around the view. The offset cancels mainLayout's vertical translation
     * so the highlight lines up with a shifted main layout, back press cancels the guide, and the
     * guide_skip button on the guide_top view calls back into this fragment.
     */
    public Curtain getStepGuide(View view, int highlightShape, int shapeRadius, int padding) {
        return new Curtain(this).with(view)
                .withOffset(view, (int) -mainLayout.getTranslationY(), 536870912)
                .setCancelBackPressed(true).setNoCurtainAnimation(false)
                .withShape(view, new RoundShape(shapeRadius))
                .setTopView(R.layout.guide_top)
                .withDecor(view, new DecorInfo(padding, highlightShape)).addOnTopViewClickListener(R.id.guide_skip, this);
    }

    /**
     * Only acts in game rooms. With game info, it hides the game entry icon and loads the game if
     * its link differs from curGameUrl; without info, it shows the icon.
     */
    public void doGameRoom() {
        if (RoomConfig.isGameRoom()) {
            gameIcon.setVisibility(View.GONE);
            GameRoomInfo info = RoomConfig.getGameInfo();
            if (info != null) {
                if (curGameUrl == null || !curGameUrl.equals(info.link)) {
                    showGameRoomView(info.link, info.rate);
                }
            } else {
                gameIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Worked example: with rate 0.75 and a screen width of 1080, the height is 810, so the bottom
     * toolbar gets an 810 px bottom margin and the game fragment is 810 high. With rate 0 the
     * height would be 0, so it falls back to the full width, 1080. Replacing the fragment swaps
     * out any previous game.
     */
    private void showGameRoomView(String url, double rate) {
        if (curGameUrl == null || !curGameUrl.equals(url)) {
            curGameUrl = url;
            int height = (int) (rate * ScreenUtil2.getScreenWidth(AppStatus.instance));
            if (height == 0) height = ScreenUtil2.getScreenWidth(AppStatus.instance);
            ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) bottomRoot.getLayoutParams());
            params.bottomMargin = height;
            bottomRoot.setLayoutParams(params);
            GameWebFragment gameFragment = GameWebFragment.newInstance(url, height);
            getChildFragmentManager().beginTransaction().replace(R.id.game_container, gameFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Order matters. The stubs are found and inflated by the subclass, then ButterKnife binds
     * rootContainer, and only then does initView build controllers on it. EventBus registration
     * comes last and is guarded so a recreated view does not register twice.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_room_layer, container, false);
        videoTop = mParentView.findViewById(R.id.room_top_video);
        videoBottom = mParentView.findViewById(R.id.room_bottom_video);
        voiceTop = mParentView.findViewById(R.id.room_top_voice);
        voiceBottom = mParentView.findViewById(R.id.room_bottom_voice);
        initViewStub();
        unbinder = ButterKnife.bind(this, mParentView);
        favorlayout = mParentView.findViewById(R.id.periscope);
        mainLayout = requireActivity().findViewById(R.id.liveshow_main);
        initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mParentView;
    }

    protected abstract void initViewStub();

    /**
     * Unregisters before destroying controllers so no event reaches a controller being torn down;
     * ButterKnife unbinding happens last.
     */
    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        destroyAllController();
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setLayerListener(LayerListener layerListener) {
        this.layerListener = layerListener;
    }

    /**
     * May stay null; every use checks it first.
     */
    private LayerListener layerListener;

    /**
     * onRefresh is raised by the request controller's refresh, and onLeave when the watched anchor
     * leaves (event 1138).
     */
    interface LayerListener {
        void onRefresh();

        void onLeave();
    }

    /**
     * Each tap adds a heart and posts a like event for RoomConfig.peerid. Only the first tap while
     * the static RoomConfig.isSendLove flag is false also posts a chat line made of the user's
     * name plus the love string, then sets the flag.
     */
    private void doLike() {
        favorlayout.addHeart();
        EventBus.getDefault().post(new BaseIntEvent(100, 34669353, RoomConfig.peerid));
        if (!RoomConfig.isSendLove) {
            RoomConfig.isSendLove = true;
            UserInfo selfInfo = RoomMessageHandler.getInstance().getSelfInfo();
            ChatContentBean chatContentBean = new ChatContentBean(selfInfo.m_sName
                    + getString(R.string.love), RoomMessageHandler.getInstance().getSelfInfo());
            EventBus.getDefault().post(new ChatEvent(2304, chatContentBean));
        }

    }

    /**
     * Called from initView; the result must not be null because listeners are attached to it right
     * away.
     */
    protected abstract BaseRoomToolsController initRoomTopController(View root);

    protected abstract RoomBottomToolsController initRoomBottomController(View root);

    /**
     * @see IntValueEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntValueEvent event) {
        if (event == null) {
            return;
        }
        // Logs the type of every event, including ones the switch ignores.
        Logger.error(TAG, "" + event.type);
        switch (event.type) {
            case 306: // 发红包界面
                Logger.info(TAG, "ACTION_SHOW_LAUNCH_PACKET");
                if (getFragmentManager() != null) {
                    RedPackSendDF redPacketDialog = new RedPackSendDF();
                    redPacketDialog.showDialog(getFragmentManager());
                }
                break;
            case 307: // 领取红包结果界面
                Logger.info(TAG, "ACTION_SHOW_RED_RESULT");
                // The event payload carries the result in data[0]; a null result shows nothing.
                final RedResultInfo redResultInfo = (RedResultInfo) event.data[0];
                if (redResultInfo == null) {
                    return;
                }
                RedPacketResultDialog.newInstance(redResultInfo).showDialog(getFragmentManager());
                break;
            case 34669203: //开启红包雨弹框
                Logger.info(TAG, "AV_REDBAG_DOWN_INFO");
                RedInfo redInfo = (RedInfo) event.data[0];
                if (EmptyUtil.isEmpty(redInfo)) {
                    return;
                }
                RedPacketRainDialog.newInstance(redInfo).showDialog(getFragmentManager());
                break;
            case 34669205: //收到抢完红包消息之后添加消息到人聊列表
                Logger.info(TAG, "AV_GRAB_REDBAG_LOG");
                RedResultInfo redResult = (RedResultInfo) event.data[0];
                // Adds a type 5 chat item that carries the grab result, posted with the same chat
                // code 2304 used for the like message.
                ChatContentBean contentBean = new ChatContentBean("发送红包");
                contentBean.setType(5);
                contentBean.setOtherInfo(redResult);
                EventBus.getDefault().post(new ChatEvent(2304, contentBean));
                break;
            // Types not matched by any case are ignored; the place of default among the cases has
            // no effect.
            default: {
                break;
            }
            case 1633:
                //余额不足弹框
                Logger.info(TAG, "ROOM_NO_CASH");
                if (moneyLowDialog != null) {
                    // Shown through the parent fragment manager, unlike the red-packet dialogs,
                    // which use getFragmentManager.
                    moneyLowDialog.showDialog(getParentFragmentManager());
                }
                break;
            case 303:
                Logger.info(TAG, "ACTION_CHANGE_ROOM");
                // getModel returns null when RoomConfig.isLantaRen is set, so this check only
                // applies otherwise; with clientRole true the change is refused with a toast.
                if (getModel() != null && getModel().clientRole) {
                    ToastUtil.showToast(getString(R.string.multiple_cant_change_room));
                    return;
                }
                // subType holds the target user id and value the change type; a value of 0 is
                // replaced by 11 before switching.
                if (event.value == 0) {
                    event.value = 11;
                }
                RoomConfig.isChangeRoom = true;
                switchAnchor(event.subType, event.value);
                break;
            case 311:
                Logger.info(TAG, "ACTION_ANCHOR_OPEN");
                // Re-requests the current peer's room with type 1.
                switchAnchor(RoomConfig.peerid, 1);
                break;
            case 1136:
                Logger.info(TAG, "WM_INIT_OUTPUT_CTRL");
                AppStatus.outputCtrlInit = true;
                break;
            case 1138://主播
                Logger.info(TAG, "WM_COMPERE_LEAVE");
                // Acts only if no exception leave was flagged, the leaving id equals the current
                // peer and this client is not the one broadcasting.
                if (!isExceptionLeave && ((long) event.value == RoomConfig.peerid && !RoomConfig.isLive)) {
                    // Room dialogs stay open when RoomConfig.isOffLineGoRoom is set.
                    if (!RoomConfig.isOffLineGoRoom) closeAllDf();
                    if (layerListener != null)
                        layerListener.onLeave();
                }
                break;
            case 1334:
                Logger.info(TAG, "WM_ROOM_DATA_CLEAR");
                clearAllControllerData();
                break;
            case 1332:
                Logger.info(TAG, "WM_SHOW_COCOS");
                break;
            case 1331:
                Logger.info(TAG, "WM_SYSTEM_DIALOG");
                TipDialog tipDialog;
                String tip = "";
                // data[0] equal to 1 gives a dialog whose extra button is labelled with the cancel
                // string; otherwise that label stays empty. data[1] and data[2] fill the dialog's
                // text slots, and data[3] is an optional URL.
                if ((int) event.data[0] == 1) {
                    tip = getString(R.string.cancel);
                    tipDialog = new TipDialog(mContext, true);
                } else {
                    tipDialog = new TipDialog(mContext, false);
                }
                tipDialog.setIconResId(R.drawable.tips_top_icon);
                tipDialog.setData(getString(R.string.tips), (String) event.data[1], tip, (String) event.data[2]);
                tipDialog.setListener(new ResultCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                        // With no URL in data[3], the failure callback does nothing; otherwise it
                        // opens the URL in WebViewBannerActivity.
                        if (TextUtils.isEmpty((String) event.data[3])) {
                            return;
                        }
                        Intent intent = new Intent(mContext, WebViewBannerActivity.class);
                        intent.putExtra("weburl", (String) event.data[3]);
                        startActivity(intent);
                    }
                });
                tipDialog.show();
                break;
            case 1306:
                Logger.info(TAG, "EXCEPTION_LEAVE");
                isExceptionLeave = true;
                break;
        }
    }


    /**
     * 关闭部分房间内的弹窗
     */
    private void closeAllDf() {
        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BaseDialogFragment) {
                if (ignoreCloseDF(fragment)) continue;
                BaseDialogFragment baseDialogFragment = (BaseDialogFragment) fragment;
                if (baseDialogFragment.isShowing()) {
                    baseDialogFragment.dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Keeps the game list open always, and keeps a WebViewDF open only while it is pending
     * refresh.
     */
    private boolean ignoreCloseDF(Fragment fragment) {
        if (fragment instanceof GameListDf) {// 游戏列表
            return true;
        } else if (fragment instanceof WebViewDF) {// webView
            if (((WebViewDF) fragment).isPendingRefresh()) {
                return true;
            }
        }
        return false;
    }

    private VoiceViewModel model;

    /**
     * Lazily fetches the activity-scoped VoiceViewModel, so it is shared with other fragments of
     * the same activity; it returns null whenever RoomConfig.isLantaRen is set.
     */
    private VoiceViewModel getModel() {
        if (RoomConfig.isLantaRen) return null;
        if (model != null) return model;
        model = new ViewModelProvider(requireActivity()).get(VoiceViewModel.class);
        return model;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Optional; the tool callbacks null-check it before forwarding, and it is given to the
     * more-menu popup as its listener.
     */
    protected LiveActionListener beautyClickListener;

    public void setBeautyClickListener(LiveActionListener beautyClickListener) {
        this.beautyClickListener = beautyClickListener;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMesage(DataEvent2 msg) {
        switch (msg.type) {
            case 131081:
                GameMsg gameMsg = (GameMsg) msg.data[0];
                if (gameMsg == null) return;
                if (RoomConfig.isGameRoom()) {
                    showGameRoomView(gameMsg.gUrl, gameMsg.size);
                } else {
                    WebViewDF df = WebViewDF.newInstanceWithGameHeight(gameMsg.gUrl, gameMsg.getShowHeight(), 3);
                    df.showDialog(getActivity().getSupportFragmentManager());
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Empty in this class, as are showVideoGuide and showCocosAnimation; subclasses may override
     * them.
     */
    public void showVoiceGuide(int is_Followed) {
    }

    public void showVideoGuide(int is_Followed) {
    }

    public abstract void hideGuide();

    public void showCocosAnimation(int type, String cocos2dxPrefsFileName, String cocos2dxHelperCpuABI, String cocos2dxHelperLibPath, String cocos2dxHelperApkPath) {
    }
}
