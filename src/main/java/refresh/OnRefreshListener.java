package refresh;

/** Told when the user pulls a {@link com.zalveren.crystal.view.RefreshListView} down to refresh it. */
public interface OnRefreshListener {
    void onRefresh();
}
