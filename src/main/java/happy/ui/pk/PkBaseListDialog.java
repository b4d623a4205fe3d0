/*
 * Shows a paged list inside a bottom sheet that cannot be swiped away, with pull-to-refresh and
 * load-more both driven by the shared page counter. initViews finds the views, builds the adapter
 * through the subclass's createAdapter and immediately calls loadData, which checks connectivity
 * before handing off to the subclass's requestData. Subclasses report results back through
 * onDataLoaded, which replaces or appends rows depending on page and tells the adapter whether
 * more pages may follow. onLoadFailed steps the page back when a later page fails.
 */
package happy.ui.pk;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalveren.crystal.R;

import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshRecyclerView;
import happy.ui.main.MainActivity;
import happy.util.NetworkUtils;
import happy.util.ToastUtil;

import java.util.List;

/**
 * 通用列表底部弹窗
 */
public abstract class PkBaseListDialog<T, Adapter extends BaseQuickAdapter<T, BaseViewHolder>> extends PkBottomSheetDialog {
    /**
     * page is 1-based and is advanced before each load-more request; pageSize is the threshold
     * onDataLoaded uses to decide that a short page is the last one.
     */
    protected int page = 1, pageSize = 20;
    protected Adapter adapter;
    private RecyclerView recyclerView;
    private PullToRefreshRecyclerView refreshView;
    private ImageView backButton;
    private TextView titleView;
    protected View emptyView;

    @Override
    protected boolean isHideable() {
        return false;
    }

    @Override
    protected void initViews() {
        refreshView = contentView.findViewById(R.id.refresh_view);
        recyclerView = refreshView.getRefreshableView();
        backButton = contentView.findViewById(R.id.iv_back);
        titleView = contentView.findViewById(R.id.tv_title);
        // The empty view is created before the adapter so onLoadFailed and onDataLoaded can show
        // it for the first page; subclasses may override createEmptyView.
        createEmptyView();
        setupRecyclerView();
        setupListeners();
    }

    @Override
    protected int getLayoutId() {
        // Sets the stored peek height and the sheet's layout height to the screen height divided
        // by 1.8 (e.g. 1800 px gives 1000) before the layout id is returned, so the size is in
        // place when the content is inflated.
        setContentHeight((int) (MainActivity.screenHeight / 1.8f));
        return R.layout.view_base_list;
    }

    /**
     * bindLoadMore needs both the adapter created here and the recycler view found in initViews;
     * loadData at the end starts the first page request.
     */
    protected void setupRecyclerView() {
        adapter = createAdapter();
        bindLoadMore();
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    protected void setupListeners() {
        if (refreshView != null) {
            refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                @Override
                public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    // The refresh indicator is closed after 400 ms whether or not the request has
                    // finished; page is reset to 1 so onDataLoaded replaces the list instead of
                    // appending to it.
                    PkBaseListDialog.this.refreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PkBaseListDialog.this.refreshView.onRefreshComplete();
                        }
                    }, 400L);
                    page = 1;
                    loadData();
                }
            });
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 绑定加载更多监听
     */
    protected void bindLoadMore() {
        // Does nothing if any part is missing, e.g. when called before setupRecyclerView has
        // created the adapter.
        if (adapter != null && loadMoreListener != null && recyclerView != null) {
            adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        }
    }

    /**
     * 加载空视图
     */
    protected void createEmptyView() {
        emptyView = LayoutInflater.from(context).inflate(R.layout.include_empty_view, null);
    }

    protected void showEmptyView(View emptyView) {
        if (adapter != null && emptyView != null) {
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * On the first page a failure shows the empty view. On a later page the counter is stepped
     * back (e.g. a failed page 3 returns to 2), so the retry, which increments again, asks for
     * page 3 once more.
     */
    protected void onLoadFailed() {
        if (page == 1) {  //首次加载失败，显示加载失败结果
            showEmptyView(emptyView);
        } else {
            page--;
            adapter.loadMoreFail();  //不是首次加载就点击重试
        }
    }

    /**
     * 实现加载更多选项
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Incrementing before loading means the request and onDataLoaded both see the new page
            // number.
            page++;
            loadData();
        }
    };

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context);
    }

    /**
     * 处理数据
     */
    protected void onDataLoaded(List<T> data) {
        // Results that arrive when the refresh view or the adapter is missing are dropped.
        if (refreshView == null || adapter == null) {
            return;
        }
        // A non-empty result replaces the list on the first page and is appended on later pages;
        // an empty first page clears the list, while an empty later page leaves the existing rows
        // untouched.
        if (data != null && data.size() > 0) {
            if (page <= 1) {
                adapter.setNewData(data);
            } else {
                adapter.addData(data);
            }
        } else {
            if (page == 1) {
                adapter.setNewData(null);
            }
        }
        // A page shorter than pageSize ends load-more: with pageSize 20, 12 rows mean no further
        // page, while exactly 20 keeps load-more open.
        if (data != null && data.size() != 0) {
            if (data.size() < pageSize) {
                //展示没有更多数据提示
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            if (page <= 1) {
                showEmptyView(emptyView);//开始就没有数据
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    /***
     * 设置标题
     */
    protected void setTitle(String str) {
        if (titleView != null) {
            titleView.setText(str);
        }
    }

    /**
     * 检查网络后加载数据
     */
    protected void loadData() {
        // Without a connection the refresh indicator is closed and the failure path runs as it
        // would for a failed request, including the page rollback in onLoadFailed.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(getString(R.string.notNetworking));
            refreshView.onRefreshComplete();
            onLoadFailed();
            return;
        }
        requestData();
    }

    /**
     * 此处用于加载数据
     */
    protected abstract void requestData();

    protected abstract Adapter createAdapter();

}
