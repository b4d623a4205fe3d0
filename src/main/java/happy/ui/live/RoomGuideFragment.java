package happy.ui.live;

import android.view.View;

import com.qw.curtain.lib.b_2;
import com.qw.curtain.lib.g_2;
import com.zalveren.crystal.R;
import com.welnetro.ext.DisplayExtKt;

import happy.entity.RoomConfig;
import happy.event.ObjectTypedEvent;
import happy.event.ViewArrayEvent;
import happy.ui.live.controller.BaseRoomToolsController;
import happy.util.prefs.ShujingConfigPrefs;

import m4.GuideConfig;

import n3.GuideHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * guideStep: 0 means no guide. 1 shows the bottom guide once the view is ready. 2 waits for a
 * type-2 ViewArrayEvent to show the top guide.
 */
public class RoomGuideFragment extends BaseRoomLayerFragment {
    public int          guideStep = 0;
    private b_2 topGuide;
    private b_2 followGuide;
    private View         giftButton;
    private View         talkButton;
    private View         followButton;

    private void showTopGuide(View[] views) {
        if (views == null) {
            return;
        }
        b_2.b_3 builder = new b_2.b_3();

        // Index i selects from the parallel GuideConfig arrays. Null views are skipped but still
        // use up their index, which keeps the remaining views aligned with their config.
        for (int i = 0, len = views.length; i < len; i++) {
            View view = views[i];
            if (view == null) {
                continue;
            }
            builder
                    .b(GuideConfig.STEP_IDS[i], getStepGuide(view, GuideConfig.LAYOUT_RES[i], GuideConfig.POSITIONS[i]));
        }
        topGuide = builder.a();
        topGuide.g(new b_2.c_2() {
            @Override
            public void a() {
                // Dismissal resets the guide state.
                guideStep = 0;
                topGuide = null;
            }

            @Override
            public void b(int step, GuideHolder holder) {
                View layout = holder.a(R.id.guide_top_root);
                layout.setOnClickListener(v -> holder.b());
            }
        });
    }

    @Override
    public void hideGuide() {
        guideStep = 0;
        if (followGuide != null) {
            followGuide.e();
        }
        if (topGuide != null) {
            topGuide.e();
        }
    }

    @Override
    protected RoomBottomToolsController initRoomBottomController(View parent) {
        return new RoomBottomToolsController(getActivity(), parent).N(this);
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
        // A step 1 that arrived from showVideoGuide before the view existed is shown here, after
        // the buttons are found.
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
        // Guides are closed before the base class tears down the views.
        hideGuide();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideEvent(ViewArrayEvent event) {
        // Any ViewArrayEvent closes the bottom guide, even when guideStep is 0.
        if (followGuide != null) {
            followGuide.e();
        }
        if (guideStep == 0) {
            return;
        }

        if (event.type == 2 && guideStep == 2) {
            showTopGuide(event.views);
        }
    }

    public void showLiveGuide() {
        // When the activity is gone or finishing, nothing is shown and the guide is not marked as
        // shown.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        b_2.b_3 builder = new b_2.b_3();
        //关注
        builder.b(1, getStepGuide(followButton, R.layout.guide_follow_dector, DisplayExtKt.toPx(50), 80));
        //飞聊
        builder.b(2, getStepGuide(talkButton, R.layout.guide_chat_dector, DisplayExtKt.toPx(25)));
        //礼物
        builder.b(3, getStepGuide(giftButton, R.layout.guide_gift_dector, DisplayExtKt.toPx(25)));
        followGuide = builder.a();
        followGuide.g(new b_2.c_2() {
            @Override
            public void a() {
                followGuide = null;
            }

            private void handleStepClick(int step, GuideHolder holder, View view) {
                // Step 3 does not advance the holder. It moves to guideStep 2 and posts event 11,
                // and the top guide then waits for the type-2 view event.
                if (step == 3) {
                    guideStep = 2;
                    EventBus.getDefault().post(new ObjectTypedEvent(11,
                            RoomConfig.NikeName,
                            -1,
                            RoomConfig.peerLevel));
                } else {
                    holder.b();
                }
            }

            @Override
            public void b(int step, GuideHolder holder) {
                View layout = holder.a(R.id.guide_top_root);
                layout.setOnClickListener(v -> handleStepClick(step, holder, v));
            }
        });
        // Marked as shown as soon as it is built, so a guide closed early never returns.
        ShujingConfigPrefs.getInstance().setGiftGuildeShown();
    }

    @Override
    public void showVideoGuide(int step) {
        // Once the guide has been shown, guideStep is left unchanged.
        if (ShujingConfigPrefs.getInstance().isShowGiftGuilde()) {
            return;
        }
        guideStep = step;
        // The step is saved before the view check, so initView can still show it later.
        if (getView() == null) {
            return;
        }
        if (step == 1) {
            showLiveGuide();
        }
    }

    @Override
    public void onClick(View v, g_2 curtain) {
        guideStep = 0;
        followGuide = null;
        curtain.e();
    }
}
