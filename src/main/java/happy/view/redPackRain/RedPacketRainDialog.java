/*
 * Runs one red-packet rain round in a full-screen dialog. initView reads the RedInfo argument,
 * gives its cash total to the rain view and shows a countdown dialog; when that dialog is
 * dismissed the coin total is reset and the rain starts. Each tapped packet reaches loadAvatar,
 * which floats a tip beside it and adds to the running total. When the last packet finishes
 * falling, the view calls onDismiss2, which posts the packet index and total on the EventBus and
 * closes the dialog.
 */
package happy.view.redPackRain;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalveren.crystal.R;

import happy.entity.RedInfo;
import happy.event.BaseIntEvent;
import happy.ui.base.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 红包雨弹窗
 */
public class RedPacketRainDialog extends BaseDialogFragment implements RedPacketRainCallback {

    private RedPacketRainView mRainView;
    private RedPacketCountdownDialog mCountdownDialog;
    private TextView mCashText;
    private FrameLayout mRootLayout;
    private RedInfo mRedInfo;
    /**
     * Static, so all instances share one running total; onCountdownFinished resets it for each
     * round and onDismiss2 reports it.
     */
    public static int coinTotal;

    private void onCountdownFinished() {
        coinTotal = 0;
        mRainView.startRain();
    }

    public static RedPacketRainDialog newInstance(RedInfo redInfo) {
        RedPacketRainDialog dialog = new RedPacketRainDialog();
        Bundle args = new Bundle();
        // Kept in the arguments so the RedInfo survives fragment recreation.
        args.putSerializable("redInfo", redInfo);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses are swallowed, so a round cannot be left before onDismiss2 closes it.
        return new Dialog(getActivity(), R.style.ActivityDialog_RedPacket) {
            @Override
            public void onBackPressed() {
                // 屏蔽返回键
            }
        };
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mRedInfo = (RedInfo) bundle.getSerializable("redInfo");
        mCashText = view.findViewById(R.id.cash);
        mRootLayout = view.findViewById(R.id.fl_root);
        mRainView = view.findViewById(R.id.red_packet_rain);
        mRainView.setRedPacketListener(this);
        mRainView.setTotalCoin(mRedInfo.nCash);
        mCountdownDialog = new RedPacketCountdownDialog();
        // The rain starts only when the countdown dialog goes away.
        mCountdownDialog.setOnDismissListener(this::onCountdownFinished);
        mCountdownDialog.showDialog(getFragmentManager());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the listener before stopRain keeps the cancelled animations from calling back
        // into this fragment; nulling the field makes a second call do nothing.
        releaseRainView();
    }

    public void releaseRainView() {
        if (mRainView != null) {
            mRainView.setRedPacketListener(null);
            mRainView.stopRain();
            mRainView = null;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_red_packet;
    }

    @Override
    public void loadAvatar(ImageView imageView, int cash) {
        // A detached fragment has no context for getString, and a zero amount shows no tip and
        // adds nothing.
        if (getActivity() == null) {
            return;
        }
        if (cash == 0) {
            return;
        }
        showCoinAddTip(imageView, cash);
        accumulateCoin(cash);
    }

    @Override
    public void onStart() {
        super.onStart();
        setWindowAttr(Gravity.TOP, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 从控件飞金币提示
     */
    private void showCoinAddTip(ImageView imageView, int coin) {
        TextView textView = new TextView(getContext());
        mRootLayout.addView(textView);
        textView.setTextSize(12);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The tip starts at the right edge of the tapped packet, level with its top, then fades
        // from opaque to clear over one second and is hidden at the end.
        textView.setX(imageView.getX() + imageView.getWidth());
        textView.setY(imageView.getY());
        textView.setText(getString(R.string.add_coin_tip2, coin));
        textView.setTextColor(Color.YELLOW);
        AnimationSet set = new AnimationSet(true);
        set.setDuration(1000);
        set.setInterpolator(new LinearInterpolator());
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        set.addAnimation(alphaAnimation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //动画开始前调用
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束后调用
                textView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //动画重复时调用
            }
        });
        textView.startAnimation(set);
    }

    /**
     * 累计收取的金币
     */
    private void accumulateCoin(int coin) {
        coinTotal += coin;
        mCashText.setText(getString(R.string.add_coin_tip2, coinTotal));
        // On the first counted coin the total label appears, fading in and sliding up over 500 ms
        // from its current Y plus 100 px below its place, e.g. Y 40 starts 140 px lower.
        if (mCashText.getVisibility() != View.VISIBLE) {
            mCashText.setVisibility(View.VISIBLE);
            AnimationSet set = new AnimationSet(true);
            set.setDuration(500);
            set.setInterpolator(new LinearInterpolator());
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, mCashText.getY() + 100, 0);
            set.addAnimation(alphaAnimation);
            set.addAnimation(translateAnimation);
            mCashText.startAnimation(set);
        }
    }

    @Override
    public void onDismiss2() {
        // Reports the red packet's index and this round's total to subscribers before closing.
        EventBus.getDefault().post(new BaseIntEvent(100, 34669204, Long.valueOf(mRedInfo.nIndex), Integer.valueOf(coinTotal)));
        dismiss();
    }
}
