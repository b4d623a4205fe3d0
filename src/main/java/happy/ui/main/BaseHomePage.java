/*
 * Base for a home list page: it inflates a layout holding a pull-to-refresh RecyclerView, a
 * no-data panel and a first-load refresh view, and swaps between the list and the panel.
 * Subclasses supply the layout id, refreshData, loadMore, the request URL per page type and the
 * response handling. loadData sends a request with the channel code and a live key, and hands
 * responses with a positive code to handleResponse; other outcomes show the no-data panel.
 * noDataState records which panel message is showing and gates the failure handling.
 */
package happy.ui.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.LiveInfoBean;
import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshLoading;
import happy.freshView.PullToRefreshRecyclerView;
import happy.freshView.PullToRefreshScrollView;
import happy.ui.base.BaseActivity;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.Utility;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHomePage {
    protected ViewGroup rootView;
    PullToRefreshRecyclerView recyclerRefresh;
    protected RecyclerView recyclerView;
    PullToRefreshScrollView noDataRefresh;
    PullToRefreshLoading firstLoadRefresh;
    protected View footerView;
    final String logTag = getClass().getSimpleName();
    /**
     * 0 until showNoData runs, then 1 for no network or 2 for no data; failure paths show the
     * panel only while it is below 3.
     */
    int noDataState = 0;
    public TextView noDataTips;
    public BaseActivity activity;
    public LayoutInflater inflater;
    ArrayList<LiveInfoBean> items = new ArrayList<>();
    /**
     * Page type passed to buildUrl and handleResponse; loadData reads it once per request.
     */
    int pageType = 0;
    /**
     * Still 2 while the constructor runs initViews, because the three-argument constructor assigns
     * it only after this(...) returns.
     */
    protected int spanCount=2;
    /**
     * Set true before each loadMore call made from this class.
     */
    boolean loadingMore;
    public void clearItems(){
        items.clear();
    }
    /**
     * initViews and getLayoutId run inside the constructor, so overrides must not rely on subclass
     * fields, which are still unassigned at that point.
     */
    public BaseHomePage(BaseActivity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
        initViews();
    }
    public BaseHomePage(BaseActivity activity, LayoutInflater inflater,int spanCount) {
        this(activity,inflater);
        this.spanCount = spanCount;
    }


    abstract public void refreshData();

    abstract public void loadMore();

    public abstract String buildUrl(int type);

    public abstract void handleResponse(JSONObject response, int type);
    public void onResume(){

    }
    protected int getLayoutId(){
        return R.layout.home_simple_layout;
    }

    public View getRootView() {
        return rootView;
    }


    /**
     * Reverse of the swap in showNoData: list visible, panel gone.
     */
    void showRecyclerView() {
        noDataRefresh.setVisibility(View.GONE);
        recyclerRefresh.setVisibility(View.VISIBLE);
    }

    public void initViews() {
        rootView = (ViewGroup) inflater.inflate(getLayoutId(), null);
        footerView = inflater.inflate(R.layout.item_home_footer, rootView, false);
        recyclerRefresh = rootView.findViewById(R.id.home_pager_recyclerview);
        recyclerView = recyclerRefresh.getRefreshableView();
        noDataRefresh = rootView.findViewById(R.id.ly_no_data);
        noDataTips = rootView.findViewById(R.id.nodata_tips);
        firstLoadRefresh = rootView.findViewById(R.id.first_load_refresh);

        PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // networkType 0 counts as no network: the panel shows the no-network message and
                // no request is made.
                if (Utility.networkType == 0) {
                    showNoData(true);
                } else {
                    refreshData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (Utility.networkType == 0) {
                    showNoData(true);
                } else {
                    loadingMore = true;
                    loadMore();
                }
            }
        };
        recyclerRefresh.setOnRefreshListener(refreshListener);
        noDataRefresh.setOnRefreshListener(refreshListener);
        firstLoadRefresh.setOnRefreshListener(refreshListener);




        noDataRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the panel retries through loadMore, except when it shows the no-network
                // message and there is still no network, which only shows a toast.
                if (noDataState == 1 && Utility.networkType== 0) {
                    ToastUtil.showToast(R.string.none_data_again);
                } else {
                    loadingMore=true;
                    loadMore();
                }
            }
        });
    }


    public void loadData() {
        RequestParams params = new RequestParams();
        String roomKey = LiveKeyManager.buildLiveKey();
        params.put("ChannelCode", AppStatus.appChannel);
        // Captured so the response is handled under the type the request was built for, even if
        // pageType changes in the meantime.
        final int type = pageType;
        final String getUrl = buildUrl(type);
        Logger.info(logTag, "getUrl() =>"+getUrl );
        // An empty URL, or one not starting with http, returns before any request, so none of the
        // callbacks below run.
        if (TextUtils.isEmpty(getUrl) || !getUrl.startsWith("http")) {
            return;
        }
        HttpUtils2.getAsyncWithParams(getUrl, roomKey, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                recyclerRefresh.onRefreshComplete();
                noDataRefresh.onRefreshComplete();
                if (noDataState < 3) {
                    showNoData(false);
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                recyclerRefresh.onRefreshComplete();
                noDataRefresh.onRefreshComplete();
                if (noDataState < 3) {
                    showNoData(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                recyclerRefresh.onRefreshComplete();
                noDataRefresh.onRefreshComplete();
                if (noDataState < 3) {
                    showNoData(false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                recyclerRefresh.onRefreshComplete();
                noDataRefresh.onRefreshComplete();
                // A null body only stops the refresh indicators.
                if (response != null) {
                    Logger.info(logTag, "onSuccess type =>"+type );
                    Logger.info(logTag, "onSuccess response =>"+response );
                    try {
                        // A code above 0 counts as success. A code of 0 or less, or a missing or
                        // non-numeric one (JSONException), shows the no-data message.
                        if (response.getInt("code") > 0) {
                            handleResponse(response, type);
                        } else if (noDataState < 3) {
                            showNoData(false);
                        }
                    } catch (JSONException e) {
                        Logger.logException(e);
                        if (noDataState < 3) {
                            showNoData(false);
                        }
                    }
                }

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                Logger.info("hck", "onFinish");
            }
        });
    }


    /**
     * isNetError chooses the message and state: true gives state 1 with the no-network text, and
     * false gives state 2 with the no-data text. Either way the panel replaces the list.
     */
    public void showNoData(boolean isNetError) {
        if (!isNetError) {
            noDataState = 2;
            noDataTips.setText(R.string.refresh_nodata);
        } else {
            noDataState = 1;
            noDataTips.setText(R.string.refresh_nonet);
        }
        noDataRefresh.onRefreshComplete();
        noDataRefresh.setVisibility(View.VISIBLE);
        recyclerRefresh.setVisibility(View.GONE);
    }

    public void onReload(){

    }
    int pageNum;

}
