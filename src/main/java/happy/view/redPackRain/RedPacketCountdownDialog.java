/*
 * Plays the countdown frame animation in the layout's image and dismisses itself once the summed
 * frame durations have elapsed. The dialog cannot be cancelled, and the pending dismissal is
 * removed in onDestroyView so it cannot fire after the view is gone.
 */
package happy.view.redPackRain;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalveren.crystal.R;

import happy.ui.base.BaseDialogFragment;

/**
 * 抢红包倒计时
 */
public class RedPacketCountdownDialog extends BaseDialogFragment {

    private final Handler mHandler = new Handler();
    /**
     * dismissAllowingStateLoss still dismisses if the activity state was already saved.
     */
    private final Runnable mDismissRunnable = this::dismissAllowingStateLoss;

    /**
     * Sums every frame's duration, e.g. four frames of 1000 ms give 4000 ms.
     */
    public int getTotalDuration(AnimationDrawable animationDrawable) {
        int iDuration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            iDuration += animationDrawable.getDuration(i);
        }
        return iDuration;
    }
    @Override
    protected void initView(View rootView) {
        setCancelable(false);
        ImageView imageView = rootView.findViewById(R.id.iv_countdown);
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        // 动画播放完毕后关闭
        mHandler.postDelayed(mDismissRunnable, getTotalDuration(animationDrawable));
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacks(mDismissRunnable);
        super.onDestroyView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_red_packet;
    }

    @Override
    public void onStart() {
        super.onStart();
        setWindowAttr(Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
