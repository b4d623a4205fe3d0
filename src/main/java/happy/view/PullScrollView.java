/*
 * Makes a ScrollView stretch when it is pulled past its top, and reports refresh and load-more
 * when the finger lifts. Each move at scroll position 0 turns the finger distance into a negative
 * scroll of one fifth of it through setT. setT also grows the content view registered with setView
 * above the height captured in onMeasure. On release or cancel at the top, springBack animates the
 * same value back to 0 through setT. The intercept and touch handlers repeat one state machine,
 * because either one may receive a gesture depending on whether a child consumed it.
 */
package happy.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullScrollView extends ScrollView {

	/**
	 * Both callbacks fire on an up event. Refresh fires when the view is at the top, and load-more
	 * fires when the scroll reaches the end of the content; content exactly as tall as the view
	 * triggers both on one release.
	 */
	public interface ScrollRefreshListener {
		void onRefresh();
		void onLoadMore();
	}

	/**
	 * pullOffset is the vertical distance since the press while at the top, 0 once scrolled away,
	 * and -1 after a release.
	 */
	private float downY = -1, pullOffset = -1, downX = -1;
	private boolean dragging, touched;
	private View contentView;
	private int baseHeight;
	private ScrollRefreshListener refreshListener;
	private ObjectAnimator bounceAnimator;

	public PullScrollView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullScrollView(Context context) {
		super(context);
	}

	/**
	 * pullUpY is zero or negative here, so the height grows: baseHeight 600 and pullUpY -20 give
	 * 620.
	 */
	private void resizeContent(int pullUpY){
		ViewGroup.LayoutParams params = contentView.getLayoutParams();
		params.height = baseHeight - pullUpY;
		contentView.requestLayout();
	}

	private void springBack() {
		// A running animation is not restarted, so repeated up or cancel events cannot jump it
		// back mid-way.
		if (bounceAnimator != null && bounceAnimator.isRunning()) {
			return;
		}
		// The start value matches the position reached during the drag: pullOffset 100 gives
		// maxScroll -100 and a start of -20, the value the move handler passed to setT.
		int maxScroll = (int)(-pullOffset);
		// animates the "t" property through setT(int)
		bounceAnimator = ObjectAnimator.ofInt(this, "t", maxScroll / 5, 0);
		bounceAnimator.setDuration(150);
		bounceAnimator.start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			touched = false;
			dragging = true;
			downY = event.getY();
			downX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			// Scrolling away from the top resets the pull, so the stretch applies only at the top.
			if (getScrollY() != 0) {
				pullOffset = 0;
			} else {
				pullOffset = event.getY() - downY;
				// The 5 pixel threshold ignores jitter. The cast binds to -pullOffset before the
				// integer division, so 12 gives -12/5 = -2.
				if (pullOffset > 5) {
					setT((int) -pullOffset / 5);
				}
			}
			// Takes the gesture only when ScrollView itself would intercept and the movement is
			// more vertical than horizontal, leaving horizontal swipes to children.
			if (super.onInterceptTouchEvent(event)) {
				float offsetX = event.getX() - downX;
				float offsetY = event.getY() - downY;
				if (Math.abs(offsetY) > Math.abs(offsetX)) {
					return true;
				}
			}
			return false;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (getScrollY() == 0) {
				springBack();
				pullOffset = -1;
			}
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			if (getScrollY() == 0) {
				springBack();
				pullOffset = -1;
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
			View view = getChildAt(0);
			int height = getHeight();
			int scrollY = getScrollY();
			int totalheight = view.getMeasuredHeight();
			// Load-more needs content at least as tall as the viewport and scrollY + height reaching
			// its end. For example: height 800, content 1200, scrollY 400.
			if (totalheight <= (scrollY + height) && (totalheight >= height)) {
				if (refreshListener != null) {
					refreshListener.onLoadMore();
				}
			}
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Retried on each measure until the content reports a positive height, then kept fixed so
		// stretching never raises the base.
		if (contentView != null && baseHeight <= 0){
			baseHeight = contentView.getHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			touched = false;
			dragging = true;
			downY = event.getY();
			downX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			if (getScrollY() != 0) {
				pullOffset = 0;
			} else {
				pullOffset = event.getY() - downY;
				if (pullOffset > 5) {
					setT((int) -pullOffset / 5);
					// Returning true without calling super stops ScrollView from scrolling the
					// content while it is being stretched.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (getScrollY() == 0) {
				springBack();
				pullOffset = -1;
			}
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			if (getScrollY() == 0) {
				springBack();
				pullOffset = -1;
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
			View view = getChildAt(0);
			int height = getHeight();
			int scrollY = getScrollY();
			int totalheight = view.getMeasuredHeight();
			if (totalheight <= (scrollY + height) && (totalheight >= height)) {
				if (refreshListener != null) {
					refreshListener.onLoadMore();
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	public void setOnRefreshListener(ScrollRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Negative values scroll the content downward and grow it. At 0 the height is reset only when
	 * a pull had grown it above baseHeight. contentView must be set before a negative value
	 * arrives, because resizeContent reads its layout params.
	 */
	public void setT(int pullUpY) {
		scrollTo(0, pullUpY);
		if (pullUpY < 0 || (pullUpY == 0 && contentView != null && contentView.getLayoutParams().height > baseHeight)) {
			resizeContent(pullUpY);
		}
	}

	public void setView(View view) {
		contentView = view;
		this.setVerticalScrollBarEnabled(false);
	}

}
