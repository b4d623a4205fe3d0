/*
 * Shows the current room's family anchors as a list next to a count view. The list is built from
 * the anchor ID list and user map in RoomMessageHandler's room info. Tapping the count view
 * rebuilds the list and slides the count view 80dp left or back. Tapping an anchor asks
 * LiveInfoListener to switch to that anchor, unless the user is live or offline. EventBus
 * PairEvent types 1151 and 1286 update the anchor count, and 1286 also rebuilds the list. The
 * constructor registers with the EventBus and destroy unregisters, so events keep arriving until
 * destroy runs.
 */
package happy.ui.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.SlideInRightAnimation;
import com.zalveren.crystal.R;

import happy.entity.RoomConfig;
import happy.entity.RoomInfo;
import happy.entity.RoomUserSimpleInfo;
import happy.event.PairEvent;
import happy.socket.RoomMessageHandler;
import happy.util.EmptyUtil;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.util.ViewUtils;
import happy.view.FamilyAnchorAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomAnchorFamilyController implements LiveController {
    /**
     * layout
     */
    private View familyCountView;
    private RecyclerView anchorList;
    private TextView familyNameView;
    private ImageView levelArrowView;
    private RoomActivityView activityView;

    /**
     * UI
     */
    private boolean listOpen;
    /**
     * When true, updateVisibility takes its setViewGone(familyCountView, false) branch even
     * outside live mode; set through setKeepVisible.
     */
    private boolean keepVisible;
    /**
     * True while the count view is shifted 80dp left; clear reads it to undo the shift once and
     * then resets it.
     */
    private boolean panelOpen;

    /**
     * data
     */
    private List<RoomUserSimpleInfo> anchors = new ArrayList<>();
    /**
     * Last known anchor count, taken either from the rebuilt list size or from a PairEvent
     * subType, so it can be non-zero while the list is still empty.
     */
    private int anchorCount;

    /**
     * helper
     */
    private Context context;
    private FamilyAnchorAdapter anchorAdapter;
    private LiveInfoListener listener;

    private String tag = "RoomAnchorFamilyController";
    private View rootView;

    /**
     * With a null rootView only the context and view are stored: no views, adapter or EventBus
     * registration are set up, and clear then returns early because anchorAdapter stays null.
     */
    RoomAnchorFamilyController(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        if (rootView == null) {
            return;
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Views are found before initAdapter binds to anchorList, and the adapter exists before
        // setListeners attaches the item click handler.
        findViews();
        initAdapter();
        setListeners();
    }

    /**
     * Returns the position of the anchor whose uid equals RoomConfig.peerid, or 0 when the list is
     * empty or has no match; for uids 7, 9, 12 and peerid 9 it returns 1.
     */
    private int indexOfPeer() {
        if (EmptyUtil.isEmptyCollection(anchors)) return 0;
        for (int i = 0; i < anchors.size(); i++) {
            if (anchors.get(i).uid == RoomConfig.peerid) {
                return i;
            }
        }
        return 0;
    }


    /**
     * 刷新家族主播列表
     *
     * @param show 是否展开
     */
    private void refreshAnchors(boolean show) {
        // The list is rebuilt from scratch, so repeated calls never duplicate entries.
        if (EmptyUtil.isNotEmptyCollection(anchors)) {
            anchors.clear();
        }
        RoomInfo roomInfo = RoomMessageHandler.getInstance().roomInfo;
        // The loop holds the ID list's monitor, so code changing that list under the same lock
        // cannot alter it mid-iteration; IDs with no entry in anchorUserInfos are skipped.
        synchronized (roomInfo.anchorIDList) {
            for (Integer id : roomInfo.anchorIDList) {
                RoomUserSimpleInfo anchor = roomInfo.anchorUserInfos.get(id);
                if (anchor != null) {
                    anchors.add(anchor);
                }
            }
        }
        anchorAdapter.setNewData(anchors);
        anchorCount = anchors.size();
        updateVisibility(true, anchorCount);
        Logger.info(tag,"房间名称：" + roomInfo.m_sRoomName);
        Logger.info(tag,"房间等级：" +roomInfo.familyLevel);
        // The name is set only when the room name is non-empty, and the level icon only when the
        // family level is also non-empty; otherwise the earlier name and icon remain.
        if (!TextUtils.isEmpty(roomInfo.m_sRoomName)) {
            familyNameView.setText(roomInfo.m_sRoomName);
            if (!TextUtils.isEmpty(roomInfo.familyLevel)) {
                // The level string must hold a plain integer for parseInt to succeed.
                int level = Integer.parseInt(roomInfo.familyLevel);
                setLevelIcon(level);
            }
        }
        // Scrolls to the anchor currently being watched, or to the first row when that anchor is
        // absent.
        anchorList.smoothScrollToPosition(indexOfPeer());
        listOpen = show;
    }

    private void setListeners() {
        anchorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A switch is refused while the user is broadcasting or has no network, and each
                // case shows its own toast.
                if (RoomConfig.isLive) {
                    ToastUtil.showToast(R.string.string_on_living);
                    return;
                }
                if (!Utility.isNetworkAvailable(context)) {
                    ToastUtil.showToast(R.string.no_net);
                    return;
                }
                RoomUserSimpleInfo anchor = anchorAdapter.getData().get(position);
                // Tapping the anchor already being watched does nothing.
                if (anchor.uid == RoomConfig.peerid) return;
                // The new uid is marked and every row is redrawn, so the highlight moves before
                // the listener is told to switch.
                anchorAdapter.setCurrentUid(anchor.uid);
                anchorAdapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onUserUpdate(anchor.uid, anchor.platform);
                }
            }
        });
        familyCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored only when the list is empty and no count has arrived.
                if (EmptyUtil.isEmptyCollection(anchors) && anchorCount == 0) {
                    return;
                }
                // listOpen and panelOpen are flipped separately, and panelOpen alone decides the
                // slide direction.
                listOpen = !listOpen;
                refreshAnchors(listOpen);

                //切换展开状态并平移面板
                panelOpen = !panelOpen;
                // Where dp2px maps 1dp to 2px this is 160px: opening moves the view by -160px and
                // closing by +160px, so each pair of taps cancels out.
                int translate = Utility.dp2px(context, 80.0F);
                if (panelOpen) {
                    Logger.error("列表向左展开");
                    familyCountView.animate().translationXBy(0 - translate);
                } else {
                    Logger.error("列表隐藏");
                    familyCountView.animate().translationXBy(translate);
                }
                updateVisibility(listOpen, anchorCount);
            }
        });
    }

    private void findViews() {
        familyCountView = rootView.findViewById(R.id.view_family_count);
        anchorList = rootView.findViewById(R.id.rv_family_anchor);
        levelArrowView = rootView.findViewById(R.id.iv_live_arrow);
        familyNameView = rootView.findViewById(R.id.tv_family_name);
        activityView = rootView.findViewById(R.id.view_activity);
        // Starts blank with the level 0 icon until refreshAnchors fills these in.
        familyNameView.setText("");
        setLevelIcon(0);
    }

    /**
     * 设置家族等级图标
     */
    private void setLevelIcon(int level) {

        // Level 0 maps to D, 1 and 2 to C, 3 to B, 4 to A and 5 to S; any other value, such as 7
        // or -1, leaves the current image unchanged.
        switch (level) {
            case 0:
                levelArrowView.setImageResource(R.drawable.family_level_d);
                break;
            case 1:
            case 2:
                levelArrowView.setImageResource(R.drawable.family_level_c);
                break;
            case 3:
                levelArrowView.setImageResource(R.drawable.family_level_b);
                break;
            case 4:
                levelArrowView.setImageResource(R.drawable.family_level_a);
                break;
            case 5:
                levelArrowView.setImageResource(R.drawable.family_level_s);
                break;

            default:
                break;
        }
    }

    private void initAdapter() {
        anchorAdapter = new FamilyAnchorAdapter();
        anchorAdapter.bindToRecyclerView(anchorList);
        anchorAdapter.openLoadAnimation(new SlideInRightAnimation());
        // Preselects the anchor being watched.
        anchorAdapter.setCurrentUid(RoomConfig.peerid);
    }

    private void updateVisibility(boolean listOpen, int anchorCount) {
        // While live, when keepVisible is set, or when RoomConfig.isLantaRen holds, the count view
        // goes to setViewGone with false; otherwise only the open state is recorded and the view
        // is left as it is.
        if (RoomConfig.isLive || keepVisible || RoomConfig.isLantaRen) {
            ViewUtils.setViewGone(familyCountView, false);
        } else {
            this.listOpen = listOpen;
        }
    }

    @Override
    public void clear() {
        if (anchorAdapter == null) {
            return;
        }
        int translate = Utility.dp2px(context, 80.0F);
        // The 80dp shift is undone only if it is in effect, so the view returns to its starting
        // offset.
        if (panelOpen) {
            familyCountView.animate().translationXBy(translate);
            panelOpen = false;
        }
        if (EmptyUtil.isNotEmptyCollection(anchors))
            anchors.clear();
        updateVisibility(false, 0);
        // The adapter's data is cleared as well as the local list, so no rows show until the next
        // refresh.
        anchorAdapter.setNewData(null);
    }

    @Override
    public void destroy() {
        // clear runs first, so the panel slides back and the list empties before the activity view
        // is released and events stop.
        clear();
        if (activityView != null) {
            activityView.stopAndRelease();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void resetUI() {
        VideoControllerHelper.attachController(this);
    }

    public void setKeepVisible(boolean keepVisible) {
        this.keepVisible = keepVisible;
        // Turning keepVisible off while live leaves the view untouched; otherwise the view is
        // hidden when keepVisible is true and shown when it is false.
        if (!keepVisible && RoomConfig.isLive) {
            return;
        }
        ViewUtils.setViewVisibility(familyCountView, !keepVisible);
    }

    public void refresh() {
        listOpen = false;
        refreshAnchors(listOpen);
        updateVisibility(listOpen, anchorCount);
    }

    /**
     * Runs on the main thread, and both handled types are ignored while the user is live.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PairEvent pairEvent) {
        if (pairEvent == null) {
            return;
        }
        Logger.debug(tag, pairEvent.type + " = " + pairEvent.subType);

        switch (pairEvent.type) {
            case 1151:
                if (RoomConfig.isLive) {
                    return;
                }
                anchorCount = pairEvent.subType;
                updateVisibility(false, anchorCount);
                break;
            case 1286:
                if (RoomConfig.isLive) {
                    return;
                }
                anchorCount = pairEvent.subType;
                updateVisibility(false, anchorCount);
                // refresh rebuilds the list, which replaces the event's count with the rebuilt
                // list's size.
                refresh();
                break;
            default:
                break;
        }
    }

    void setCountHidden(boolean hidden) {
        ViewUtils.setViewVisibility(familyCountView, !hidden);
    }

    void setListener(LiveInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Only marks the uid in the adapter, without calling notifyDataSetChanged as the item click
     * handler does; this does nothing when the controller was built without a root view.
     */
    void selectAnchor(long uid) {
        if (anchorAdapter != null) {
            anchorAdapter.setCurrentUid(uid);
        }
    }
}
