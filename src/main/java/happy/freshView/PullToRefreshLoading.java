package happy.freshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The first-load cover of a list page: a pull-to-refresh over a FrameLayout with a centred
 * progress bar, shown while the first page loads and hidden when it has arrived.
 */
public class PullToRefreshLoading extends PullToRefreshBase<FrameLayout> {

    private ProgressBar progressBar;

    public PullToRefreshLoading(Context context) {
        super(context);
    }

    public PullToRefreshLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected FrameLayout createRefreshableView(Context context, AttributeSet attrs) {
        FrameLayout frame = new FrameLayout(context);
        progressBar = new ProgressBar(context);
        frame.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(GONE);
        setVisibility(GONE);
    }
}
