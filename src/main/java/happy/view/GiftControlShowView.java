/*
 * Shows incoming gift messages as a vertical stack of animated rows, each naming sender, receiver
 * and gift with a rising count. bindContent turns a chat gift message into a GiftItem and hands it
 * to enqueueGift. enqueueGift first tries to add the count to a matching visible row or queued
 * gift; otherwise it queues the gift, then shows one queued gift per call while fewer than
 * maxChildCount rows exist. Each row keeps its GiftItem, expiry times and lucky-win holder in view
 * tags. expireChecker polls these tags every showDelay ms on the main thread, slides expired rows
 * out and calls enqueueGift(null) to fill the freed slot, until release removes it.
 */
package happy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welnetro.solo.dataSource.db.entity.ImChatContent;
import com.welnetro.solo.ui.view.ChatItemFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import org.greenrobot.eventbus.EventBus;

import happy.application.AppStatus;
import happy.entity.GiftItemEntity;
import happy.entity.LuckyBean;
import happy.entity.RoomConfig;
import happy.entity.SVGInfo;
import happy.entity.UserInformation;
import happy.event.TypedEvent;
import happy.socket.GiftItem;
import happy.ui.svg.SvgPlayerFragment;
import happy.util.GiftUtils;
import happy.util.ImageCache;
import happy.util.Logger;
import happy.util.PixValue;
import happy.util.ScreenUtil2;
import happy.util.Utility;
import happy.util.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class GiftControlShowView extends LinearLayout implements ChatItemFactory {

    /**
     * Serves both as the polling interval of expireChecker and as the slide-out duration of an
     * expired row, in milliseconds.
     */
    private final int showDelay = 500;
    /**
     * itemDuration is how long a row stays after its count finishes, five times longer for the
     * current user's own gifts; maxDuration is the minimum time a row stays after a lucky win
     * starts.
     */
    private final long itemDuration = 1000, maxDuration = 3000;
    private Handler handler;

    /**
     * Upper bound on visible rows; further gifts wait in pendingGifts until a row expires.
     */
    private int maxChildCount = 5;

    /**
     * Layout params for new rows; the negative top and bottom margins make neighbouring rows
     * overlap vertically.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    private LayoutInflater inflater;

    /**
     * Gifts waiting for a free row. Gifts from currentUserId go to the head, so they are shown
     * before others; queued entries still absorb merges from tryMergeGift.
     */
    private List<GiftItem> pendingGifts = new ArrayList<>();
    public final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Main-thread polling task that expires rows; it reposts itself after an exception too, so
     * only release stops it.
     */
    final Runnable expireChecker;
    /**
     * Runs AcquireAndPostTask, which can block on a row's semaphore; clearAll shuts it down and
     * replaces it.
     */
    ExecutorService executor = Executors.newCachedThreadPool();
    private String secretUserName;
    /**
     * Read once in the constructor; it decides which gifts jump the queue and stay five times
     * longer.
     */
    private int currentUserId;

    private FragmentManager fragmentManager;
    private String fragmentTag;

    private SvgPlayerFragment svgaFragment;

    public GiftControlShowView(Context context) {
        this(context, null);
    }

    public GiftControlShowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftControlShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler(Looper.getMainLooper());
        expireChecker = new Runnable() {
            @Override
            public void run() {
                try {
                    int size = getChildCount();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            final View child = GiftControlShowView.this.getChildAt(i);
                            // tag_second holds the row's expiry: null while its count is still
                            // rising, 0 while sliding out, otherwise a wall-clock time in ms.
                            Long time1 = (Long) child.getTag(R.id.tag_second);
                            // tag_four is the expiry set by a lucky win; it can only extend a row
                            // that already has a positive tag_second.
                            Long time2 = (Long) child.getTag(R.id.tag_four);
                            long time = 0;

                            if (time1 != null) {
                                time = time1;
                            }

                            if (time > 0 && time2 != null && time2 > time) {
                                time = time2;
                            }

                            // For example, a count ending at t=10000 for another user's gift gives
                            // expiry 11000, and the first poll after 11000 starts the 500 ms
                            // slide-out; if a lucky win set tag_four to 12500, the row stays until
                            // then instead.
                            if (time > 0 && time < System.currentTimeMillis()) {
                                // Zero marks a row that is sliding out; it no longer accepts merges.
                                child.setTag(R.id.tag_second, 0L);
                                ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationX", 0, -child.getWidth());
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        // Removal waits for the final frame; enqueueGift(null)
                                        // then shows the next pending gift in the freed slot.
                                        if (animation.getAnimatedFraction() >= 1) {
                                            removeView(child);
                                            enqueueGift(null);
                                        }
                                    }
                                });
                                animator.setDuration(showDelay).start();
                            }
                        }
                    }

                    handler.postDelayed(this, showDelay);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.postDelayed(this, showDelay);
                }
            }
        };

        // 0 is View.LAYOUT_DIRECTION_LTR, so the rows keep a left-to-right layout whatever the
        // locale, matching their slide in from the left.
        setLayoutDirection(0);
        secretUserName = context.getString(R.string.secret_user);
        inflater = LayoutInflater.from(context);
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.gravity = Gravity.LEFT;
        itemLayoutParams.bottomMargin = -PixValue.dip.valueOf(25f);
        itemLayoutParams.topMargin = -PixValue.dip.valueOf(40f);


        // Starts the expiry loop; it keeps running until release removes the callback.
        handler.postDelayed(expireChecker, showDelay);
        currentUserId = UserInformation.getInstance().getUserId();

        setOrientation(VERTICAL);
        setClipChildren(false);
    }

    /**
     * Inflates and slides in one row for giftItem. The count rises from 1 to sendNum only after
     * the slide ends, and the expiry is stamped only when the count ends, so a row never expires
     * mid-count.
     */
    private void addGiftItemView(final GiftItem giftItem) {
        Logger.debug("GiftControlShowView", "addGiftShowItemView");
        final View view = inflater.inflate(R.layout.liveshow_giftshowitem, GiftControlShowView.this, false);
        // tag_first links the row to its GiftItem; tryMergeGift and showLuckyBean find rows
        // through it.
        view.setTag(R.id.tag_first, giftItem);
        final RiseNumberTextView number = (RiseNumberTextView) view.findViewById(R.id.gift_number);
        final TextView fromName = (TextView) view.findViewById(R.id.username),
                fromName1 = view.findViewById(R.id.username1),
                toName = (TextView) view.findViewById(R.id.tousername), content = (TextView) view.findViewById(R.id.giftcontent),
                giftcontent1 = (TextView) view.findViewById(R.id.giftcontent1);
        final ImageView giftImg = (ImageView) view.findViewById(R.id.giftimage);
        final int fromIdx = giftItem.fromUserId, toIdx = giftItem.toUserId;


        // Sender id 0 or a hidden gift shows secretUserName with no avatar; empty names below fall
        // back to it as well.
        if (giftItem.fromUserId == 0 || giftItem.hidden) {
            giftItem.fromUserName = secretUserName;
            giftItem.fromUserPhoto = "";
        }
        if (giftItem.toUserId == 0) {
            giftItem.toUserName = secretUserName;
        }

        if (TextUtils.isEmpty(giftItem.fromUserName)) {
            giftItem.fromUserName = secretUserName;
        }

        if (TextUtils.isEmpty(giftItem.toUserName)) {
            giftItem.toUserName = secretUserName;
        }

        Logger.info("GiftControlShowView", "fromIdx = " + fromIdx + ", toIdx = " + toIdx + ", fromName = " + giftItem.fromUserName + ", toName = " + giftItem.toUserName);

        // A positive sender who is also the receiver gets the single-name layout; every other
        // pair, including two id-0 users, shows sender and receiver.
        if (fromIdx > 0 && fromIdx == toIdx) {
            fromName1.setVisibility(View.VISIBLE);
            giftcontent1.setVisibility(VISIBLE);
            fromName.setVisibility(View.GONE);
            toName.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            fromName1.setText(giftItem.fromUserName);
        } else {
            fromName1.setVisibility(View.GONE);
            giftcontent1.setVisibility(View.GONE);
            fromName.setVisibility(View.VISIBLE);
            toName.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            fromName.setText(giftItem.fromUserName);
            toName.setText(giftItem.toUserName);
        }
        CircularImage userImg = (CircularImage) view.findViewById(R.id.giftuser_imag);
        imageLoader.displayImage(giftItem.fromUserPhoto, userImg, AppStatus.imageOptions);
        ImageCache.loadImage(getContext(), AppStatus.giftImageMap.get(giftItem.itemIndex), giftImg, R.drawable.ic_gift_default);
        userImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping the avatar posts a TypedEvent carrying the sender id on the default
                // EventBus.
                EventBus.getDefault().post(new TypedEvent(2, fromIdx));

            }
        });

        // Counts from 1 up to sendNum in 200 ms; a later merge restarts the count from the number
        // on screen.
        number.setRange(giftItem.sendNum, 1);
        number.setDuration(200);

        number.setOnEndListener(new RiseNumberTextView.EndListener() {
            @Override
            public void onEnd() {
                // Expiry is now plus 1000 ms, or plus 5000 ms when the sender is the current user.
                view.setTag(R.id.tag_second, System.currentTimeMillis() + (fromIdx == currentUserId ? itemDuration * 5 : itemDuration));
            }
        });
        // Starts one measured row width off to the left and slides to 0 in 300 ms.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "translationX", -measureWidth(view), 0).setDuration(300);
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                number.startAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The row joins the layout only when the slide starts, and at index 0, so the
                // newest row sits on top.
                GiftControlShowView.this.addView(view, 0, itemLayoutParams);
            }
        });
        anim1.setInterpolator(new LinearInterpolator());
        anim1.start();

        UserInformation.getInstance().getUserId();


    }

    /**
     * Measures the row unconstrained to find its slide-in distance; if measuring throws, half the
     * screen width is used instead.
     */
    private float measureWidth(View view) {
        try {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            return view.getMeasuredWidth();
        } catch (Exception e) {
            return ScreenUtil2.getDisplayMetrics(getContext()).widthPixels / 2;
        }
    }

    /**
     * Adds currentGiftItem's count to a visible row, or else to a queued gift, with the same
     * sender, receiver and gift index, and returns true if either absorbed it. Rows sliding out
     * are skipped, so the gift is not lost with them.
     */
    private boolean tryMergeGift(GiftItem currentGiftItem) {
        int cc = getChildCount();
        if (cc > 0) {
            for (int i = 0; i < cc; i++) {
                final View child = getChildAt(i);
                Long expiry = (Long) child.getTag(R.id.tag_second);
                if (expiry != null && expiry == 0) {
                    continue;
                }
                GiftItem tagItem = (GiftItem) child.getTag(R.id.tag_first);
                if (currentGiftItem.fromUserId == tagItem.fromUserId && currentGiftItem.toUserId
                        == tagItem.toUserId && currentGiftItem.itemIndex ==
                        tagItem.itemIndex) {
                    final RiseNumberTextView number = (RiseNumberTextView) child.findViewById(R.id.gift_number);

                    if (number.isAnimating()) {
                        number.cancelAnimation();
                    }

                    // Restarts from the number on screen: a row showing 5 that receives 10 more
                    // counts from 5 to 15 over (15 − 5) × 10 = 100 ms.
                    float oldNum = number.getAnimatedNum() == null ? (float) (tagItem.sendNum) :
                            Float.valueOf(number.getAnimatedNum());

                    tagItem.sendNum = tagItem.sendNum + currentGiftItem.sendNum;
                    number.setRange(tagItem.sendNum, oldNum);
                    long duration = computeDuration(tagItem.sendNum, oldNum);
                    number.setDuration(duration);
                    number.startAnimation();

                    child.setTag(R.id.tag_first, tagItem);
                    // Clearing the expiry makes expireChecker skip the row while it counts again;
                    // a new expiry is stamped only by the end listener set in addGiftItemView.
                    child.setTag(R.id.tag_second, null);

                    return true;
                }
            }
        }

        if (pendingGifts.size() > 0) {
            // Queued gifts are merged in place, so they later appear once with the summed count.
            for (GiftItem id : pendingGifts) {
                if (currentGiftItem.fromUserId == id.fromUserId &&
                        currentGiftItem.toUserId == id.toUserId
                        && currentGiftItem.itemIndex == id.itemIndex) {
                    id.sendNum = id.sendNum + currentGiftItem.sendNum;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Aligns the gift rows, shown and to come, by a horizontal Gravity (3 left, 5 right).
     */
    public void setAlignMode(int gravity) {
        itemLayoutParams.gravity = gravity;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            lp.gravity = gravity;
            child.setLayoutParams(lp);
        }
    }

    // 10ms per counted step
    private long computeDuration(int current, float old) {
        // A fractional start is kept until the cast: counting from 4.5 to 15 gives 105 ms.
        return (long) ((current - old) * 10.0F);
    }

    /**
     * The view acts as its own chat item, so every call returns this same instance.
     */
    @Override
    public GiftControlShowView createView(@NonNull Context context) {
        return this;
    }

    @Override
    public void bindContent(ImChatContent data) {
        try {
            // Only messages of type 4 whose gift is found and is a mobile gift are shown; anything
            // else is ignored, and exceptions are only logged.
            if (data != null && data.getMsgType() == 4) {
                int giftId = data.getPropId();
                GiftItemEntity item = GiftUtils.getGiftItem(giftId);

                if (item == null) return;

                if (item.isMobileGift()) {

                    GiftItem giftItem = new GiftItem();
                    giftItem.itemIndex = giftId;
                    giftItem.sendNum = data.getPropNum();

                    giftItem.fromUserId = GiftUtils.parseIntOrDefault(data.getFromIdx(), 0);
                    // Names default to the numeric id and are replaced by the nickname when the
                    // user object is present.
                    giftItem.fromUserName = giftItem.fromUserId + "";
                    if (data.getFromUser() != null) {
                        giftItem.fromUserPhoto = data.getFromUser().head_img;
                        giftItem.fromUserName = data.getFromUser().nick;
                    }
                    giftItem.toUserId = GiftUtils.parseIntOrDefault(data.getToIdx(), 0);
                    giftItem.toUserName = giftItem.toUserId + "";
                    if (data.getToUser() != null) {
                        giftItem.toUserPhoto = data.getToUser().head_img;
                        giftItem.toUserName = data.getToUser().nick;
                    }
                    giftItem.itemValue = GiftUtils.parseIntOrDefault(item.sItemvalue, 0);

                    enqueueGift(giftItem);

                    // showLuckyBean plays only on rows already in the layout with the same sender,
                    // receiver and gift; a gift still waiting in pendingGifts gets no lucky
                    // effect.
                    if (data.hasLucky()) {
                        LuckyBean bean = new LuckyBean();
                        bean.nItemindex = giftId;
                        bean.nFromUseridx = giftItem.fromUserId;
                        bean.nToUserIdx = giftItem.toUserId;
                        bean.nCash =data.getOdds().addcoin;
                        bean.nOdds10 = data.getOdds().odds10;
                        bean.nOdds50 = data.getOdds().odds50;
                        bean.nOdds500new = data.getOdds().odds500;
                        bean.nOdds1000new = data.getOdds().odds1000;

                        showLuckyBean(bean);
                    }

                    //播放SVG 动画
                    int effId = GiftUtils.parseIntOrDefault(item.EffectId, 0);
                    // A missing EffNum defaults to Integer.MAX_VALUE, so no count reaches it. With
                    // EffNum 10, a message of 10 or more of this gift plays the effect; the check
                    // uses this message's count, not merged totals.
                    int effNum = GiftUtils.parseIntOrDefault(item.EffNum, Integer.MAX_VALUE);

                    if (effId > 0 && effNum > 0 && data.getPropNum() >= effNum) {

                        // The player fragment is looked up by fragmentTag only until found; after
                        // that the cached instance is reused.
                        if (fragmentManager != null && svgaFragment == null) {
                            Fragment fragmentByTag = this.fragmentManager.findFragmentByTag(fragmentTag);
                            if (fragmentByTag instanceof SvgPlayerFragment) {
                                svgaFragment = (SvgPlayerFragment) fragmentByTag;
                            }
                        }

                        if (svgaFragment != null && item.isPlaySVGA) {

                            SVGInfo info = new SVGInfo(item,giftItem);

                            Timber.tag("GiftControlShowView").d(":播放svg 动画" + info.path);
                            svgaFragment.enqueue(info, false);

                        }


                    }
                }
            }
        } catch (Exception e) {
            Timber.tag("GiftControlShowView").e(e, "bindContent");
        }
    }

    /**
     * Sets the FragmentManager and tag used to find the SVGA player fragment.
     *
     * @param fragmentManager FragmentManager
     */
    @Override
    public void showIn(FragmentManager fragmentManager, @NonNull String fragmentTag) {

        this.fragmentManager = fragmentManager;
        this.fragmentTag = fragmentTag;
    }

    /**
     * Queues giftItem unless it was merged, then shows at most one pending gift if a row slot is
     * free; null only runs the show step.
     */
    public void enqueueGift(GiftItem giftItem) {
        if (giftItem != null) {
            if (!tryMergeGift(giftItem)) {
                String url = giftItem.fromUserPhoto;
                if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                    url = "http://" + url;
                }
                giftItem.fromUserPhoto = url;
                if (currentUserId > 0 && giftItem.fromUserId == currentUserId) {
                    pendingGifts.add(0, giftItem);
                } else {
                    pendingGifts.add(giftItem);
                }
            }
        }

        // Only one row is added per call; the rest wait for a later call, such as the one made
        // when a row expires.
        if (getChildCount() < maxChildCount && !pendingGifts.isEmpty()) {
            addGiftItemView(pendingGifts.get(0));
            pendingGifts.remove(0);
        }
    }

    public void setMaxChildCount(int maxChildCount) {
        this.maxChildCount = maxChildCount;
        // Raising the limit shows one pending gift at once; lowering it removes no rows and only
        // holds back new ones until enough expire.
        if (getChildCount() < this.maxChildCount) {
            enqueueGift(null);
        }
    }

    /**
     * Stops count animations, interrupts waiting lucky tasks and removes every row; pendingGifts
     * keeps its entries and expireChecker keeps polling.
     */
    public void clearAll() {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            RiseNumberTextView number = (RiseNumberTextView) getChildAt(i).findViewById(R.id.gift_number);
            if (number != null) {
                number.cancelAnimation();
            }
        }
        // 清除动画
        executor.shutdownNow();
        executor = Executors.newCachedThreadPool();
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                Object holderTag = view.getTag(R.id.tag_three);
                if (holderTag instanceof LuckyWinHolder) {
                    LuckyWinHolder holder = (LuckyWinHolder) holderTag;
                    holder.cancelAnimations();
                }
            }
        }
        removeAllViews();
    }

    /**
     * Plays the win on every row matching the bean's sender, receiver and gift, creating that
     * row's LuckyWinHolder on first use and keeping it in tag_three; with no match the win is
     * dropped.
     */
    public void showLuckyBean(LuckyBean bean) {
        int cc = getChildCount();
        if (cc > 0) {
            for (int i = 0; i < cc; i++) {
                final View child = getChildAt(i);
                GiftItem tagItem = (GiftItem) child.getTag(R.id.tag_first);

                if (bean.nFromUseridx == tagItem.fromUserId && bean.nToUserIdx == tagItem.toUserId && bean.nItemindex
                        == tagItem.itemIndex) {
                    Object holderTag = child.getTag(R.id.tag_three);
                    LuckyWinHolder holder;

                    if (holderTag != null) {
                        holder = (LuckyWinHolder) holderTag;
                    } else {
                        holder = new LuckyWinHolder(child);
                        child.setTag(R.id.tag_three, holder);
                    }
                    holder.playLucky(bean);
                }
            }
        }
    }

    public void release() {
        // The callback is removed first so the self-reposting expiry loop stops, then rows and
        // animations are cleared.
        handler.removeCallbacks(expireChecker);
        clearAll();
    }

    /**
     * Plays lucky-win effects on one row, one at a time. playLucky counts a pending win and queues
     * a task that waits for the single semaphore permit, then runs showLucky on the UI thread.
     * showNextWin releases the permit when more wins wait; after the last win, hideRunnable
     * releases it.
     */
    class LuckyWinHolder {
        final View itemView;
        final TextView numberView;
        private AnimatorSet winAnimatorSet = null;
        /**
         * Number of wins queued but not yet finished popping; showNextWin decrements it.
         */
        private volatile AtomicInteger pendingCount;
        private ObjectAnimator scaleAnimator;
        final ImageView bgView, lightView;
        final View winRoot;

        final Semaphore showSemaphore;

        public LuckyWinHolder(View itemView) {
            this.itemView = itemView;
            winRoot = itemView.findViewById(R.id.gift_win_root);
            numberView = itemView.findViewById(R.id.gift_win_number);
            bgView = itemView.findViewById(R.id.gift_win_bg);
            lightView = itemView.findViewById(R.id.gift_win_light);
            // 信号量，控制同一时间只表演一个中奖动画
            showSemaphore = new Semaphore(1);
            pendingCount = new AtomicInteger();
        }

        public void playLucky(LuckyBean bean) {
            Logger.debug("GiftControlShowView", "start " + bean.getTotalMultiple());
            pendingCount.incrementAndGet();
            executor.execute(new AcquireAndPostTask(bean));
            // Vibrates for 500 ms when the room option is on, the win belongs to the local user,
            // and any of the three odds fields is positive.
            if(RoomConfig.isOddsVibrator
                    && bean.nFromUseridx == UserPrefs.getIndexInt()
                        && ( bean.nOdds500>0 || bean.nOdds500new>0 || bean.nOdds1000new>0)){
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
            }
        }

        class AcquireAndPostTask implements Runnable {
            final LuckyBean bean;

            public AcquireAndPostTask(LuckyBean bean) {
                this.bean = bean;
            }

            @Override
            public void run() {
                try {
                    // Blocks a pool thread until the previous win on this row gives up the permit;
                    // an interrupt from clearAll ends the wait without showing.
                    showSemaphore.acquire();
                    itemView.post(new ShowLuckyTask(bean));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        class ShowLuckyTask implements Runnable {
            final LuckyBean bean;

            public ShowLuckyTask(LuckyBean bean) {
                this.bean = bean;
            }

            @Override
            public void run() {
                showLucky(bean);
            }
        }

        /**
         * 显示单条 中奖倍数特效
         *
         * @param bean bean
         */
        void showLucky(LuckyBean bean) {
            Logger.debug("GiftControlShowView", "showLucky " + bean.getTotalMultiple());
            // Background by total multiple: below 100, 100–299, 300–499, 500–999, then 1000 and
            // up; for example 250 picks ic_win_2.
            if (bean.getTotalMultiple() < 100) {
                bgView.setImageResource(R.drawable.ic_win_1);
            } else if (bean.getTotalMultiple() < 300) {
                bgView.setImageResource(R.drawable.ic_win_2);
            } else if (bean.getTotalMultiple() < 500) {
                bgView.setImageResource(R.drawable.ic_win_3);
            } else if (bean.getTotalMultiple() < 1000) {
                bgView.setImageResource(R.drawable.ic_win_4);
            } else {
                bgView.setImageResource(R.drawable.ic_win_5);
            }
            String str = String.valueOf(bean.getTotalMultiple());
            numberView.setText(Utility.buildWinNumberSpan(str, 0.8f));

            // Cancelling the previous set also stops its endlessly rotating light before the new
            // one starts.
            if (winAnimatorSet != null) {
                winAnimatorSet.cancel();
            }
            winAnimatorSet = new AnimatorSet();
            AnimatorSet showNumberAnimator = new AnimatorSet();
            ObjectAnimator scaleAnimation1 = ObjectAnimator.ofPropertyValuesHolder(winRoot,
                    PropertyValuesHolder.ofFloat("scaleX", 4.0f, 0.9f),
                    PropertyValuesHolder.ofFloat("scaleY", 4.0f, 0.9f));
            // The pop takes 208 + 167 + 83 = 458 ms: from 4x down to 0.9x, up to 1.04x, then
            // settling at 1x.
            scaleAnimation1.setDuration(208);

            ObjectAnimator scaleAnimation2 = ObjectAnimator.ofPropertyValuesHolder(winRoot,
                    PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.04f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.04f));
            scaleAnimation2.setDuration(167);

            ObjectAnimator scaleAnimation3 = ObjectAnimator.ofPropertyValuesHolder(winRoot,
                    PropertyValuesHolder.ofFloat("scaleX", 1.04f, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.04f, 1.0f));
            scaleAnimation3.setDuration(83);

            showNumberAnimator.playSequentially(scaleAnimation1, scaleAnimation2, scaleAnimation3);
            showNumberAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Hooked to the pop rather than the whole set, because the light animation in
                    // the same set repeats forever and never ends.
                    showNextWin();
                }
            });

            // 光芒
            ObjectAnimator lightAnimator = ObjectAnimator.ofFloat(lightView, "rotation", 0f, 360f);
            lightAnimator.setDuration(800).setInterpolator(new LinearInterpolator());
            lightAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            lightAnimator.setRepeatMode(ObjectAnimator.RESTART);

            // 将背景和光芒动起来
            winAnimatorSet.playTogether(showNumberAnimator, lightAnimator);
            winAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    winRoot.setVisibility(View.VISIBLE);
                }
            });
            winAnimatorSet.start();
            // 给标记定义一个持续到显示时间
            long expire = System.currentTimeMillis() + maxDuration;
            // Through tag_four, the row stays for at least maxDuration (3000 ms) from this win's
            // start, as long as it already has a count expiry; see expireChecker.
            itemView.setTag(R.id.tag_four, expire);
        }

        private void showNextWin() {
            // When more wins are queued, the permit passes to the next AcquireAndPostTask, and its
            // showLucky cancels this set.
            if (pendingCount.decrementAndGet() > 0) {
                Logger.debug("GiftControlShowView", "tryShowNextWin 去显示下一个 中奖背书 ");
                //去显示下一个，
                showSemaphore.release();
            } else {
                // 如果没有未显示的，那么 播放心跳状态
                scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(winRoot, PropertyValuesHolder.ofFloat("scaleX",
                        1.0f, 0.9f), PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f));
                scaleAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                scaleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                scaleAnimator.setDuration(1000);
                scaleAnimator.start();

                // 3s 后 不再显示
                if (handler != null) {
                    handler.postDelayed(hideRunnable, 3000);
                }
            }
        }

        /**
         * Ends the idle heartbeat and the light, hides the badge and returns the permit, so a win
         * queued later can start.
         */
        final Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                if (scaleAnimator != null) {
                    scaleAnimator.cancel();
                }
                if (winAnimatorSet != null) {
                    winAnimatorSet.cancel();
                }
                winRoot.setVisibility(View.INVISIBLE);
                showSemaphore.release();
            }
        };

        public void cancelAnimations() {
            // The set goes first: cancelling it mid-pop runs showNextWin, which starts a heartbeat.
            if (winAnimatorSet != null) {
                winAnimatorSet.cancel();
            }

            if (scaleAnimator != null) {
                scaleAnimator.cancel();
            }
            // Dropping a pending hideRunnable keeps it from hiding the badge and releasing the
            // permit after the row is cleared.
            handler.removeCallbacks(hideRunnable);
        }


    }

}
