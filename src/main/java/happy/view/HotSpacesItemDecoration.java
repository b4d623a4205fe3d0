/*
 * Sets per-item spacing for a RecyclerView, with rules chosen by its layout manager. On the first
 * offset query it pads the RecyclerView horizontally by half the spacing. Grid items in a
 * multi-span grid get full spacing on the outer edges and half spacing between columns.
 * Single-span grids and linear lists get spacing on both sides and below, plus a top gap for the
 * first item. A HotCarouselView at position 0 of a multi-span grid gets no side offsets, and any
 * other kind of layout manager gets none at all.
 */
package happy.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import happy.util.Logger;

public class HotSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private boolean padded;

    public HotSpacesItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public HotSpacesItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        if (spanCount < 1) {
            this.spanCount = 1;
        }
    }

    private void applyLinearOffsets(int position, Rect outRect) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        if (position == 0) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildLayoutPosition(view);

        // padded makes the padding call happen only once.
        if (!padded) {
            padded = true;
            parent.setPadding(spacing / 2, 0, spacing / 2, 0);
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            int spanCount = gridLayoutManager.getSpanCount();
            int spanSize = lookup.getSpanSize(position);
            int spanIndex = lookup.getSpanIndex(position, spanCount);
            int spanGroupIndex = lookup.getSpanGroupIndex(position, spanCount);

            Logger.info("HotSpacesItemDecoration", "position: " + position);
            Logger.info("HotSpacesItemDecoration", "spanCount: " + spanCount);
            Logger.info("HotSpacesItemDecoration", "spanSize: " + spanSize);
            Logger.info("HotSpacesItemDecoration", "spanIndex: " + spanIndex);
            Logger.info("HotSpacesItemDecoration", "spanGroupIndex: " + spanGroupIndex);
            if (spanCount > 1) {

                // Only the first row gets a top gap; each later row is separated by the bottom
                // offset of the row above it.
                if (spanGroupIndex == 0) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;

                // 首个轮播条目不设置左右间距
                if (position == 0) {
                    // Returning before left and right are set leaves them at zero, so the carousel
                    // reaches both edges.
                    if (view instanceof HotCarouselView) {
                        return;
                    }
                }

                // With spacing 20 and 3 spans, span index 0 gets left 20 and right 10, index 1
                // gets 10 and 10, and index 2 (2+1 equals 3) gets 10 and 20; an item spanning all
                // three gets 20 and 20.
                if (spanIndex == 0) {
                    outRect.left = spacing;
                } else {
                    outRect.left = spacing / 2;
                }
                if (spanIndex + spanSize == spanCount) {
                    outRect.right = spacing;
                } else {
                    outRect.right = spacing / 2;
                }

            } else { //  spanCount = 1
                applyLinearOffsets(position, outRect);
            }
        } else if (manager instanceof LinearLayoutManager) {
            applyLinearOffsets(position, outRect);
        }
    }
}
