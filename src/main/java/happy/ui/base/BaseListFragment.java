/*
 * Base for paged pull-to-refresh lists. It wires a PullToRefreshRecyclerView and a pullable
 * empty-state view to one shared listener, and subclasses supply loadData, initView and
 * initAdapter. Results arrive through parseData as a list, or through parseJSONObject, where the
 * response is decrypted and pareData turns it into a list. Both routes end the refresh, create the
 * adapter on first data and call doAddData, which replaces rows on page 1, appends on later pages
 * and advances page. An empty result shows the no-data view on page 1 and ends load-more after
 * that.
 */
package happy.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalveren.crystal.R;

import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshRecyclerView;
import happy.freshView.PullToRefreshScrollView;
import happy.util.EmptyUtil;
import happy.util.GeneralUtils;
import happy.util.ToastUtil;
import happy.util.Utility;

import java.util.List;

import org.json.JSONObject;

/**
 * 这个fragment的约定：
 * 1、默认是上啦、下拉
 * 2、默认懒加载
 * 3、所有的数据解析，最终必须调用doAddData方法解析，接口请求解析数据调用
 * 4、初始化view的逻辑全部在initAdapter和initView两个方法里
 */

public abstract class BaseListFragment<T, Adapter extends BaseQuickAdapter> extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

	protected PullToRefreshRecyclerView scrollView;

	protected RecyclerView recyclerView;

	protected PullToRefreshScrollView nodataView;

	protected TextView nodataTipsView;

	protected Adapter mAdapter;

	/**
	 * dataState is 0 while data is shown, or one of these two after noData; the empty view's click
	 * handler reads it.
	 */
	static final int STATE_NET_DISCONNECT = 1;

	static final int STATE_NO_DATA = 2;

	int dataState = 0;// 默认有数据

	/**
	 * Read in initBaseView to choose whether pull-up paging is allowed, so it must be set before
	 * onViewCreated.
	 */
	protected Boolean needPage = true;

	protected int page = 1;

	protected int pageSize = 10;

	/**
	 * Size of the last page received. onLoadMore requests another page only when this is at least
	 * pageSize.
	 */
	protected int lastDataSize;

	private View rootView;

	public int getCustomView() {
		return -1;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is cached and returned again on later onCreateView calls. It is
		// inflated without a parent.
		if (rootView == null) {
			rootView = inflater.inflate(getCustomView() == -1 ? R.layout.home_simple_layout : getCustomView(), null);
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With this forced on, onViewCreated skips loadData unless a subclass resets the flag
		// after super.onCreate, and the first load waits for checkLazyLoad.
		isLazyLoad = true;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initBaseView(view);
		initView(view);
		if (!isLazyLoad) {
			loadData();
		}
	}

	protected void parseData(List<T> datas) {
		// The refresh is ended before branching, so both the data path and the empty path stop the
		// spinner.
		refreshComplete();
		if (!EmptyUtil.isEmptyCollection(datas)) {
			if (null == mAdapter) {
				initAdapter();
			}
			clearNoDataUI();
			doAddData(datas);
		} else {
			justStartError();
		}
	}

	protected void clearNoDataUI() {
		// 正常的情况下，强制把nodataview给隐藏掉
		if (nodataView.getVisibility() == View.VISIBLE) {
			nodataView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
	}

	protected void doAddData(List<T> datas) {
		if (!EmptyUtil.isEmptyCollection(datas)) {
			lastDataSize = datas.size();
			// Example: a refresh resets page to 1, 10 items replace the list and page becomes 2.
			// The next load-more returns 4 items, which are appended; noMoreData runs since 4 <
			// 10, and page becomes 3.
			if (page == 1) {
				startShowFirstData();
				mAdapter.setNewData(datas);
			} else {
				mAdapter.addData(datas);
			}
			// Compared with the literal 10 rather than pageSize. A shorter page is taken as the
			// last one.
			if (datas.size() < 10) {
				noMoreData();
			}
			page++;
		} else {
			lastDataSize = 0;
			justStartError();
		}
	}

	/**
	 * 初始化刷新
	 */
	protected void initBaseView(View view) {
		scrollView = view.findViewById(R.id.home_pager_recyclerview);
		if (needPage) {
			scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		recyclerView = scrollView.getRefreshableView();
		nodataView = view.findViewById(R.id.ly_no_data);
		nodataView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		nodataTipsView = view.findViewById(R.id.nodata_tips);
		PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener<PullToRefreshRecyclerView>() {
			@Override
			public void onRefresh(PullToRefreshBase<PullToRefreshRecyclerView> refreshView) {
				Log.e(TAG, ": " + this);
				// Clearing lastDataSize makes a load-more during a refresh finish without
				// requesting. page is reset only when online, so an offline refresh shows the
				// empty view only if page is already 1.
				lastDataSize = 0;
				// 0 表示无网络
				if (Utility.networkType == 0) {
					noData(true);
				} else {
					page = 1;
					loadData();
				}
			}

			@Override
			public void onLoadMore(PullToRefreshBase<PullToRefreshRecyclerView> refreshView) {
				if (Utility.networkType == 0) {
					noData(true);
				} else {
					// A full previous page means more rows may exist; otherwise the load-more
					// gesture is simply ended.
					if (lastDataSize >= pageSize) {
						loadData();
					} else {
						refreshComplete();
					}
				}
			}
		};
		scrollView.setOnRefreshListener(onRefreshListener);
		// The empty view shares the listener, so pulling it also refreshes. Tapping it retries,
		// except when it is offline in the network-failure state, where it only shows a toast.
		nodataView.setOnRefreshListener(onRefreshListener);
		nodataView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//断网的时候，点击无用
				if (dataState == STATE_NET_DISCONNECT && Utility.networkType == 0) {
					ToastUtil.showToast(R.string.none_data_again);
				} else {
					loadData();
				}
			}
		});
	}

	protected abstract void initView(View view);

	protected abstract void initAdapter();

	@Override
	protected void lazyLoad() {
		super.lazyLoad();
		// Posted so that setRefreshing runs later on the view's message queue, after this
		// lifecycle callback returns.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.setRefreshing(true);
			}
		});
	}

	protected abstract void loadData();

	protected void startShowFirstData() {
	}

	/**
	 * 子类需要在这个方法中finish刷新操作，结束刷新
	 */
	protected void refreshComplete() {
		scrollView.onRefreshComplete();
		nodataView.onRefreshComplete();
	}

	public void noData(boolean isNetDisable) {
		refreshComplete();
		// After page 1 the list already holds rows, so the empty view is left hidden.
		if (page != 1) {
			return;
		}
		if (!isNetDisable) {
			dataState = STATE_NO_DATA;
			nodataTipsView.setText(R.string.string_data_empty);
		} else {
			dataState = STATE_NET_DISCONNECT;
			nodataTipsView.setText(R.string.refresh_nonet);
		}
		nodataView.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
	}

	/**
	 * An empty result on page 1 means there is no data at all; on a later page it means the end
	 * was reached.
	 */
	protected void justStartError() {
		if (page == 1) {
			noData(false);
		} else {
			noMoreData();
		}
	}

	protected void noMoreData() {
		if (mAdapter != null) {
			if (mAdapter.isLoadMoreEnable()) {
				mAdapter.loadMoreComplete();
			}
		}
	}

	protected List<T> pareData(String decrypt) {
		return null;
	}

	protected void parseJSONObject(JSONObject jsonObject) {
		refreshComplete();
		// An empty decrypted string counts as no data. Otherwise the string goes to pareData,
		// which returns null unless a subclass overrides it.
		String decrypt = GeneralUtils.decryptResponse(jsonObject);
		if (EmptyUtil.isEmpty(decrypt))
			justStartError();
		else {
			if (null == mAdapter) {
				initAdapter();
			}
			clearNoDataUI();
			List<T> datas = pareData(decrypt);
			doAddData(datas);
		}
	}
}
