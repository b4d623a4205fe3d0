/*
 * Shows in-room win notifications as horizontal banners queued through BulletManager, one
 * SeniorHolder view per RoomFloatBean. Each banner slides in from the right edge, starts its
 * flipper once it has arrived, holds for three seconds and slides out to the left. Before an item
 * is queued, its high-level flag is cleared when the first pending item belongs to the current
 * user. Big wins (floatWinType 1) get a larger background and a tap that either switches to the
 * winner's room or toasts when that room is already open.
 */
package happy.view.floatView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.entity.RoomConfig;
import happy.entity.RoomFloatBean;
import happy.entity.UserInformation;
import happy.event.IntValueEvent;
import happy.util.PixValue;
import happy.util.ScreenUtil2;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.util.GlideHelper;
import happy.view.CircularImage;
import happy.view.HorizontalFlipper;

import org.greenrobot.eventbus.EventBus;

/**
 * 悬浮通知
 */
public class RoomFloatAdapter extends BulletManager<RoomFloatBean> {
    private int screenWidth2;
    private int panelWidth;

    public RoomFloatAdapter(Activity activity, int container) {
        super(activity,
                (LinearLayout) activity.findViewById(container),
                1,
                true);
        // Cached once so every animator built later travels the full screen width in both
        // directions.
        screenWidth2 = ScreenUtil2.getScreenWidth(activity);
        panelWidth = PixValue.dip.valueOf(320f);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    protected Animator createAnimator(final View view) {
        // Enter leg: translationX runs from screen width to 0 in 500 ms, so the banner starts
        // fully off the right edge.
        ObjectAnimator enter = ObjectAnimator.ofFloat(view, "translationX", screenWidth2, 0).setDuration(500);
        enter.setInterpolator(new AccelerateDecelerateInterpolator());
        enter.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flipper is looked up only after the slide ends, so its scroll runs while the
                // banner is at rest; layouts without a HorizontalFlipper there just skip it.
                View flipper = view.findViewById(R.id.float_flipper);
                if (flipper instanceof HorizontalFlipper) {
                    ((HorizontalFlipper) flipper).startScroll(500L);
                }
            }
        });
        // Alpha goes from 1 to 1, which changes nothing and serves only as a 3000 ms hold between
        // the two slides. Total run is 500 + 3000 + 500 = 4000 ms.
        ObjectAnimator center = ObjectAnimator.ofFloat(view, View.ALPHA, 1, 1).setDuration(3000);
        center.setInterpolator(new LinearInterpolator());
        ObjectAnimator leave = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, -screenWidth2).setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(enter, center, leave);
        return animatorSet;
    }

    @Override
    public void add(RoomFloatBean room, boolean highLevel) {
        // The flag survives only when the queue head is not the current user's own item; an empty
        // queue leaves it as passed in.
        if (!pending.isEmpty())
            highLevel &= pending.get(0).userId != UserInformation.getInstance().getUserId();
        super.add(room, highLevel);
    }

    @Override
    protected BulletItem createItem(RoomFloatBean room) {
        // Each queued bean gets a new holder built from the senior layout, whatever its win type.
        return new SeniorHolder(R.layout.floating_view_senior);
    }

    class SeniorHolder extends BulletItem {
        private CircularImage headImage;
        private TextView nickView;
        private ImageView giftImage;
        private TextView contentText;
        private View background;
        private TextView winTimesText;

        public SeniorHolder(int layoutId) {
            super(layoutId);

            headImage = (CircularImage) view.findViewById(R.id.head);
            nickView = (TextView) view.findViewById(com.welnetro.solo.R.id.nickname);
            giftImage = (ImageView) view.findViewById(R.id.gift_image);
            contentText = (TextView) view.findViewById(com.tg.base.R.id.content);
            background = view.findViewById(R.id.bg);
            winTimesText = view.findViewById(R.id.float_win_big_times);

        }

        /**
         * Tapping a big win whose room equals the open room only shows a toast; any other room
         * posts event 303 with the room index and platform to switch rooms.
         */
        private static void onWinClick(RoomFloatBean bean, View v) {
            if (bean.zbIdx == RoomConfig.roomID)
                ToastUtil.showToast(R.string.user_exception1);
            else
                EventBus.getDefault().post(new IntValueEvent(303, bean.zbIdx, bean.zPlatfrom));
        }

        @Override
        public void bind(RoomFloatBean floatBean) {
            // Only type 1 gets a click listener; other types get the plain background and no
            // listener from this method.
            if (floatBean.floatWinType == 1) {
                background.setBackgroundResource(R.drawable.ic_win_float_big_bg);
                background.setOnClickListener(v -> onWinClick(floatBean, v));
            } else
                background.setBackgroundResource(R.drawable.ic_win_float_bg);
            GlideHelper.with(headImage).load(floatBean.userImage).into(headImage);
            nickView.setText(context.getString(R.string.float_win, floatBean.userName));
            // Concatenation turns the numeric coin amount into text for the TextView.
            contentText.setText(floatBean.winCoin + "");
            winTimesText.setText(Utility.buildWinNumberSpan(String.valueOf(floatBean.winMulti), 0.7f));
            GlideHelper.with(giftImage).load(floatBean.giftIcon).into(giftImage);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            super.onAnimationCancel(animator);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
        }

        @Override
        public void onAnimationStart(Animator animator) {
            super.onAnimationStart(animator);
        }
    }
}
