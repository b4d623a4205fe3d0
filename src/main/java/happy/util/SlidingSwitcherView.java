/*
 * A horizontal page carousel with indicator dots, built from child 0 (the page row) and child 1
 * (the dot row). The row moves by changing the first page's left margin: a drag sets it directly,
 * and on release an AsyncTask steps it every few milliseconds and snaps it to a page offset.
 * currentIndex selects the highlighted dot and the page a drag starts from. Optional auto play
 * advances a page every 3 s and rewinds to the first page after the last.
 */
package happy.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalveren.crystal.R;

import java.util.Timer;
import java.util.TimerTask;

public class SlidingSwitcherView extends RelativeLayout implements View.OnTouchListener {
	
	/**
	 * Pixels moved per animation step; a slide steps every 10 ms, so a 1080 px page takes 54
	 * steps, about 540 ms.
	 */
	private static final int STEP_PX = 20;
	
	private int pageWidth;
	private int pageCount;
	/**
	 * leftEdge is the margin that shows the last page and rightEdge, which stays 0, the margin
	 * that shows the first; drags are clamped between them.
	 */
	private int leftEdge = 0;
	private int rightEdge = 0;
	private int currentIndex;
	private float downX;
	private float upX;
	private float moveX;
	/**
	 * Left margin that shows each page: 0, -pageWidth, -2 * pageWidth and so on.
	 */
	private int[] pageOffsets;
	private View pageView;
	private LinearLayout pageContainer;
	private LinearLayout dotContainer;
	private ViewGroup.MarginLayoutParams pageParams;
	private Handler handler = new Handler();
	private VelocityTracker velocityTracker;
	private Timer autoPlayTimer;
	private boolean autoPlay;
	
	public SlidingSwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingSwitcherView);
		// Reads the first attribute of the SlidingSwitcherView styleable; when true, auto play
		// starts before the view is attached.
		if (ta.getBoolean(0, false)) {
			startAutoPlay();
		}
		ta.recycle();
	}
	
	private boolean isSwipingLeft() {
		return upX - downX < 0;
	}

	private boolean isSwipingRight() {
		return upX - downX > 0;
	}
	
	private int getScrollVelocity() {
		velocityTracker.computeCurrentVelocity(1000);
		return Math.abs((int) velocityTracker.getXVelocity());
	}
	
	/**
	 * Strictly inside the edges; a margin resting on an edge means the drag stopped on the first
	 * or last page.
	 */
	private boolean isWithinBounds() {
		int left = pageParams.leftMargin;
		return left < rightEdge && left > leftEdge;
	}
	
	private void trackVelocity(MotionEvent e) {
		if (null == velocityTracker)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(e);
	}
	
	/**
	 * Offsets are all zero or negative, so distances are compared on absolute values; e.g. with
	 * width 1000, x = -1010 snaps to -1000.
	 */
	private int nearestPageOffset(int x) {
		x = Math.abs(x);
		int minOffset = pageOffsets[0];
		int minDistance = Math.abs(Math.abs(minOffset) - x);
		for (int offset : pageOffsets) {
			int distance = Math.abs(Math.abs(offset) - x);
			if (distance < minDistance) {
				minOffset = offset;
				minDistance = distance;
			}
		}
		return minOffset;
	}
	
	private void setupDotContainer() {
		this.dotContainer = (LinearLayout) getChildAt(1);
		refreshDots();
	}
	
	/**
	 * Runs when the layout changes: sizes each page to this view's width, records its offset and
	 * routes its touches to onTouch.
	 */
	private void initPages() {
		this.pageWidth = getWidth();
		System.out.println("-----" + "宽：" + pageWidth);
		this.pageContainer = (LinearLayout) getChildAt(0);
		this.pageCount = pageContainer.getChildCount();
		System.out.println("-----" + "图片个数：" + pageCount);
		pageOffsets = new int[pageCount];
		for (int i = 0; i < pageCount; ++i) {
			pageOffsets[i] = -i * pageWidth;
			View view = pageContainer.getChildAt(i);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			params.width = pageWidth;
			view.setLayoutParams(params);
			view.setOnTouchListener(this);
		}
		this.leftEdge = pageOffsets[pageCount - 1];
		System.out.println("-----" + "leftEdge：" + leftEdge);
		this.pageView = pageContainer.getChildAt(0);
		this.pageParams = (ViewGroup.MarginLayoutParams) pageView.getLayoutParams();
	}
	
	/**
	 * True when the step from left - offset to left reached or passed some page offset in the
	 * direction of travel; e.g. a step of -20 from -1070 to -1090 crosses -1080.
	 */
	private boolean crossesPageBoundary(int left, int offset) {
		for (int pageOffset : pageOffsets) {
			if (offset > 0) {
				if (left >= pageOffset && left - offset < pageOffset)
					return true;
			} else {
				if (left <= pageOffset && left - offset > pageOffset)
					return true;
			}
		}
		return false;
	}
	
	private void recycleTracker() {
		velocityTracker.recycle();
		velocityTracker = null;
	}

	/**
	 * Rebuilds every dot: one equal-weight cell per page with its dot centered.
	 */
	private void refreshDots() {
		dotContainer.removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			dotParams.weight = 1;
			RelativeLayout relativeLayout = new RelativeLayout(getContext());
			ImageView dot = new ImageView(getContext());
			if (i == currentIndex) {
				dot.setBackgroundResource(R.drawable.dot_selected);
			} else {
				dot.setBackgroundResource(R.drawable.dot_unselected);
			}
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rl.addRule(RelativeLayout.CENTER_IN_PARENT);
			relativeLayout.addView(dot, rl);
			dotContainer.addView(relativeLayout, dotParams);
		}
	}
	
	/**
	 * A page change needs a drag of over half the width or a release faster than 200 px/s; e.g.
	 * with width 1080, a slow 600 px drag qualifies.
	 */
	private boolean shouldGoNext() {
		return downX - upX > pageWidth / 2 || getScrollVelocity() > 200;
	}
	
	private boolean shouldGoPrev() {
		return upX - downX > pageWidth / 2 || getScrollVelocity() > 200;
	}
	
	private void sleepQuietly(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			initPages();
			setupDotContainer();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoPlay && autoPlayTimer == null) {
			startAutoPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (autoPlayTimer != null) {
			autoPlayTimer.cancel();
			autoPlayTimer = null;
		}
	}

	/**
	 * Installed on each page; returning false lets the page's own touch handling run too.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		trackVelocity(e);
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = e.getRawX();
				break;
			case MotionEvent.ACTION_MOVE:
				moveX = e.getRawX();
				// The current page's offset plus the drag distance, so it relies on currentIndex
				// matching the page shown.
				int left = (int) (moveX - downX) - currentIndex * pageWidth;
				// Clamped to the bounds, so the container cannot be dragged past the
				// first or last page.
				pageParams.leftMargin = Math.max(leftEdge, Math.min(rightEdge, left));
				pageView.setLayoutParams(pageParams);
				break;
			case MotionEvent.ACTION_UP:
				upX = e.getRawX();
				// A far or fast swipe changes currentIndex and slides on; a short slow one slides
				// back the opposite way; a release with no horizontal movement does nothing.
				if (isWithinBounds()) {
					if (isSwipingRight()) {
						if (shouldGoPrev()) {
							--currentIndex;
							slideToPrev();
							refreshDots();
						} else {
							slideToNext();
						}
					} else if (isSwipingLeft()) {
						if (shouldGoNext()) {
							++currentIndex;
							slideToNext();
							refreshDots();
						} else {
							slideToPrev();
						}
					}
				} else {
					// On an edge the drag can only have stopped on the first or last page, so the
					// index is set from which edge it is.
					currentIndex = pageParams.leftMargin == rightEdge ? 0 : pageCount - 1;
					refreshDots();
				}
				recycleTracker();
				break;
		}
		return false;
	}
	
	public void scrollToStart() {
		// The step grows with the page count; e.g. 3 pages of 1080 px rewind 60 px per 20 ms and
		// finish after 37 steps.
		new RewindTask().execute(pageCount * STEP_PX);
	}
	
	public void slideToNext() {
		new SlideLeftTask().execute(-STEP_PX);
	}
	
	public void slideToPrev() {
		new SlideLeftTask().execute(STEP_PX);
	}
	
	public void startAutoPlay() {
		// Fires every 3 s after a 3 s delay, on the Timer thread. The index change, animation and
		// dots are posted to the handler of the thread that built the view. After the last page
		// it wraps to page 0.
		autoPlay = true;
		autoPlayTimer = new Timer();
		autoPlayTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (currentIndex == pageCount - 1) {
							currentIndex = 0;
							scrollToStart();
						} else {
							++currentIndex;
							slideToNext();
						}
						refreshDots();
					}});
			}
		}, 3000, 3000);
	}
	
	class RewindTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			int leftMargin = pageParams.leftMargin;
			while (true) {
				leftMargin += params[0];
				if (leftMargin > 0)
					return 0;
				else
					publishProgress(leftMargin);
				sleepQuietly(20);
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			pageParams.leftMargin = result;
			pageView.setLayoutParams(pageParams);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			pageParams.leftMargin = values[0];
			pageView.setLayoutParams(pageParams);
		}
	}

	class SlideLeftTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			int leftMargin = pageParams.leftMargin;
			while (true) {
				leftMargin += params[0];
				// Stops as soon as a step reaches or passes a page offset, then snaps to the
				// nearest offset, so widths that aren't multiples of 20 still end on a page.
				if (crossesPageBoundary(leftMargin, params[0]))
					break;
				else
					publishProgress(leftMargin);
				sleepQuietly(10);
			}
			return nearestPageOffset(leftMargin);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			pageParams.leftMargin = result;
			pageView.setLayoutParams(pageParams);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			pageParams.leftMargin = values[0];
			pageView.setLayoutParams(pageParams);
		}
	}
}
