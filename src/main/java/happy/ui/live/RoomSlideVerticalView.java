/*
 * Lets the user drag the live room's main view up or down to switch to the next or previous anchor
 * in a list, while an image of that neighbouring anchor fills the gap that opens. Touch handling
 * in onInterceptTouchEvent and onTouchEvent moves the drag state from idle to dragging, and each
 * move feeds applyDragOffset, which shifts the main view's translation within plus or minus the
 * view height. On release, settleSlide picks a resting place (0, +height or -height) and mAnimator
 * plays the rest of the way through the same applyDragOffset. When the state returns to idle at a
 * full height, setDragState steps the anchor index, notifies the listener and later resets the
 * translations.
 */
package happy.ui.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalveren.crystal.R;

import happy.entity.LiveInfoBean;
import happy.entity.RoomConfig;
import happy.util.EmptyUtil;
import happy.util.GlideHelper;
import happy.util.ScreenUtil;
import happy.util.ScreenUtil2;

import java.util.List;

public class RoomSlideVerticalView extends FrameLayout {

    /**
     * No gesture or animation in progress.
     */
    private static final int STATE_IDLE = 0;

    /**
     * A finger is moving the page, set once movement passes the touch slop or when a touch-down
     * catches a settling page.
     */
    private static final int STATE_DRAGGING = 1;

    /**
     * mAnimator is carrying the page to its resting place; set only from the animator's start
     * callback.
     */
    private static final int STATE_SETTLING = 2;

    /**
     * Quintic ease-out, (input-1)^5 + 1. It maps 0 to 0 and 1 to 1, and input = 0.5 gives
     * 0.96875, so most of the travel happens early and the page glides into place.
     */
    private static final Interpolator sDecelerateInterpolator = new Interpolator() {
        public float getInterpolation(float input) {
            float t = input - 1.0f;
            return (t * t * t * t * t) + 1.0f;
        }
    };

    /**
     * Plays the settle movement; its update listener turns each absolute value into a delta
     * against mAnimatedOffset.
     */
    private ValueAnimator mAnimator;

    private ImageView mNextAnchorImage;

    private View mMainView, mWidgetsView;

    private List<LiveInfoBean> mAnchors;

    /**
     * Pointer whose Y drives the drag; handed over in onPointerUp when that finger lifts.
     */
    private int mActivePointerId;

    /**
     * mLastY is the base for each move's delta; mDownY is reset when a drag starts, so the total
     * drag distance on release leaves out the slop.
     */
    private float mAnimatedOffset, mDownY, mLastY;

    /**
     * mHeight comes from onSizeChanged and is the translation a full page switch reaches.
     */
    private int mAnchorIndex, mDragState, mHeight;

    /**
     * Screen size, used as the Glide override size for the neighbour image.
     */
    private int mImageWidth, mImageHeight;

    private int mMaxFlingVelocity;

    private int mMinFlingDistance, mMinFlingVelocity;

    private int mTouchSlop;

    /**
     * Sliding stays off until the caller reports a successful room login.
     */
    private boolean mLoginRoomSuccess;

    /**
     * When set, onTouchEvent declines every event; onInterceptTouchEvent clears it on each
     * ACTION_DOWN it sees.
     */
    private boolean mTouchBlocked;

    private LiveInfoListener mSlideListener;

    /**
     * Posted 500 ms after the page settles at a full height, so the switched view returns to its
     * normal position.
     */
    Runnable mResetTranslationRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMainView != null && mWidgetsView != null) {
                mMainView.setTranslationY(0f);
                mWidgetsView.setTranslationY(0f);
            }
        }
    };

    /**
     * Obtained here, recycled at the end of an intercepted gesture, and obtained again on demand
     * by addVelocityMovement.
     */
    private VelocityTracker mVelocityTracker;

    public RoomSlideVerticalView(Context context) {
        this(context, null);
    }

    public RoomSlideVerticalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomSlideVerticalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final float density = context.getResources().getDisplayMetrics().density;

        final ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledPagingTouchSlop();

        mVelocityTracker = VelocityTracker.obtain();
        // The scaled minimum fling velocity is multiplied by density and then by 4; for example,
        // 50 px/s at density 2 gives 400 px/s.
        mMinFlingVelocity = (int) (vc.getScaledMinimumFlingVelocity() * density * 4);
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // 25 dp of travel, which is 75 px at density 3.
        mMinFlingDistance = (int) (25 * density);

        // The child views are looked up on the first layout pass, and the listener removes itself
        // so the lookup runs once; touch handling depends on these three views being present.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mNextAnchorImage = (ImageView) findViewById(R.id.next_anchor_image);
                mWidgetsView = findViewById(R.id.view_widgets);
                mMainView = findViewById(R.id.liveshow_main);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mAnimator = new ValueAnimator();
        mAnimator.setInterpolator(sDecelerateInterpolator);
        // applyDragOffset adds to the current translation, so each frame passes only the change
        // since the last one. For example, frames at 300, 900 and 1500 give deltas of 600 and 600.
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (float) animation.getAnimatedValue();
                final float offsetDelta = value - mAnimatedOffset;
                mAnimatedOffset = value;
                applyDragOffset(offsetDelta);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling also ends the animation; a touch-down that switched to dragging calls
                // cancel, and this check keeps that drag from being reset to idle.
                if (mDragState == STATE_SETTLING) {
                    setDragState(STATE_IDLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                setDragState(STATE_SETTLING);
            }
        });

        // Starts from the shared show list and the position of the current peer in it.
        mAnchors = RoomConfig.showList;
        mAnchorIndex = getIndexFromAnchorList();
        mImageWidth = ScreenUtil.getScreenWidth(context);
        mImageHeight = ScreenUtil.getScreenHeight(context);
    }

    /**
     * Linear search for the anchor whose userID equals RoomConfig.peerid; returns 0 when the list
     * is empty or no entry matches.
     */
    private int getIndexFromAnchorList() {
        if (EmptyUtil.isEmptyCollection(mAnchors)) {
            return 0;
        }

        final int size = mAnchors.size();
        for (int i = 0; i < size; i++) {
            if (RoomConfig.peerid == mAnchors.get(i).userID) {
                return i;
            }
        }
        return 0;
    }

    private void addVelocityMovement(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void cancelAnimator() {
        final ValueAnimator animator = mAnimator;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Hit-tests from the topmost child down, shifting the point into each child's coordinates, and
     * reports whether any view under the point can scroll against dy. checkV is false for the
     * root, so only its descendants are asked.
     */
    private boolean canChildScrollVertically(View v, boolean checkV, int dy, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            // Count backwards - let topmost views consume scroll distance first
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getX()
                        && x + scrollX < child.getRight() + child.getTranslationX()
                        && y + scrollY >= child.getY()
                        && y + scrollY < child.getBottom() + child.getTranslationY()
                        && canChildScrollVertically(child, true, dy,
                        x + scrollX - (int) child.getX(),
                        y + scrollY - (int) child.getY())) {
                    return true;
                }
            }
        }
        // A positive dy (finger moving down) asks whether the view can scroll up, toward its top.
        return checkV && v.canScrollVertically(-dy);
    }

    /**
     * Sliding needs a logged-in room, at least two anchors and RoomConfig.isLive false, and it
     * reads mMainView, so it relies on the layout lookup having run.
     */
    public boolean canSlide() {
        if (!mLoginRoomSuccess) {
            return false;
        }
        if (mAnchors == null || mAnchors.size() <= 1) {
            return false;
        }

        if (RoomConfig.isLive) {
            return false;
        }

        //do not intercept touch.
        return !(Math.abs(mMainView.getTranslationY()) >= mHeight && mDragState == STATE_IDLE);
    }

    /**
     * A fling moves only toward the side the page already leans, otherwise it returns to 0. For
     * example, translation 500 with velocity +3000 goes to +mHeight, and translation -500 with the
     * same velocity goes back to 0.
     */
    private void settleSlide(float totalDragDistance, float velocity) {
        int duration;
        float dest;
        float currentOrigin = mMainView.getTranslationY();
        if (Math.abs(velocity) > mMinFlingVelocity && Math.abs(totalDragDistance) > mMinFlingDistance) {
            if (velocity > 0) {
                dest = currentOrigin > 0 ? mHeight : 0f;
            } else {
                dest = currentOrigin < 0 ? -mHeight : 0f;
            }
            // Can accomplish the gesture with a fling.
            duration = 600 - (int) (Math.abs(velocity) / mMaxFlingVelocity * 300);
        } else {
            if (totalDragDistance < 0) {
                // Slow release after the finger moved up. Going to +mHeight needs 3/5 of the
                // height and going to -mHeight needs 2/5. With mHeight = 2000, the page goes to
                // +2000 at 1200 or more, to -2000 below -800, and otherwise back to 0.
                dest = currentOrigin >= mHeight / 5f * 3f ? mHeight : currentOrigin < -mHeight / 5f * 2f ? -mHeight : 0f;
            } else {
                // Slow release after the finger moved down: +mHeight needs 2/5 of the height and
                // -mHeight needs 3/5. With mHeight = 2000, the page goes to +2000 at 800 or more
                // and to -2000 below -1200.
                dest = currentOrigin >= mHeight / 5f * 2f ? mHeight : currentOrigin < -mHeight / 5f * 3f ? -mHeight : 0f;
            }
            // 300 ms plus up to 200 ms in proportion to the remaining travel; 1000 left of 2000
            // gives 400 ms.
            duration = (int) (Math.abs(dest - currentOrigin) / mHeight * 200) + 300;
        }
        animateTo(currentOrigin, dest, duration);
    }

    /**
     * A new finger takes over the drag, and both bases move to its Y so the page does not jump.
     */
    private void onPointerDown(MotionEvent event) {
        final int index = event.getActionIndex();
        final float y = event.getY(index);

        mActivePointerId = event.getPointerId(index);
        mDownY = mLastY = y;
    }

    private void onPointerUp(MotionEvent event) {
        final int pointerIndex = event.getActionIndex();
        final int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {

            // Pick a new pointer to take over for a while
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mActivePointerId = event.getPointerId(newPointerIndex);
            mDownY = mLastY = event.getY(newPointerIndex);
        }
    }

    /**
     * Clamps the page to plus or minus mHeight and sizes the neighbour image to the revealed gap
     * plus 1 dp. A downward page shows the previous anchor from the top, wrapping to the last
     * entry. An upward page shows the next anchor from the bottom, wrapping to the first. At
     * exactly 0 the current anchor is used.
     */
    private void applyDragOffset(float dragOffset) {

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mNextAnchorImage.getLayoutParams();

        final float originTranslation = mMainView.getTranslationY();
        float translationY = originTranslation + dragOffset;

        translationY = translationY > mHeight ? mHeight : translationY < -mHeight ? -mHeight : translationY;
        layoutParams.height = (int) Math.abs(translationY) + ScreenUtil2.dpToPx(getContext(), 1.0F);
        int anchorIndex = mAnchorIndex;

        if (translationY > 0) {
            layoutParams.gravity = Gravity.TOP;
            anchorIndex--;
            if (anchorIndex < 0) {
                anchorIndex = mAnchors.size() - 1;
            }
        } else if (translationY < 0) {
            layoutParams.gravity = Gravity.BOTTOM;
            anchorIndex++;
            if (anchorIndex >= mAnchors.size()) {
                anchorIndex = 0;
            }
        }

        mNextAnchorImage.setLayoutParams(layoutParams);
        String url = mAnchors.get(anchorIndex).getImgHeadUrl();
        // The URL is kept in the content description so the image loads only when the neighbour
        // changes, not on every move.
        if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, mNextAnchorImage.getContentDescription())) {
            mNextAnchorImage.setContentDescription(url);
            GlideHelper.with(this).load(url).centerCrop().override(mImageWidth, mImageHeight).into(mNextAnchorImage);
        }

        // A page that started this call at a full height keeps its translation, so only the reset
        // runnable brings it back.
        if (Math.abs(originTranslation) != mHeight) {
            mMainView.setTranslationY(translationY);
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Equal endpoints go straight to idle, which still runs the anchor switch when the page sits
     * at a full height. Otherwise mAnimatedOffset is seeded so the first delta is measured from
     * the current translation.
     */
    private void animateTo(float oldOrigin, float newOrigin, int duration) {
        if (oldOrigin == newOrigin) {
            setDragState(STATE_IDLE);
            return;
        }

        mAnimatedOffset = oldOrigin;
        mAnimator.setFloatValues(oldOrigin, newOrigin);
        mAnimator.setDuration(duration);
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running settle and any pending reset so neither touches the views after
        // detachment.
        cancelAnimator();
        removeCallbacks(mResetTranslationRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Returns true once the state is dragging, which takes the rest of the gesture away from the
     * children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //do not intercept touch.
        if (!canSlide()) {
            return false;
        }
        addVelocityMovement(ev);
        final int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // Scroll to follow the motion event

                final int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                final float x = ev.getX(index);
                final float y = ev.getY(index);

                float dy = y - mLastY;
                final float yDiff = Math.abs(dy);
                // A child under the finger that can scroll this way keeps the gesture; only the
                // base Y advances.
                if (canChildScrollVertically(this, false, (int) dy, (int) x, (int) y)) {
                    mLastY = y;
                    return false;
                }
                // Past the paging slop, the parent is asked not to intercept, the drag starts, and
                // both bases reset to this point.
                if (yDiff >= mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setDragState(STATE_DRAGGING);
                    mLastY = y;
                    mDownY = y;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                mActivePointerId = ev.getPointerId(ev.getActionIndex());
                mDownY = mLastY = ev.getY();
                // A touch-down while the page settles catches it: switching to dragging cancels
                // the animator and leaves the page where it is.
                if (mDragState == STATE_SETTLING) {
                    setDragState(STATE_DRAGGING);
                }
                mTouchBlocked = false;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                onPointerDown(ev);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onPointerUp(ev);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // The tracker is recycled at the end of the gesture; addVelocityMovement obtains a
                // new one on the next event.
                recycleVelocityTracker();
                break;
            }
        }
        return mDragState == STATE_DRAGGING;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
    }

    /**
     * Consumes every event while sliding is allowed. Unlike the intercept path, drag start here is
     * measured from the down point, not the previous move.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchBlocked) {
            return false;
        }

        //do not intercept touch.
        if (!canSlide()) {
            return false;
        }

        addVelocityMovement(ev);

        final int action = ev.getActionMasked();
        boolean addToVelocityMovement = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(ev.getActionIndex());
                mDownY = mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDown(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                // Scroll to follow the motion event
                final int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }

                final float y = ev.getY(index);
                final float dy = y - mDownY;
                if (mDragState == STATE_DRAGGING) {
                    applyDragOffset(y - mLastY);
                } else if (Math.abs(dy) > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setDragState(STATE_DRAGGING);
                    mLastY = y;
                    mDownY = y;
                }
                mLastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
            // A cancelled drag eases back to 0, taking 300 ms plus up to 200 ms in proportion to
            // the distance.
            case MotionEvent.ACTION_CANCEL: {
                if (mDragState == STATE_DRAGGING) {
                    final float origin = mMainView.getTranslationY();
                    animateTo(origin, 0f, (int) (Math.abs(origin) / mHeight * 200) + 300);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                final VelocityTracker vt = mVelocityTracker;
                vt.addMovement(ev);
                // Velocity is in pixels per second, capped at the maximum fling velocity, and read
                // for the active pointer before the tracker is cleared.
                vt.computeCurrentVelocity(1000, mMaxFlingVelocity);
                final float yVelocity = vt.getYVelocity(mActivePointerId);
                vt.clear();
                final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                if (activePointerIndex < 0) {
                    return false;
                }
                final float y = ev.getY(activePointerIndex);
                // Measured from the point where dragging began, so the slop does not count toward
                // the fling distance.
                final float totalDragDistance = y - mDownY;
                settleSlide(totalDragDistance, yVelocity);
                addToVelocityMovement = true;
                break;
            }
        }
        // After ACTION_UP the tracker was just cleared, so the event is not added again.
        if (!addToVelocityMovement) {
            mVelocityTracker.addMovement(ev);
        }
        return true;
    }

    /**
     * Later moves use the index unchecked, wrapping only one step past either end, so it must lie
     * inside the anchor list.
     */
    public void setAnchorIndex(int anchorIndex) {
        mAnchorIndex = anchorIndex;
    }

    /**
     * Replaces the list without searching it again; the index must be set to match through
     * setAnchorIndex.
     */
    public void setAnchors(List<LiveInfoBean> anchors) {
        mAnchors = anchors;
    }

    /**
     * Repeating the current state does nothing. Going idle at a full height steps the index
     * against the sign of the translation and wraps it; for example, with 5 anchors and index 0,
     * +mHeight gives index 4. The listener then gets that anchor and the reset is scheduled. Going
     * to dragging shows the neighbour image and stops any settle animation.
     */
    void setDragState(int state) {
        if (mDragState == state) {
            return;
        }

        mDragState = state;
        if (state == STATE_IDLE) {
            float origin = mMainView.getTranslationY();
            if (Math.abs(origin) == mHeight) {
                mAnchorIndex += origin > 0 ? -1 : 1;

                if (mAnchorIndex < 0) {
                    mAnchorIndex = mAnchors.size() - 1;
                } else if (mAnchorIndex >= mAnchors.size()) {
                    mAnchorIndex = 0;
                }

                if (mSlideListener != null) {
                    mSlideListener.onLiveInfo(mAnchors.get(mAnchorIndex));
                }
                postDelayed(mResetTranslationRunnable, 500);
            }
        } else if (state == STATE_DRAGGING) {
            mNextAnchorImage.setVisibility(VISIBLE);
            cancelAnimator();
        }
    }

    /**
     * Until this is true, canSlide refuses every gesture.
     */
    public void setLoginRoomSuccess(boolean loginSuccess) {
        mLoginRoomSuccess = loginSuccess;
    }

    /**
     * Receives the newly selected anchor each time a slide completes.
     */
    public void setOnSlideListener(LiveInfoListener slideListener) {
        mSlideListener = slideListener;
    }

}
