/*
 * Sets per-item spacing for a RecyclerView, with rules chosen by its layout manager. On the first
 * offset query it pads the RecyclerView horizontally by half the spacing. In a multi-span grid,
 * every item gets half spacing on each side and full spacing below, and only the first row gets a
 * top gap. Single-span grids and linear lists get spacing on both sides and below, plus a top gap
 * for the first item.
 */
package happy.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import happy.util.Logger;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private boolean padded;

    public SpacesItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacesItemDecoration(int spacing, int spanCount) {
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

        // Only the first item gets a top gap; each later item is separated by the bottom offset of
        // the one above it.
        if (position == 0){
            outRect.top = spacing;
        }else {
            outRect.top = 0;
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildLayoutPosition(view);

        // padded makes the padding call happen only once.
        if (!padded){
            padded = true;
            parent.setPadding(spacing/2,0,spacing/2,0);
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup lookup =  gridLayoutManager.getSpanSizeLookup();
            int spanCount = gridLayoutManager.getSpanCount();
            int spanSize = lookup.getSpanSize(position);
            int spanIndex = lookup.getSpanIndex(position, spanCount);
            int spanGroupIndex = lookup.getSpanGroupIndex(position,spanCount);

            Logger.info("SpacesItemDecoration", "position: " + position);
            Logger.info("SpacesItemDecoration", "spanCount: " + spanCount);
            Logger.info("SpacesItemDecoration", "spanSize: " + spanSize);
            Logger.info("SpacesItemDecoration", "spanIndex: " + spanIndex);
            Logger.info("SpacesItemDecoration", "spanGroupIndex: " + spanGroupIndex);
            if (spanCount > 1) {

                if (spanGroupIndex == 0){
                    outRect.top = spacing;
                }

                // With spacing 20, every column gets 10 on each side, so neighbours sit 20 apart,
                // and the 10 of RecyclerView padding brings the outer edges to 20 as well.
                outRect.left = spacing / 2;
                outRect.right= spacing / 2;
                outRect.bottom = spacing;

            } else { //  spanCount = 1
                applyLinearOffsets(position, outRect);
            }
        } else if (manager instanceof LinearLayoutManager) {
            applyLinearOffsets(position, outRect);
        }
    }
}
