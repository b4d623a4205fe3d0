/*
 * Wraps another RecyclerView adapter and shows header views before its rows and footer views after
 * them. Positions fall into three ranges: headers from 0 to getHeaderCount(), then the wrapped
 * rows shifted by the header count, then the footers. Each header or footer uses its key in the
 * sparse arrays as its view type, so onCreateViewHolder can map a type back to the stored view,
 * while other types go to the wrapped adapter. On a GridLayoutManager, and through
 * RecyclerViewSpanUtils.setFullSpan when attached, header and footer rows take the full width.
 */
package happy.view;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import happy.util.Logger;

public class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String tag = getClass().getSimpleName();
    /**
     * Keys double as view types: headers start at 100000 and rise, and footers use 200000 plus the
     * footer count at insertion. A wrapped adapter type equal to one of these keys would be
     * created as that header or footer.
     */
    protected SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    protected SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    // Header keys only grow, so a key freed by a removed header is never given to another view.
    private int nextHeaderKey = 100000;

    /**
     * All row data, binding and non-header view types come from this adapter.
     */
    protected RecyclerView.Adapter wrappedAdapter;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        wrappedAdapter = adapter;
    }

    private int getWrappedItemCount() {
        return wrappedAdapter.getItemCount();
    }

    private boolean isFooterPosition(int position) {
        return position >= getHeaderCount() + getWrappedItemCount();
    }

    public void addFooterView(View view) {
        // The first footer gets key 200000 and the second 200001.
        footerViews.put(200000 + footerViews.size(), view);
    }

    public void addHeaderView(View view) {
        Logger.info(tag, "addHeaderView " );
        headerViews.put(nextHeaderKey++, view);
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getWrappedItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // SparseArrayCompat keeps its keys sorted, and header keys only rise, so
            // keyAt(position) follows insertion order and index 0 is the oldest header still
            // present.
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // With 2 headers and 5 wrapped items, position 7 gives footer index 0 and position 8
            // gives index 1.
            return footerViews.keyAt(position - getHeaderCount() - getWrappedItemCount());
        } else {
            // With 2 headers, position 3 maps to wrapped position 1.
            return wrappedAdapter.getItemViewType(position - getHeaderCount());
        }
    }

    protected boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        RecyclerViewSpanUtils.applySpanSizeLookup(wrappedAdapter, recyclerView, new RecyclerViewSpanUtils.SpanSizeProvider() {

            @Override
            public int computeSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup, int position) {
                // Header and footer rows span layoutManager.getSpanCount(). Wrapped rows keep the wrapped
                // lookup, or 1 when there is none.
                int viewType = getItemViewType(position);
                if (headerViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                } else if (footerViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                } else if (spanSizeLookup != null) {
                    return spanSizeLookup.getSpanSize(position);
                }
                return 1;
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header and footer holders already carry their stored view, so there is nothing to bind
        // for them.
        if (isHeaderPosition(position)) {
            return;
        }

        if (isFooterPosition(position)) {
            return;
        }

        // Only wrapped rows get here, and the header offset is removed first.
        wrappedAdapter.onBindViewHolder(viewHolder, position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i(tag, "onCreateViewHolder: " + viewType + "" + headerViews.get(viewType));
        if (headerViews.get(viewType) != null) {
            return CommonViewHolder.create(parent.getContext(), headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return CommonViewHolder.create(parent.getContext(), footerViews.get(viewType));
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        // Every holder, including header and footer ones, goes to the wrapped adapter first. The
        // layout position then decides whether the row is given the full span.
        wrappedAdapter.onViewAttachedToWindow(viewHolder);
        int position = viewHolder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            RecyclerViewSpanUtils.setFullSpan(viewHolder);
        }
    }
}
