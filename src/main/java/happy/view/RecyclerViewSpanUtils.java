/*
 * Helpers for grid span layout. One lets a provider decide span sizes for a GridLayoutManager
 * while still seeing the lookup it replaced. The other makes a staggered-grid item cover all
 * spans.
 */
package happy.view;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewSpanUtils {

    public static void applySpanSizeLookup(RecyclerView.Adapter adapterWrapper, final RecyclerView recyclerView,
                                           final SpanSizeProvider provider) {
        // The adapter's attach hook is called first for any layout manager; only a
        // GridLayoutManager then has its lookup replaced.
        adapterWrapper.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The existing lookup is captured now and passed to the provider on each call, so the
            // provider can delegate to it for positions it does not handle.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return provider.computeSpanSize(gridLayoutManager, spanSizeLookup, position);
                }
            });
            // re-apply the current span count after swapping the lookup
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public interface SpanSizeProvider {

        int computeSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }

    public static void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only staggered-grid params carry a full-span flag; other layout params are left
        // unchanged.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
