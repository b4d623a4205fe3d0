/*
 * Runs the room's step-by-step overlay guides with CurtainFlow, tracking progress in guideStep.
 * showVideoGuide(1) starts the follow, chat and gift guide, either at once or from initView when
 * the view does not exist yet. Finishing its third step sets guideStep to 2 and posts an event. A
 * later ViewArrayEvent of type 2 then starts the top guide over the views it carries. Finishing
 * the top guide resets guideStep to 0, and hideGuide or onDestroyView finish whichever guide is
 * open.
 */
package happy.ui.live;

import android.view.View;

import com.qw.curtain.lib.CurtainFlow;
import com.qw.curtain.lib.IGuide;
import com.zalveren.crystal.R;
import com.welnetro.ext.DisplayExtKt;

import happy.entity.RoomConfig;
import happy.event.ObjectTypedEvent;
import happy.event.ViewArrayEvent;
import happy.ui.live.controller.BaseRoomToolsController;
import happy.util.prefs.ShujingConfigPrefs;

import guide.GuideConfig;

import com.qw.curtain.lib.flow.CurtainFlowInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomGuideFragment extends BaseRoomLayerFragment {
    /**
     * 0 means no guide is pending, 1 the bottom-button guide, and 2 waiting for the top guide's
     * views.
     */
    public int          guideStep = 0;
    private CurtainFlow topGuide;
    private CurtainFlow followGuide;
    private View         giftButton;
    private View         talkButton;
    private View         followButton;

    private void showTopGuide(View[] views) {
        if (views == null) {
            return;
        }
        CurtainFlow.Builder builder = new CurtainFlow.Builder();

        // The index i is kept when a view is null, so each view still gets the step id, layout and
        // position at its own index. With views {null, b}, only b is added, using entry 1 of each
        // GuideConfig array.
        for (int i = 0, len = views.length; i < len; i++) {
            View view = views[i];
            if (view == null) {
                continue;
            }
            builder
                    .with(GuideConfig.STEP_IDS[i], getStepGuide(view, GuideConfig.LAYOUT_RES[i], GuideConfig.POSITIONS[i]));
        }
        topGuide = builder.create();
        topGuide.start(new CurtainFlow.CallBack() {
            @Override
            public void onFinish() {
                guideStep = 0;
                topGuide = null;
            }

            @Override
            public void onProcess(int step, CurtainFlowInterface holder) {
                View layout = holder.findViewInCurrentCurtain(R.id.guide_top_root);
                // Tapping anywhere on the current step's root advances to the next step.
                layout.setOnClickListener(v -> holder.push());
            }
        });
    }

    @Override
    public void hideGuide() {
        guideStep = 0;
        if (followGuide != null) {
            followGuide.finish();
        }
        if (topGuide != null) {
            topGuide.finish();
        }
    }

    @Override
    protected RoomBottomToolsController initRoomBottomController(View parent) {
        return new RoomBottomToolsController(getActivity(), parent).attachFragment(this);
    }

    @Override
    protected BaseRoomToolsController initRoomTopController(View parent) {
        return new RoomAnchorPanel(getActivity(), parent);
    }

    @Override
    protected void initView() {
        super.initView();
        giftButton = mParentView.findViewById(R.id.room_giftBtn);
        talkButton = mParentView.findViewById(R.id.room_talkBtn);
        followButton = mParentView.findViewById(R.id.livesignfollow);
        // Picks up a step-1 request that showVideoGuide stored before the view existed.
        if (guideStep == 1) {
            showLiveGuide();
        }
    }

    @Override
    protected void initViewStub() {
        videoBottom.inflate();
        videoTop.inflate();
    }

    @Override
    public void onDestroyView() {
        hideGuide();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideEvent(ViewArrayEvent event) {
        // Any open bottom guide is closed when a view array arrives, even when no top guide
        // follows.
        if (followGuide != null) {
            followGuide.finish();
        }
        if (guideStep == 0) {
            return;
        }

        // The top guide needs both a type 2 event and the bottom guide's last step having set
        // guideStep to 2.
        if (event.type == 2 && guideStep == 2) {
            showTopGuide(event.views);
        }
    }

    public void showLiveGuide() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        CurtainFlow.Builder builder = new CurtainFlow.Builder();
        //关注
        builder.with(1, getStepGuide(followButton, R.layout.guide_follow_dector, DisplayExtKt.toPx(50), 80));
        //飞聊
        builder.with(2, getStepGuide(talkButton, R.layout.guide_chat_dector, DisplayExtKt.toPx(25)));
        //礼物
        builder.with(3, getStepGuide(giftButton, R.layout.guide_gift_dector, DisplayExtKt.toPx(25)));
        followGuide = builder.create();
        followGuide.start(new CurtainFlow.CallBack() {
            @Override
            public void onFinish() {
                followGuide = null;
            }

            private void handleStepClick(int step, CurtainFlowInterface holder, View view) {
                // The third step does not push; it moves to the top-guide stage and posts the
                // event. The bottom guide then stays on screen until onGuideEvent or hideGuide
                // finishes it.
                if (step == 3) {
                    guideStep = 2;
                    EventBus.getDefault().post(new ObjectTypedEvent(11,
                            RoomConfig.NikeName,
                            -1,
                            RoomConfig.peerLevel));
                } else {
                    holder.push();
                }
            }

            @Override
            public void onProcess(int step, CurtainFlowInterface holder) {
                View layout = holder.findViewInCurrentCurtain(R.id.guide_top_root);
                layout.setOnClickListener(v -> handleStepClick(step, holder, v));
            }
        });
        // Recorded as soon as the guide starts, not when it finishes.
        ShujingConfigPrefs.getInstance().setGiftGuildeShown();
    }

    @Override
    public void showVideoGuide(int step) {
        // Returns before guideStep is stored, so a refused request leaves any earlier step in
        // place.
        if (ShujingConfigPrefs.getInstance().isShowGiftGuilde()) {
            return;
        }
        guideStep = step;
        if (getView() == null) {
            return;
        }
        if (step == 1) {
            showLiveGuide();
        }
    }

    @Override
    public void onClick(View v, IGuide curtain) {
        // Dismisses the tapped curtain directly and drops the bottom guide reference without
        // calling finish on it.
        guideStep = 0;
        followGuide = null;
        curtain.dismissGuide();
    }
}
