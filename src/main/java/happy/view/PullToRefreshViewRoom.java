/*
 * Wraps a scrolling child in a pull-to-refresh layout. A header is inserted first at construction,
 * hidden by a negative top margin equal to its own height, and a footer is appended after
 * inflation, so the scrolling child sits between them. onInterceptTouchEvent uses isPullable to
 * take over a drag once the child is at its top or bottom. onTouchEvent then slides the header by
 * changing its margin, while updateHeaderState switches the label and arrow between the pull and
 * release states. Releasing with the header fully shown calls startRefreshing, and the caller ends
 * the refresh with onHeaderRefreshComplete.
 */
package happy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalveren.crystal.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullToRefreshViewRoom extends LinearLayout {

	/**
	 * Called once for each release with the header fully shown. No further pull is accepted until
	 * onHeaderRefreshComplete resets the state.
	 */
	public interface HeaderRefreshListener {
		void onRefresh(PullToRefreshViewRoom view);
	}

	public interface FooterRefreshListener {
	}

	/**
	 * headerState starts at 0, outside these values, until the first pull moves the header.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private RotateAnimation flipUpAnimation, flipDownAnimation;
	private ImageView arrowImage;

	private HeaderRefreshListener headerListener;
	private FooterRefreshListener footerListener;

	private LayoutInflater inflater;
	private View headerView, footerView;
	private TextView statusText, lastUpdatedText;
	private ProgressBar progressBar;

	/**
	 * Measured before layout in addHeader and addFooter; a margin of -headerHeight hides the
	 * header fully.
	 */
	private int headerHeight, footerHeight;
	private int headerState, footerState;
	/**
	 * Set by isPullable to 1 for a downward pull at the top and 0 for an upward pull at the
	 * bottom; it keeps its value between gestures.
	 */
	private int pullDirection;

	private AdapterView<?> adapterView;
	private ScrollView scrollView;

	private boolean locked;
	private int lastTouchY;

	public PullToRefreshViewRoom(Context context) {
		super(context);
		initAnimations();
	}

	public PullToRefreshViewRoom(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations();
	}

	/**
	 * Runs from onFinishInflate, so the footer follows the children declared in XML and ends up as
	 * the last child.
	 */
	private void addFooter() {
		footerView = inflater.inflate(R.layout.refresh_footer_nodata, this, false);
		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, footerHeight);
		addView(footerView, params);
	}

	private void addHeader() {
		headerView = inflater.inflate(R.layout.refresh_header, this, false);
		arrowImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		statusText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		lastUpdatedText = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
		progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(headerView, params);
	}

	/**
	 * Returns the resulting margin. Example with headerHeight 100: a margin of -100 and deltaY 50
	 * give -100 + 15 = -85, and the int cast truncates toward zero.
	 */
	private int moveHeader(int deltaY) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		int margin = layoutParams.topMargin;
		// damp the finger movement so the header follows at 30%
		float internalMargin = margin + deltaY * 0.3f;
		// A gesture in the upward direction cannot push the header down while it is within its
		// hidden range. A downward-direction gesture moving back up stops changing the margin once
		// the header is at or past its hidden position.
		if (deltaY > 0 && pullDirection == 0 && Math.abs(margin) <= headerHeight) {
			return layoutParams.topMargin;
		}
		if (deltaY < 0 && pullDirection == 1 && Math.abs(layoutParams.topMargin) >= headerHeight) {
			return layoutParams.topMargin;
		}
		layoutParams.topMargin = (int) (internalMargin);
		headerView.setLayoutParams(layoutParams);
		invalidate();
		return layoutParams.topMargin;
	}

	private void updateHeaderState(int deltaY) {
		int top = moveHeader(deltaY);
		// The release state is entered once, when the margin reaches 0; the headerState check
		// stops the flip-up animation from restarting on every move.
		if (top >= 0 && headerState != RELEASE_TO_REFRESH) {
			statusText.setText(R.string.pull_to_refresh_release_label);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);
			headerState = RELEASE_TO_REFRESH;
		} else if (top < 0 && top > -headerHeight) {
			if (headerState == RELEASE_TO_REFRESH) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
			}
			statusText.setText(R.string.pull_to_refresh_pull_label);
			// The current time is filled in only while the label is empty, so a value from
			// setLastUpdated or an earlier pull is kept.
			if (lastUpdatedText.getText().length() == 0) {
				String label = dateFormat.format(new Date());
				lastUpdatedText.setText(label);
			}
			headerState = PULL_TO_REFRESH;
		}
	}

	/**
	 * Pins the header fully open and swaps the arrow for the progress bar before calling the
	 * listener, which ends the refresh with onHeaderRefreshComplete.
	 */
	private void startRefreshing() {
		headerState = REFRESHING;
		setHeaderTopMargin(0);
		arrowImage.setVisibility(View.GONE);
		arrowImage.clearAnimation();
		arrowImage.setImageDrawable(null);
		progressBar.setVisibility(View.VISIBLE);
		statusText.setText(R.string.pull_to_refresh_refreshing_label);
		if (headerListener != null) {
			headerListener.onRefresh(this);
		}
	}

	/**
	 * Also creates the inflater and adds the header, so the header becomes child 0 before any XML
	 * children are added. Both rotations turn about the arrow's centre, and setFillAfter keeps the
	 * end angle.
	 */
	private void initAnimations() {
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);
		inflater = LayoutInflater.from(getContext());
		addHeader();
	}

	private void findScrollableView() {
		int count = getChildCount();
		// Three children are required: the header, at least one declared child and the footer.
		if (count < 3) {
			throw new IllegalArgumentException(
					"this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		// The footer is skipped; if several matching children exist, the last one found wins.
		for (int i = 0; i < count - 1; ++i) {
			View child = getChildAt(i);
			if (child instanceof AdapterView<?>) {
				adapterView = (AdapterView<?>) child;
			}
			if (child instanceof ScrollView) {
				scrollView = (ScrollView) child;
			}
		}
		if (adapterView == null && scrollView == null) {
			throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
		}
	}

	private int getHeaderTopMargin() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		return params.topMargin;
	}

	/**
	 * Decides from the child's position whether a drag belongs to the header, and records the
	 * direction in pullDirection.
	 */
	private boolean isPullable(int deltaY) {
		if (headerState == REFRESHING || footerState == REFRESHING) {
			return false;
		}
		if (adapterView != null && deltaY > 0) {
			View child = adapterView.getChildAt(0);
			// An AdapterView with no visible rows never starts a pull.
			if (child == null) {
				return false;
			}
			if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
				pullDirection = 1;
				return true;
			}
			int top = child.getTop();
			int padding = adapterView.getPaddingTop();
			// Allows up to 8 pixels between the first row's top and the top padding: top 10 and
			// padding 4 differ by 6, which passes.
			if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
				pullDirection = 1;
				return true;
			}
		}
		if (scrollView != null) {
			View child = scrollView.getChildAt(0);
			if (deltaY > 0 && scrollView.getScrollY() == 0) {
				pullDirection = 1;
				return true;
			} else if (deltaY < 0 && child.getMeasuredHeight() <= getHeight() + scrollView.getScrollY()) {
				pullDirection = 0;
				return true;
			}
		}
		return false;
	}

	/**
	 * Measures a detached view so its height is known when layout params are built. A positive
	 * fixed height is measured exactly; otherwise the height is unspecified, giving the natural
	 * height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		int lpHeight = layoutParams.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private void setHeaderTopMargin(int top) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		layoutParams.topMargin = top;
		headerView.setLayoutParams(layoutParams);
		invalidate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addFooter();
		findScrollableView();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Uses screen coordinates. lastTouchY is not updated on moves here, so the distance counts
		// from the press until a pull is detected.
		int eventY = (int) event.getRawY();
		int action = event.getAction();
		boolean intercepted = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			intercepted = false;
			lastTouchY = eventY;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			intercepted = false;
			int deltaY = eventY - lastTouchY;
			// Moves of 5 pixels or less in either direction are ignored, so taps and jitter stay
			// with the child.
			if (deltaY < -5 || deltaY > 5) {
				if (isPullable(deltaY)) {
					intercepted = true;
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			intercepted = false;
			break;
		}
		}
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While locked, every event is consumed and the header does not move.
		if (locked) {
			return true;
		}
		int eventY = (int) event.getRawY();
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			int topMargin = getHeaderTopMargin();
			// Only a downward pull acts on release: a fully shown header starts the refresh, and
			// anything less snaps it back to hidden.
			if (pullDirection == 1) {
				if (topMargin >= 0) {
					startRefreshing();
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// The first move handled here still measures from the press position stored during
			// interception; later moves measure from the previous move.
			int deltaY = eventY - lastTouchY;
			if (pullDirection == 1) {
				updateHeaderState(deltaY);
			}
			lastTouchY = eventY;
			break;
		}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * null hides the label instead of clearing it.
	 */
	public void setLastUpdated(CharSequence lastUpdated) {
		if (lastUpdated != null) {
			lastUpdatedText.setVisibility(View.VISIBLE);
			lastUpdatedText.setText(lastUpdated);
		} else {
			lastUpdatedText.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the header again and brings back the arrow, so the next pull is accepted.
	 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-headerHeight);
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		statusText.setText(R.string.pull_to_refresh_pull_label);
		headerState = PULL_TO_REFRESH;
	}

	public void setOnFooterRefreshListener(FooterRefreshListener listener) {
		footerListener = listener;
	}

	public void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
		headerListener = listener;
	}

}
