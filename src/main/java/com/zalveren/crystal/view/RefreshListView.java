/*
 * Extends ListView with pull-to-refresh at the top and load-more at the bottom, acting as its own
 * scroll listener. setup adds a header hidden by a negative top padding equal to its height.
 * onTouchEvent turns a downward drag from the first row into less negative padding and, if the
 * drag is released past the full height, fires onRefresh. onScrollStateChanged fires onLoadMore
 * when scrolling stops with the last row in view. The refreshing and loading flags block repeats
 * until refreshComplete or loadCompelte clears them.
 */
package com.zalveren.crystal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import refresh.OnLoadMoreListener;
import refresh.OnRefreshListener;

/**
 * A ListView that refreshes when pulled down at its top and asks for more when scrolled to its last
 * row. The owner ends each with {@link #refreshComplete()} and {@link #loadCompelte()}.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadListener;
    private View header;
    private int headerHeight;
    private View footer;
    private boolean refreshing;
    private boolean loading;
    /**
     * The y position where the pull started while the first row was visible; -1 means no pull is
     * being tracked.
     */
    private float downY = -1;

    public RefreshListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(this);
    }

    /**
     * Adds the pull header: the given view, or a plain text header when it is null. A height of 0 or
     * less uses the header's measured height.
     */
    public void setup(View headerView, int height) {
        if (header != null) {
            removeHeaderView(header);
        }
        if (headerView == null) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            // 16dp in pixels, for example 48 px at density 3.
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            text.setPadding(0, pad, 0, pad);
            text.setText("…");
            headerView = text;
        }
        header = headerView;
        if (height <= 0) {
            // UNSPECIFIED lets the header report its natural height before it has been laid out.
            header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = header.getMeasuredHeight();
        }
        headerHeight = height;
        // A top padding of -height hides the header above the list; showHeader later moves it
        // anywhere between -headerHeight and 0.
        header.setPadding(header.getPaddingLeft(), -headerHeight, header.getPaddingRight(), header.getPaddingBottom());
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        loadListener = listener;
    }

    /** Adds the view shown below the rows, e.g. while more are loading. */
    public void addFooter(View view) {
        if (footer != null) {
            removeFooterView(footer);
        }
        footer = view;
        addFooterView(view, null, false);
    }

    public void refreshComplete() {
        refreshing = false;
        // Hides the header again; with refreshing false, onTouchEvent tracks pulls again.
        showHeader(-headerHeight);
    }

    public void loadCompelte() {
        loading = false;
    }

    private void showHeader(int top) {
        if (header != null) {
            header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(), header.getPaddingBottom());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a refresh is running, touches go straight to ListView, so the header stays at
        // padding 0.
        if (header != null && !refreshing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag that started lower in the list begins tracking once it scrolls back
                    // to the first row.
                    if (downY < 0 && getFirstVisiblePosition() == 0) {
                        downY = ev.getY();
                    }
                    if (downY >= 0) {
                        // Half the finger distance. For example, a 200 px drag with a 100 px
                        // header gives pulled 100 and padding 0, so the header is fully shown.
                        int pulled = (int) ((ev.getY() - downY) / 2);
                        if (pulled > 0) {
                            showHeader(Math.min(pulled, headerHeight) - headerHeight);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A refresh needs the same halved distance to reach headerHeight, for example
                    // 200 px of drag for a 100 px header. Shorter pulls snap the header back to
                    // hidden.
                    if (downY >= 0 && (ev.getY() - downY) / 2 >= headerHeight) {
                        refreshing = true;
                        showHeader(0);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        showHeader(-headerHeight);
                    }
                    downY = -1;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Requires an idle scroll, no load or refresh under way, a listener, at least one item,
        // and the last item in view. getCount includes header and footer views.
        if (scrollState == SCROLL_STATE_IDLE && !loading && !refreshing && loadListener != null
                && getCount() > 0 && getLastVisiblePosition() >= getCount() - 1) {
            // Set before the callback so that later idle events request no further page until
            // loadCompelte.
            loading = true;
            loadListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
