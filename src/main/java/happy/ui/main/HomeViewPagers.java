/*
 * Builds the pages of a home screen that list live rooms in RecyclerViews and open a room when an
 * entry is tapped. HotPage merges a paged anchor request with a banner request on its first page,
 * inserts the banner as a list item and marks the top entries for video preview. ListPage pages a
 * typed list behind a footer, and AreaPage adds a TabLayout of server-supplied areas whose
 * selected tab changes the request URL. All pages share one cycle over the inherited items,
 * pageNum and loadingMore: loadMore restarts at page 1 and replaces the list, refreshData appends
 * the next page, and scroll listeners call refreshData when the last position is visible.
 * AnchorAdapter2 maps each bean to a view type and holder, and OtherAnchorHolder rotates cover
 * images until refreshCount changes.
 */
package happy.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.zalveren.crystal.R;

import io.reactivex.rxjava3.functions.Function;

import happy.application.AppStatus;
import happy.dataManager.HotCarouselBinder;
import happy.entity.AreaTab;
import happy.entity.HomeBannerInfo;
import happy.entity.LiveInfoBean;
import happy.entity.OperatingInfo;
import happy.entity.OtherAnchorBean;
import happy.entity.UserInformation;
import happy.event.BaseIntEvent;
import happy.freshView.PullToRefreshBase;
import happy.https.HttpManager;
import happy.ui.OtherAnchorListActivity;
import happy.ui.WebViewBannerActivity;
import happy.ui.base.BaseActivity;
import happy.ui.live.LiveRoomEnterer;
import happy.ui.main.fragment.TabDataPresenter;
import happy.ui.main.holder.AdvertisementHolder;
import happy.ui.main.holder.BaseHomeHolder;
import happy.ui.main.holder.FollowHolder;
import happy.ui.main.holder.HomeBannerHolder;
import happy.ui.main.holder.HomeHotVideoHolder;
import happy.ui.main.holder.HomeVoiceHolder;
import happy.ui.main.holder.HotMulRoomHolder;
import happy.ui.main.holder.HotVideoHolder;
import happy.ui.main.holder.OfficialHolder;
import happy.ui.main.holder.RecentHolder;
import happy.util.EmptyUtil;
import happy.util.GeneralUtils;
import happy.util.GlideHelper;
import happy.util.Logger;
import happy.util.PixValue;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.view.CircularImage;
import happy.view.HeaderFooterAdapter;
import happy.view.HotCarouselAdapter;
import happy.view.HotCarouselView;
import happy.view.HotSpacesItemDecoration;
import happy.view.SelectableRoundedImageSwitcher;
import happy.view.SpacesItemDecoration;
import happy.view.WrapContentGridLayoutManager;
import happy.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.RxHttp;

public class HomeViewPagers {
    String tag = HomeViewPagers.class.getSimpleName();
    Activity activity;
    LayoutInflater inflater;
    /**
     * Created in the constructor by initLiveLauncher, so it is ready before any page can call
     * enterRoom.
     */
    private LiveRoomEnterer liveRoomLauncher = null;
    /**
     * Shared by every OtherAnchorHolder image load; RGB_565 stores 2 bytes per pixel instead of 4
     * for ARGB_8888, and loading, empty-URI and failed loads all show the same default head.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(com.welnetro.solo.R.drawable.defaulthead).showImageForEmptyUri(com.welnetro.solo.R.drawable.defaulthead).showImageOnFail(com.welnetro.solo.R.drawable.defaulthead).cacheInMemory(true).cacheOnDisk(true).build();

    private int viewWidth = 0;
    /**
     * Incremented by each HotPage.setupRecyclerView call; an OtherAnchorHolder rotation records
     * this value when it starts and stops itself once the value differs.
     */
    public int refreshCount = 0;

    public HomeViewPagers(Activity activity, LayoutInflater inflater) {
        super();
        this.activity = activity;
        this.inflater = inflater;
        initLiveLauncher();
    }

    /**
     * Opens the tapped room, or the next live room when the tapped one has ended; when isUseList
     * is true the launcher also receives the filtered list of live rooms.
     */
    private void enterRoom(LiveInfoBean anchor, ArrayList<LiveInfoBean> liveInfoList, boolean isUseList) {
        Logger.info("song", "enterRoom userID: " + anchor.userID);
        // Entries without a positive userID, such as the debug placeholder HotPage builds with no
        // ID set, are ignored silently.
        if (anchor.userID <= 0) {
            return;
        }
        // Keeps only rooms still live with type 0; entries with a positive type are banners, ads
        // or grouped cards that are shown through other view types.
        ArrayList<LiveInfoBean> list = new ArrayList<>();
        for (int i = 0; i < liveInfoList.size(); i++) {
            LiveInfoBean liveInfoBean = liveInfoList.get(i);
            if (!liveInfoBean.isEndliving && liveInfoBean.type == 0) {
                list.add(liveInfoBean);
            }
        }
        Logger.info("song", "enterRoom isEndliving: " + anchor.isEndliving);
        if (!anchor.isEndliving) {
            liveRoomLauncher.enterRoom(anchor, false, !isUseList ? null : list);
        } else {
            //主播已下播,跳入下一个直播间
            if (list.isEmpty()) {
                return;
            }
            // When the anchor is not in the filtered list, indexOf gives -1 and the index becomes
            // 0, the first live room. Example: with 3 live rooms and the anchor at index 2, the
            // index becomes 3, equals the size and wraps to 0.
            int index = list.indexOf(anchor) + 1;
            if (index == list.size()) {
                index = 0;
            }
            ToastUtil.showToast(R.string.live_next);
            LiveInfoBean nextAnchor = list.get(index);
            liveRoomLauncher.enterRoom(nextAnchor, false, !isUseList ? null : list);
        }
    }

    /**
     * The anonymous subclass sends the room Intent through the outer activity, so rooms open from
     * whichever Activity built these pages.
     */
    private void initLiveLauncher() {
        liveRoomLauncher = new LiveRoomEnterer(activity) {
            @Override
            protected void startRoomActivity(Intent intent) {
                HomeViewPagers.this.activity.startActivity(intent);
            }
        };
    }

    /**
     * HotPage's scroll listener calls onPullToRefresh after a settling scroll moves up by more
     * than 50 pixels in one step, and onRefreshEnd when scrolling next becomes idle.
     */
    public interface RefreshListener {
        void onRefreshEnd();

        void onPullToRefresh();
    }

    /**
     * Hot list page: its first-page load merges the anchor and banner requests, and it switches
     * between a grid with a rank header and a linear layout depending on the span count.
     */
    public class HotPage extends BaseHomePage {
        String tag = "HotPage";
        WrapContentGridLayoutManager gridLayoutManager;
        WrapContentLinearLayoutManager linearLayoutManager;
        AnchorAdapter2 adapter;
        private ViewGroup headerView;
        RefreshListener pageListener;
        private HotCarouselBinder carouselController;
        private HotCarouselAdapter<Object> headerAdapter;
        /**
         * True when the page is built with a span count below 2; it selects the linear layout
         * manager, adapter layout mode 1 and no item decoration.
         */
        boolean linearMode = false;

        /**
         * List size at the last bottom-triggered load; the scroll listener requests another page
         * only when items.size() differs from it.
         */
        int loadMoreSize = 0;
        int itemWidth = 0;
        int lastListSize = 0;
        View hostView;
        HotSpacesItemDecoration itemDecoration;

        private io.reactivex.rxjava3.disposables.Disposable requestDisposable;

        /**
         * Builds the views before loadMore because the response handlers write into the adapter
         * and RecyclerView that initViews2 creates.
         */
        public HotPage(BaseActivity activity, LayoutInflater inflater, RefreshListener listener, View hostView) {
            super(activity, inflater);
            pageListener = listener;
            this.hostView = hostView;
            pageType = 0;
            initViews2();
            loadMore();
        }

        public HotPage(BaseActivity activity, LayoutInflater inflater, int spanCount) {//1:线性布局
            super(activity, inflater, spanCount);
            // Example: spanCount 1 gives the linear layout, while spanCount 2 or more gives the
            // grid.
            if (spanCount < 2) {
                linearMode = true;
            }
            pageType = 0;
            initViews2(); //设置布局

            // Shows the loading indicator before the first request; onRequestFinished hides it
            // whether the request succeeds or fails.
            this.firstLoadRefresh.setRefreshing();
            loadMore();//下载数据
        }

        /**
         * Set when a page-1 restart runs after the end of the list is reached, either in
         * handleResponse or in the scroll listener.
         */
        private boolean fallbackLoaded = false; // 防止refreshData()死循环

        @Override
        protected int getLayoutId() {
            return R.layout.home_simple_layout_hot;
        }

        void openRankList() {
            Intent intent = new Intent(activity, WebViewBannerActivity.class);
            intent.putExtra("isShowTitle", true);
            intent.putExtra("weburl", UrlBuilder2.rankListUrl());
            intent.putExtra("webtitle", activity.getString(R.string.rank_list));
            activity.startActivity(intent);
        }

        /**
         * The first loadMore always requests data; later calls depend on TabDataPresenter.
         */
        private boolean firstLoad = true;

        /**
         * Starts over from page 1 and sets pageNum to 1. After the first load, the request
         * is only made when TabDataPresenter reports data. Otherwise event 209 is posted and the
         * list is left as is. Clearing fallbackLoaded here allows one more restart from page 1 in
         * the new cycle.
         */
        @Override
        public void loadMore() {
            // loadingMore true marks a replacing load: the handlers clear items before adding,
            // insert the banner and scroll back to the top.
            loadingMore = true;
            pageNum = 1;
            lastListSize = 0;
            loadMoreSize = 0;
            if (firstLoad || TabDataPresenter.Companion.isTabsLoaded()) {//为True表示有数据
                loadData();
                firstLoad = false;
                fallbackLoaded = false;
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseIntEvent(209));
            }
        }

        /**
         * Appends the next page: loadingMore false keeps the current items, and the response
         * handler adds only entries not already listed.
         */
        @Override
        public void refreshData() {
            loadingMore = false;
            pageNum++;
            Logger.info("HotPage", "PullUpToRefresh page " + pageNum);
            lastListSize = items.size();
            loadData();
        }

        @Override
        public String buildUrl(int type) {
            return UrlBuilder2.anchorListByTypeUrl(type);
        }

        /**
         * Pauses the preview video when the holder at layout position 0 is a HomeHotVideoHolder;
         * onReload restarts it.
         */
        @Override
        public void onResume() {
            super.onResume();
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(0);
            if (holder instanceof HomeHotVideoHolder) {
                ((HomeHotVideoHolder) holder).pauseVideo();
            }
        }

        @Override
        public void loadData() {
            // Disposing the previous request keeps a slow older response from being handled after
            // a newer load has already changed pageNum and loadingMore.
            if (requestDisposable != null) requestDisposable.dispose();

            // 第一页时同时请求banner
            io.reactivex.rxjava3.core.Observable rxRequest = pageNum == 1
                    ? io.reactivex.rxjava3.core.Observable.mergeArray(requestAnchors(), requestBanner())
                    : io.reactivex.rxjava3.core.Observable.mergeArray(requestAnchors());

            // Both streams are parsed on the io scheduler and handled on the main thread; an
            // exception thrown by handleResponse in doOnNext goes to handleError, and
            // doOnTerminate then clears the refresh indicators and refreshes the adapter on both
            // completion and error.
            requestDisposable = rxRequest.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnNext(object -> handleResponse(object))
                    .doOnError(throwable -> handleError((Throwable) throwable))
                    .doOnTerminate(() -> onRequestFinished())
                    .subscribe();
        }

        //请求直播员数据 解析
        private io.reactivex.rxjava3.core.Observable<JSONObject> requestAnchors() {
            // Network errors end the anchor stream without a result, so handleResponse(Object)
            // is not called for it and the current list stays as it is.
            return RxHttp.get(buildUrl(pageType))
                    .add("ChannelCode", AppStatus.appChannel)
                    .asJSONObject().map(this::cacheLocalAnchors)
                    .onErrorResumeNext(throwable -> io.reactivex.rxjava3.core.Observable.<JSONObject>empty());//请求出错，用户保持界面不变
        }

        /**
         * Runs in the anchor stream's map on the io scheduler, before handleResponse. Only
         * replacing loads rebuild localAnchors, keeping entries whose LocalAnchor is 1 while
         * showLocalAnchors is true. The response object is returned unchanged and is decrypted
         * again later.
         */
        private JSONObject cacheLocalAnchors(JSONObject object) throws Throwable {
            if (loadingMore) {
                localAnchors.clear();

                String dataStr = GeneralUtils.decryptResponse(object);
                if (!TextUtils.isEmpty(dataStr) && !dataStr.equals("null")) {
                    JSONArray array = new JSONArray(dataStr);
                    List<LiveInfoBean> tempList = new ArrayList<>();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        LiveInfoBean model = new LiveInfoBean(jsonObject);
                        tempList.add(model);
                        if (model.LocalAnchor == 1 && showLocalAnchors) {
                            localAnchors.add(model);
                        }
                    }
                }
            }
            return object;
        }

        /**
         * Each received OperatingInfo is placed into one HomeBannerInfo through addDataByPosition;
         * any error produces an empty HomeBannerInfo instead, so a banner failure never fails the
         * merged request.
         */
        private io.reactivex.rxjava3.core.Observable<HomeBannerInfo> requestBanner() {
            return RxHttp.get(UrlBuilder2.bannerListUrl(AppStatus.bannerParam))
                    .asResponseList(OperatingInfo.class)
                    .map(new Function<List<OperatingInfo>, HomeBannerInfo>() { //数据处理
                        @Override
                        public HomeBannerInfo apply(List<OperatingInfo> infos) throws Throwable {
                            HomeBannerInfo bannerInfo = new HomeBannerInfo();
                            if (EmptyUtil.isNotEmptyCollection(infos)) {
                                for (int i = 0; i < infos.size(); i++) {
                                    bannerInfo.addDataByPosition(infos.get(i));
                                }
                            }
                            return bannerInfo;
                        }
                    })
                    .onErrorReturnItem(new HomeBannerInfo())//错误处理
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());//发送后台请求
        }

        /**
         * Sorts the merged stream's items by class, since the anchor JSON and the banner can
         * arrive in either order. A code of 0 or below on a replacing load empties the list, and
         * the banner is only stored here; onRequestFinished inserts it.
         */
        private void handleResponse(Object object) throws Throwable {
            Logger.error("hotPage ", "doOnNext");
            if (object instanceof JSONObject) {
                if (object != null) {
                    JSONObject response = (JSONObject) object;
                    Logger.info(tag, "onSuccess type =>" + pageType);
                    Logger.info(tag, "onSuccess response =>" + response);
                    int retCode = response.optInt("code");
                    if (retCode > 0) {
                        handleResponse(response, pageType);
                    } else if (loadingMore) {
                        items.clear();
                    }
                }

                Log.e(tag, "loadAnchorList: +处理数据");
            } else if (object instanceof HomeBannerInfo) {
                bannerInfo = (HomeBannerInfo) object;
                Log.e(tag, "HomeBannerInfo: +处理数据");

            }
        }

        /**
         * noDataState becomes 3 once the list is shown, so an error while entries are visible
         * leaves them in place and only an earlier state switches to the no-data view.
         */
        private void handleError(Throwable tr) throws Throwable {
            recyclerRefresh.onRefreshComplete();
            noDataRefresh.onRefreshComplete();
            if (noDataState < 3) {
                showNoData(false);
            }
        }

        /**
         * Runs after both merged streams have ended. On a replacing load, a banner with content is
         * inserted as its own entry. Example: with 10 anchors it becomes the fifth entry at index
         * 4; with 3 anchors or an empty list it goes to index 0.
         */
        private void onRequestFinished() throws Throwable {
            Logger.error("hotPage ", "doFinally");
            firstLoadRefresh.hideLoading();
            recyclerRefresh.onRefreshComplete();
            noDataRefresh.onRefreshComplete();
            firstLoadRefresh.onRefreshComplete();
            if (loadingMore) {
                if (bannerInfo != null && bannerInfo.hasBanner()) {
                    if (EmptyUtil.isEmptyList(items) || items.size() < 4) {
                        items.add(0, new LiveInfoBean(bannerInfo));
                    } else {
                        items.add(4, new LiveInfoBean(bannerInfo));
                    }
                }

            }
            notifyAdapter();
            Log.e(tag, "doFinally: +显示到ui 上");
        }

        void onNoData() {

        }

        /**
         * Decrypts and parses one page of anchors. A replacing load clears the list and shows the
         * RecyclerView; each new entry is added only if no listed entry equals it, which compares
         * against every existing item. On a replacing load the first two entries become video
         * previews when both are single rooms with a positive sortid.
         */
        @Override
        public void handleResponse(JSONObject response, int apiType) {
            Logger.info(tag, "onLoadedData");
            try {
                String data = GeneralUtils.decryptResponse(response);
                if (!TextUtils.isEmpty(data) && !data.equals("null")) {
                    JSONArray array = new JSONArray(data);
                    if (array.length() > 0) {
                        Logger.info(tag, "热门列表：" + data);
                        if (loadingMore) {
                            items.clear();
                            if (noDataState != 3) {
                                noDataState = 3;
                                showRecyclerView();
                            }
                        }

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            LiveInfoBean model = new LiveInfoBean(jsonObject);
                            boolean hasChanged = true;
                            if (items.size() > 0) {
                                for (int j = 0; j < items.size(); j++) {
                                    if (model.equals(items.get(j))) {
                                        hasChanged = false;
                                        break;
                                    }
                                }
                            }
                            if (hasChanged) {// 去重
                                items.add(model);
                            }
                        }
                        if (loadingMore) {
                            if (EmptyUtil.isEmptyList(items)) {
                                showNoData(false);
                            } else {
                                if (items.size() >= 2) {
                                    LiveInfoBean bean1 = items.get(0);
                                    LiveInfoBean bean2 = items.get(1);
                                    if (!bean1.isMultipleRoom() && !bean2.isMultipleRoom()) {
                                        // Example: entries A (sortid 5), B (sortid 2) and C give A
                                        // and B isShowVideo, so they use view type 14, and C gets
                                        // isHotOne; if B had sortid 0, nothing would be marked.
                                        if (bean1.sortid > 0 && bean2.sortid > 0) {
                                            items.get(0).isShowVideo = true;
                                            items.get(1).isShowVideo = true;
                                            if (items.size() > 2) {
                                                items.get(2).isHotOne = true;
                                            }
                                        }
                                    }

                                }
                            }
                        }

                    } else if (loadingMore) {
                        //debug版本增加一个无结果
                        if (AppStatus.crashReportDebug) {
                            // In debug builds an empty first page shows one placeholder built from
                            // the current user's profile instead of the no-data view; its userID
                            // is left unset, so enterRoom ignores a tap on it.
                            LiveInfoBean bean = new LiveInfoBean();
                            bean.nick = "别点我，没结果";
                            bean.imgCoverUrl = bean.imgHeadUrl = UserInformation.getInstance().getHeadImage();
                            bean.onlineUserNumber = 0;
                            bean.baseLevel = UserInformation.getInstance().getBaseLevel();
                            bean.consumptionLevel = UserInformation.getInstance().getConsumptionLevel();
                            bean.PkId = 0;
                            items.add(bean);
                        } else {
                            showNoData(false);
                        }
                    } else if (!fallbackLoaded) {
                        // 没有更多数据时从第一页重新加载一次
                        pageNum = 0;
                        // refreshData increments pageNum first, so setting 0 makes it request
                        // page 1 again. Entries equal to ones already listed are skipped.
                        // fallbackLoaded keeps this to once per load cycle.
                        fallbackLoaded = true;
                        refreshData();
                    } else {
                        // Steps pageNum back so the empty page is not counted, and the next
                        // refreshData asks for the same page number again.
                        pageNum = pageNum - 1;
                        onNoData();
                    }
                } else {
                    // Empty or "null" decrypted data switches to the no-data view even on appended
                    // pages.
                    showNoData(false);
                }
            } catch (JSONException e) {
                // A parse error only replaces the screen on replacing loads; an appended page that
                // fails to parse leaves the current entries visible.
                Logger.logException(e);
                if (loadingMore) {
                    showNoData(false);
                }
            }
        }

        void notifyAdapter() {
            Logger.info(tag, "notifyAdapter isRefresh: " + loadingMore);
            Logger.info(tag, "notifyAdapter list.size(): " + items.size());
            // Returns before any layout setup has created the adapter, so early responses only
            // change items.
            if (headerAdapter == null) {
                return;
            }
            Logger.info(tag, "notifyAdapter lastListSize: " + lastListSize);
            headerAdapter.notifyDataSetChanged();
            // Only replacing loads scroll back to the top; appended pages keep the current scroll
            // position.
            if (loadingMore) {
                recyclerView.smoothScrollToPosition(0);
            }
        }

        private void onRankClick(View view) {
            openRankList();
        }

        /**
         * Resumes the preview video in the holder at layout position 0 after the inherited reload
         * runs.
         */
        @Override
        public void onReload() {
            super.onReload();
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(0);
            if (holder instanceof HomeHotVideoHolder) {
                ((HomeHotVideoHolder) holder).playVideo();
            }

        }

        /**
         * localAnchors is rebuilt only by cacheLocalAnchors on replacing loads; showLocalAnchors
         * decides whether any entry is kept.
         */
        boolean showLocalAnchors = true;
        private List<LiveInfoBean> localAnchors = new ArrayList<>();

        /**
         * Inflates the carousel header, sets up the layout, and adds attach and scroll listeners.
         * The carousel binder is created on the first attach to a window and released on every
         * detach.
         */
        void initViews2() {
            headerView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_hot_carousel_head, rootView, false);
            recyclerView.setHasFixedSize(true);
            // 10 dp spacing; it is added in grid mode and removed in linear mode by
            // setupRecyclerView.
            itemDecoration = new HotSpacesItemDecoration(PixValue.dip.valueOf(10.0F), 1);
            setupRecyclerView();
            recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(@NonNull View v) {
                    if (carouselController == null) {
                        carouselController = new HotCarouselBinder((HotCarouselView) headerView.findViewById(R.id.hotcarouselview), headerAdapter);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(@NonNull View v) {
                    if (carouselController != null) {
                        carouselController.release();
                    }
                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                boolean refreshState = false;
                boolean dragging = false;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Logger.info(tag, "loadMoreSize: " + loadMoreSize + ", list.size() : " + items.size());


                        // The last adapter position, header included. Example: the rank header
                        // plus 20 entries gives 21 positions, so endCount is 20 and a load starts
                        // when position 20 is the last one visible.
                        int endCount = headerAdapter.getItemCount() - 1;
                        int endPosition;
                        if (linearMode) {
                            endPosition = linearLayoutManager.findLastVisibleItemPosition();
                        } else {
                            endPosition = gridLayoutManager.findLastVisibleItemPosition();
                        }
                        Logger.info(tag, "endCount : " + endCount);
                        Logger.info(tag, "endPosition : " + endPosition);

                        //刚好滑到底部时  LoadMore
                        if (endCount == endPosition) {
                            Logger.error(tag, "滑到底部了 loadMoreSize " + loadMoreSize);
                            // A changed size means the last page added entries, so the next page
                            // is requested. An unchanged size means the end was reached; page 1 is
                            // then requested once more, with pageNum 0 incremented to 1 by
                            // refreshData.
                            if (loadMoreSize != items.size()) {
                                loadMoreSize = items.size();
                                refreshData();
                            } else if (!fallbackLoaded) {
                                pageNum = 0;
                                fallbackLoaded = true;
                                refreshData();
                            }
                        }

                        if (refreshState && pageListener != null) {
                            pageListener.onRefreshEnd();
                            refreshState = false;
                        }

                    } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        dragging = true;
                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A negative dy means the content moved toward the top; one step of more than
                    // 50 pixels fires onPullToRefresh once and disarms the check.
                    if (dragging && dy < -50 && pageListener != null) {
                        pageListener.onPullToRefresh();

                        refreshState = true;
                        dragging = false;
                    }
                }

            });
        }

        private HomeBannerInfo bannerInfo;

        /**
         * Can be called again to switch layouts. Managers and the adapter are created once and
         * reused, and later calls only change layoutMode and refresh the adapter. Each call
         * increments refreshCount, which stops running OtherAnchorHolder rotations.
         */
        void setupRecyclerView() {
            Logger.info(tag, "setRecyclerView");
            refreshCount++;
            if (linearMode) {
                if (linearLayoutManager == null) {
                    linearLayoutManager = new WrapContentLinearLayoutManager(activity);
                }
                recyclerView.setLayoutManager(linearLayoutManager);
                if (headerAdapter == null) {
                    adapter = new AnchorAdapter2(1, 1, items);
                    headerAdapter = new HotCarouselAdapter<>(adapter);
                    recyclerView.setAdapter(headerAdapter);
                } else {
                    adapter.layoutMode = 1;
                    headerAdapter.notifyDataSetChanged();
                }
                recyclerView.removeItemDecoration(itemDecoration);
                // Linear rows use twice the grid width for itemWidth.
                itemWidth = viewWidth * 2;
            } else {
                if (gridLayoutManager == null) {
                    gridLayoutManager = new WrapContentGridLayoutManager(activity, spanCount, RecyclerView.VERTICAL, false);
                }
                recyclerView.setLayoutManager(gridLayoutManager);

                if (headerAdapter == null) {
                    adapter = new AnchorAdapter2(1, 2, items);
                    headerAdapter = new HotCarouselAdapter<>(adapter);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Positions here are headerAdapter positions, header included; only
                            // view type 11 spans a full row, e.g. 2 columns when spanCount is 2.
                            int itemType = headerAdapter.getItemViewType(position);
                            // banner 占满一行
                            return itemType == 11 ? spanCount : 1;
                        }
                    });
                    // The rank header is added only when the grid adapter is first created;
                    // tapping it opens the rank list page.
                    View rankView = inflater.inflate(R.layout.layout_home_hot_rank, rootView, false);
                    rankView.setOnClickListener((view) -> onRankClick(view));
                    headerAdapter.addHeaderView(rankView);
                    recyclerView.setAdapter(headerAdapter);
                } else {
                    adapter.layoutMode = 2;
                    headerAdapter.notifyDataSetChanged();
                }
                recyclerView.addItemDecoration(itemDecoration);
                itemWidth = viewWidth;
            }
            Logger.info(tag, "setRecyclerView " + recyclerView.getLayoutManager());
        }
    }

    /**
     * Shared adapter for HotPage and ListPage. layoutMode doubles as the default view type, and
     * tabType 1 enables per-entry types for banners, grouped cards, multi-rooms and video
     * previews.
     */
    class AnchorAdapter2 extends RecyclerView.Adapter<BaseHomeHolder> {
        int layoutMode;
        int tabType;
        ArrayList<LiveInfoBean> items;

        public AnchorAdapter2(int tabType, int layoutMode, ArrayList<LiveInfoBean> list) {
            this.tabType = tabType;
            this.layoutMode = layoutMode;
            this.items = list;
        }

        /**
         * The position is the one captured at bind time, and the whole items list is passed so
         * enterRoom can find the next live room.
         */
        private void onItemClick(int position, View view) {
            //热门页、关注页
            enterRoom(items.get(position), items, true);
        }

        @Override
        public BaseHomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseHomeHolder holder = null;
            View view;
            switch (viewType) {
                case 1:
                    view = inflater.inflate(R.layout.home_hot_large_item, parent, false);
                    holder = new HotVideoHolder(view, 1);
                    break;
                case 2:
                case 7:
                case 10:
                    view = inflater.inflate(R.layout.home_hot_small_item, parent, false);
                    holder = new HotVideoHolder(view, viewType);
                    break;
                case 3:
                    view = inflater.inflate(R.layout.home_hot_other_anchor_item, parent, false);
                    holder = new OtherAnchorHolder(view, false);
                    break;
                case 4:
                    view = inflater.inflate(R.layout.home_hot_other_anchor_large_item, parent, false);
                    holder = new OtherAnchorHolder(view, true);
                    break;
                case 5:
                    view = inflater.inflate(R.layout.home_hot_ad_item, parent, false);
                    holder = new AdvertisementHolder(view);
                    break;
                case 6:
                    view = inflater.inflate(R.layout.home_follow_item, parent, false);
                    holder = new FollowHolder(view);
                    break;
                case 8:
                    view = inflater.inflate(R.layout.home_recent_item, parent, false);
                    holder = new RecentHolder(view);
                    break;
                case 9:
                    view = inflater.inflate(R.layout.home_official_item, parent, false);
                    holder = new OfficialHolder(view);
                    break;
                case 11:
                    view = inflater.inflate(R.layout.item_home_banner_big, parent, false);
                    holder = new HomeBannerHolder(view);
                    break;
                case 12:
                    view = inflater.inflate(R.layout.item_voice_list, parent, false);
                    holder = new HomeVoiceHolder(view);
                    break;
                case 13:
                    view = inflater.inflate(R.layout.home_hot_multiple_item, parent, false);
                    holder = new HotMulRoomHolder(view, viewType);
                    break;
                case 14:
                    view = inflater.inflate(R.layout.item_hot_showvideo, parent, false);
                    holder = new HomeHotVideoHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseHomeHolder holder, int position) {//点击进入
            if (items == null || holder == null) {
                return;
            }
            // Positions past the end of items are not bound, so such a holder keeps whatever it
            // showed before.
            if (position < items.size()) {
                holder.bindData(items.get(position), position, items);
                holder.itemView.setOnClickListener((view) -> onItemClick(position, view));
                Logger.info("AnchorAdapter", "tabType = " + tabType + ", position " + position);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * With tabType 1, a positive bean type is used as the view type, but grouped cards are
         * rewritten to suit the layout: type 3 becomes 4 in linear mode (1) and 4 becomes 3 in
         * grid mode (2). This changes bean.type itself, so a switch back between modes converts
         * the entry again. Other tabTypes always return layoutMode, e.g. 8 for the recent list.
         */
        @Override
        public int getItemViewType(int position) {
            if (tabType == 1) {
                LiveInfoBean bean = items.get(position);
                if (bean.type > 0) {
                    if (bean.type == 3 && layoutMode == 1) {
                        bean.type = 4;
                    } else if (bean.type == 4 && layoutMode == 2) {
                        bean.type = 3;
                    }
                    return bean.type;
                } else if (bean.isMultipleRoom()) {
                    return 13;
                }
                if (bean.isShowVideo) {
                    return 14;
                }
                return layoutMode;
            }
            return layoutMode;
        }
    }


    /**
     * List page filtered by area: the area list is fetched first, shown as tabs, and the selected
     * tab's URL replaces the default list URL.
     */
    public class AreaPage extends ListPage {
        List<AreaTab> areas = new ArrayList<>();
        TabLayout tabLayout;
        AreaTab selectedArea;

        public AreaPage(BaseActivity activity, LayoutInflater inflater, int type, List<AreaTab> list) {
            super(activity, inflater, type, 2);
            setupTabs(list);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.home_simple_layout_tab;
        }

        @Override
        public String buildUrl(int type) {
            // The selected area's own URL gets language parameters; with no area selected the
            // type-based list URL is used.
            if (selectedArea != null) {
                return UrlBuilder2.withLanguageParams(selectedArea.url);
            }
            return super.buildUrl(type);
        }

        @Override
        public void loadData() {
            // A replacing load with no area selected fetches the areas instead; the list itself
            // loads after a tab is selected, or directly when there are no areas.
            if (loadingMore && selectedArea == null) {
                requestAreas();
            } else {
                super.loadData();
            }
        }

        /**
         * Empty input hides the tabs, clears the selection and loads the default list. Otherwise
         * tabs are reused by index: a tab is rebound only when its id differs from the new area's
         * arcode, extra areas get new tabs, and the tab matching the selected area is selected. In
         * an empty TabLayout, the first tab added is selected, which fires onTabSelected and loads
         * that area.
         */
        private void updateTabs(List<AreaTab> areaList) {
            this.areas = areaList;
            if (EmptyUtil.isEmptyCollection(areaList)) {
                tabLayout.removeAllTabs();
                selectedArea = null;
                tabLayout.setVisibility(View.GONE);
                super.loadData();
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                int newSize = areas.size();
                int tabSize = tabLayout.getTabCount();

                for (int i = 0; i < newSize; i++) {
                    AreaTab newArea = areas.get(i);
                    TabLayout.Tab tab;
                    if (i < tabSize) {//可复用
                        tab = tabLayout.getTabAt(i);
                        if (tab.getId() != newArea.arcode) {//位置对应错了
                            tab.setTag(newArea);
                            tab.setId(newArea.arcode);
                            bindTabView(newArea, tab.getCustomView());//对应的位置刷新
                        }
                    } else {
                        tab = createTab(newArea); //没有数据 就创建
                    }
                    if (isSelectedTab(newArea)) {
                        tab.select();
                    }
                }

                //清理多余的tab
                for (int i = newSize; i < tabSize; i++) {
                    tabLayout.removeTabAt(newSize);
                }
            }

        }

        /**
         * Areas are matched by arcode, so a refreshed area object with the same code keeps its tab
         * selected.
         */
        private boolean isSelectedTab(AreaTab area) {
            return selectedArea != null && area != null && area.arcode == selectedArea.arcode;
        }

        private TabLayout.Tab createTab(AreaTab area) {
            View tabView = createTabView();
            bindTabView(area, tabView);
            TabLayout.Tab tab = tabLayout.newTab()
                    .setId(area.arcode)
                    .setTag(area)
                    .setCustomView(tabView);
            tabLayout.addTab(tab);
            return tab;
        }

        protected View createTabView() {
            return inflater.inflate(R.layout.area_tab_new, null);
        }

        /**
         * An area with a flag shows only the image loaded through Glide; otherwise only its name
         * is shown as text.
         */
        private void bindTabView(AreaTab area, View view) {
            ImageView iv = view.findViewById(R.id.area_tab_iv);
            TextView tv = view.findViewById(R.id.area_tab_tv);

            if (!EmptyUtil.isEmpty(area.flag)) {
                iv.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                GlideHelper.with(activity)
                        .load(area.flag)
                        .placeholder(R.drawable.cor_gray_15)
                        .into(iv);
            } else {
                iv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText("" + area.name);
            }
        }

        /**
         * Registers the no-data pull handlers and the tab listener only; the tabs are created
         * later, when requestAreas gets a response. Pulling up on the no-data view fetches the
         * areas again, while pulling down just ends the gesture.
         */
        private void setupTabs(List<AreaTab> areaList) {
            noDataRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    noDataRefresh.onRefreshComplete();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    requestAreas();
                }
            });
            areas = areaList;
            tabLayout = rootView.findViewById(R.id.tab_areas);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {//点击tab 改变selector
                    Log.e(tag, ":onTabSelected  ");
                    onTabChosen(tab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View view = tab.view;
                    view.setBackground(null);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (selectedArea != null && tab.getTag() instanceof AreaTab) {
                        if (selectedArea.arcode != ((AreaTab) tab.getTag()).arcode) {
                            onTabChosen(tab);
                        }
                        Log.e(tag, ":onTabReselected  " + selectedArea.arcode);
                    }
                    Log.e(tag, ":onTabReselected " + selectedArea + "tab   " + ((AreaTab) tab.getTag()).arcode);
                }
            });

        }

        /**
         * Makes the tab's area current and starts a replacing load, so the old area's entries are
         * cleared when the new data arrives.
         */
        private void onTabChosen(TabLayout.Tab tab) {
            selectedArea = (AreaTab) tab.getTag();
            loadingMore = true;
            loadData();
        }

        /**
         * The response is delivered on the main thread with the subscription tied to rootView
         * through RxLife; errors are only printed.
         */
        public void requestAreas() {
            HttpManager.requestJsonMain(UrlBuilder2.areaListUrl(listType)).to(com.rxjava.rxlife.RxLife.toMain(this.rootView)).subscribe(response -> onAreasLoaded(response), Throwable::printStackTrace);
        }

        /**
         * Decrypted data is read by Gson as a list of AreaTab; empty or "null" data becomes an
         * empty list, which makes updateTabs load the default list.
         */
        private void onAreasLoaded(JSONObject response) throws Throwable {
            noDataRefresh.onRefreshComplete();
            String data = GeneralUtils.decryptResponse(response);
            if (!TextUtils.isEmpty(data) && !data.equals("null")) {
                Gson gson = new Gson();
                List<AreaTab> list = gson.fromJson(data, new TypeToken<List<AreaTab>>() {
                }.getType());
                updateTabs(list);//创建布局
            } else {
                updateTabs(new ArrayList<AreaTab>());
            }
        }

    }

    /**
     * Paged list of one type with a footer view and a fixed grid; the adapter's view type comes
     * from listType.
     */
    public class ListPage extends BaseHomePage {
        WrapContentGridLayoutManager layoutManager;
        AnchorAdapter2 adapter;
        String tag = "OtherPage";

        int loadMoreSize = 0;
        int itemWidth = 0;
        int lastListSize = 0;
        int listType;
        HeaderFooterAdapter<Object> wrapperAdapter;
        int spanCount2;

        public ListPage(BaseActivity activity, LayoutInflater inflater, int listType) {
            this(activity, inflater, listType, 2);
        }

        /**
         * listType 3 skips the initial load, so that page stays empty until loadMore is called
         * from outside.
         */
        public ListPage(BaseActivity activity, LayoutInflater inflater, int listType, int spanCount) {
            super(activity, inflater, spanCount);
            this.listType = listType;
            setupRecyclerView();
            if (listType != 3) {
                loadMore();
            }
        }

        @Override
        public void loadMore() {
            loadingMore = true;
            pageNum = 1;
            lastListSize = 0;
            loadMoreSize = 0;
            loadData();
        }

        /**
         * Appends the next page and records the current size as lastListSize before loadData.
         */
        @Override
        public void refreshData() {
            loadingMore = false;//表示是加载更多数据。滑到底部
            pageNum++;//页数加1
            Logger.info(tag, "PullUpToRefresh page " + pageNum);
            lastListSize = items.size();
            loadData();     //请求更多数据
        }

        @Override
        public String buildUrl(int type) {
            return UrlBuilder2.anchorListByTypeUrl(type);
        }

        /**
         * Same parsing and duplicate skipping as HotPage, without banners or video marking.
         * notifyAdapter runs after every outcome except a parse error.
         */
        @Override
        public void handleResponse(JSONObject response, int apiType) {
            try {
                String data = GeneralUtils.decryptResponse(response);
                if (!TextUtils.isEmpty(data) && !data.equals("null")) {
                    JSONArray array = new JSONArray(data);
                    if (array.length() > 0) {
                        if (loadingMore) {
                            items.clear();
                            if (noDataState != 3) {
                                noDataState = 3;
                                showRecyclerView();
                            }
                        }

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            LiveInfoBean model = new LiveInfoBean(jsonObject);
                            boolean hasChanged = true;
                            if (items.size() > 0) {
                                for (int j = 0; j < items.size(); j++) {
                                    if (model.equals(items.get(j))) {
                                        hasChanged = false;
                                        break;
                                    }
                                }
                            }
                            if (hasChanged) {// 去重
                                items.add(model);
                            }
                        }
                    } else if (loadingMore) {
                        showNoData(false);
                    } else {
                        // Steps pageNum back after an empty page. The list size is unchanged, so
                        // it still matches loadMoreSize and the scroll listener makes no further
                        // request until the list changes.
                        pageNum--;
                        onListShort();
                    }
                } else {
                    showNoData(false);
                }
                notifyAdapter();
            } catch (JSONException e) {
                Logger.logException(e);
                if (loadingMore) {
                    showNoData(false);
                }
            }
        }

        /**
         * Besides refreshing the adapter, this stops paging for short lists: with fewer than 8
         * items, loadMoreSize is set to the current size. Example: 5 items set loadMoreSize to 5,
         * so reaching the bottom requests nothing.
         */
        void notifyAdapter() {
            Logger.info(tag, "notifyAdapter isRefresh: " + loadingMore);
            Logger.info(tag, "notifyAdapter list.size(): " + items.size());
            if (wrapperAdapter == null) {
                return;
            }
            wrapperAdapter.notifyDataSetChanged();

            itemWidth = viewWidth * 2 / spanCount2;
            if (items.size() < 8) {
                loadMoreSize = items.size();
                onListShort(); //方法为空
            }
            if (loadingMore) {
                recyclerView.smoothScrollToPosition(0);
            }
        }

        void onListShort() {

        }


        @Override
        public void showNoData(boolean hasUnNet) {
            super.showNoData(hasUnNet);
        }

        /**
         * Assigns pageType from listType inside the condition. spanCount2 is 3 for listType 2 and
         * 2 otherwise; it is used for spacing and item width, while the grid manager uses
         * spanCount from the constructor.
         */
        void setupRecyclerView() {
            if ((pageType = listType) == 2) {
                spanCount2 = 3;
            } else {
                spanCount2 = 2;
            }
            recyclerView.setHasFixedSize(true);
            layoutManager = new WrapContentGridLayoutManager(activity, spanCount, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // tabType is never 1 here, so every entry uses the layoutMode as its view type: 8
            // recent items for listType 2, 9 official items for 13, 12 voice items for 100 or 200,
            // and 10 small items otherwise.
            if (listType == 2) {
                adapter = new AnchorAdapter2(2, 8, items);
            } else if (listType == 13) {
                adapter = new AnchorAdapter2(13, 9, items);
            } else if (listType == 100 || listType == 200) {
                adapter = new AnchorAdapter2(13, 12, items);
            } else {
                adapter = new AnchorAdapter2(13, 10, items);
            }
            wrapperAdapter = new HeaderFooterAdapter<Object>(adapter);
            wrapperAdapter.addFooterView(footerView);//底部加一个布局，当加载更多数据时使用。
            recyclerView.setAdapter(wrapperAdapter);
            SpacesItemDecoration itemDecoration = new SpacesItemDecoration(PixValue.dip.valueOf(10.0F), spanCount2);
            recyclerView.addItemDecoration(itemDecoration);
            itemWidth = viewWidth * 2 / spanCount2;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Logger.info(tag, "loadMoreSize: " + loadMoreSize + ", list.size() : " + items.size());
                        if (loadMoreSize != items.size()) {
                            // The footer is the last position. Example: 20 entries plus the footer
                            // give 21 positions, so endCount is 20 and the next page loads once
                            // the footer is the last visible position.
                            int endCount = wrapperAdapter.getItemCount() - 1;
                            int endPosition = layoutManager.findLastVisibleItemPosition();

                            Logger.info(tag, "endCount : " + endCount);
                            Logger.info(tag, "endPosition : " + endPosition);
                            if (loadMoreSize != items.size() && endCount == endPosition) {
                                loadMoreSize = items.size();
                                Logger.error(tag, "滑到底部了 loadMoreSize " + loadMoreSize);
                                refreshData();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Holder for a grouped card: it shows up to three head images and swaps the cover among the
     * bean's images every 3 seconds while attached. Ticks run on a single-thread scheduler and
     * post to the Handler, which starts the image load.
     */
    public class OtherAnchorHolder extends BaseHomeHolder {
        OtherAnchorBean anchorData;
        View rootView;
        CircularImage[] headImages = new CircularImage[3];
        ImageSwitcher coverSwitcher;
        TextView titleView;
        TextView anchorCountView;
        int startRound;
        boolean autoSwitching;
        boolean isLarge;
        /**
         * Index into anchorData.images of the cover being loaded; the scheduler thread advances it
         * and the Handler reads it.
         */
        private int imageIndex = 0;
        @SuppressLint("HandlerLeak")
        Handler mhandle = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(anchorData.images[imageIndex], displayOptions, imageLoadListener);
            }
        };
        com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener imageLoadListener;
        private ScheduledExecutorService scheduler;

        public OtherAnchorHolder(View itemView, boolean large) {
            super(itemView);
            Logger.error("OtherAnchorHolder", "onCreate holder large:" + large);
            rootView = itemView;
            isLarge = large;
            // Rotation resumes when an already bound holder is attached again and stops when it is
            // detached.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(@NonNull View v) {
                    if (anchorData != null) {
                        startAutoSwitch();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(@NonNull View v) {
                    if (scheduler != null) {
                        stopAutoSwitch();
                    }
                }
            });
            coverSwitcher = itemView.findViewById(R.id.cover);
            titleView = itemView.findViewById(com.zalveren.crystal.R.id.title);
            anchorCountView = itemView.findViewById(R.id.anchor_number);
            headImages[0] = itemView.findViewById(R.id.anchor_head1);
            headImages[1] = itemView.findViewById(R.id.anchor_head2);
            headImages[2] = itemView.findViewById(R.id.anchor_head3);
            // Set animation
            coverSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.enter_right_to_left));
            coverSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.exit_right_to_left));
            coverSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                public View makeView() {
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    return imageView;
                }
            });
            // A failed load shows the default head. A successful load uses a BitmapDrawable in the
            // large layout, and casts the switcher to SelectableRoundedImageSwitcher in the small
            // layout, so that layout's cover view must be of that type.
            imageLoadListener = new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    synchronized (coverSwitcher) {
                        coverSwitcher.setImageResource(com.welnetro.solo.R.drawable.defaulthead);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    synchronized (coverSwitcher) {
                        if (isLarge) {
                            @SuppressWarnings("deprecation")
                            BitmapDrawable bd = new BitmapDrawable(context.getResources(), loadedImage);
                            coverSwitcher.setImageDrawable(bd);
                        } else {
                            SelectableRoundedImageSwitcher roundedSwitcher = (SelectableRoundedImageSwitcher) coverSwitcher;
                            roundedSwitcher.setImageBitmap(loadedImage);
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            };
        }

        @Override
        public void bindData(LiveInfoBean model, int position, ArrayList<LiveInfoBean> list) {
            Logger.error("OtherAnchorHolder", "setData position: " + position);
            // Entries with view type 3 or 4 must be OtherAnchorBean instances for this cast. The
            // first cover loads immediately and up to three head images are shown, with unused
            // slots hidden.
            anchorData = (OtherAnchorBean) model;
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(anchorData.images[0], displayOptions, imageLoadListener);
            titleView.setText(anchorData.typeName);
            anchorCountView.setText("" + anchorData.anchorCount);
            for (int i = 0; i < 3; i++) {
                if (i < anchorData.images.length) {
                    headImages[i].setVisibility(View.VISIBLE);
                    GlideHelper.with(context).asDrawable().load(anchorData.images[i]).into(headImages[i]);
                } else {
                    headImages[i].setVisibility(View.GONE);
                }
            }
            // Has no effect when a rotation is already running; that rotation continues with the
            // newly bound anchorData.
            startAutoSwitch();
            coverSwitcher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OtherAnchorListActivity.class);
                    intent.putExtra("title", anchorData.typeName);
                    intent.putExtra("type", anchorData.dataType);
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Records the current refreshCount and starts a single-thread schedule whose first tick
         * comes after 3 seconds, with 3 seconds between ticks. Example: with 4 images and
         * imageIndex 3, the next tick sets it to 0. A tick stops the rotation once refreshCount
         * has changed.
         */
        void startAutoSwitch() {
            Logger.info("OtherAnchorHolder", "startRun: " + scheduler);
            if (scheduler != null) {
                return;
            }
            startRound = refreshCount;
            autoSwitching = true;
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleWithFixedDelay(new Runnable() {
                public void run() {
                    // 列表重新布局后停止轮播
                    if (autoSwitching && startRound == refreshCount) {
                        imageIndex = (imageIndex + 1) % anchorData.images.length;
                        mhandle.obtainMessage().sendToTarget();
                    } else {
                        stopAutoSwitch();
                    }
                }
            }, 3, 3, TimeUnit.SECONDS);
        }

        /**
         * shutdown prevents further ticks, and clearing scheduler lets a later startAutoSwitch
         * create a new one.
         */
        void stopAutoSwitch() {
            Logger.error("OtherAnchorHolder", "stopRun: " + scheduler);
            autoSwitching = false;
            scheduler.shutdown();
            scheduler = null;
        }
    }
}
