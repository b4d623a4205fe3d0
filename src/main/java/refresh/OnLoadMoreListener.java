package refresh;

/** Told when a {@link com.zalveren.crystal.view.RefreshListView} is scrolled to its end. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
