/*
 * Shows a paged ranking list of users together with the current user's own rank. onCreate finds
 * the views, wires pull-to-refresh and load-more, then initData builds the adapter, adds a spacer
 * footer and requests both the own rank and the first page. Both requests go through HttpUtils2
 * with a key from LiveKeyManager, and only their success callbacks update the UI; failures fall
 * through to the base handler. The page counter and the ownRankLoaded flag are shared by the first
 * load and the listeners: refresh resets the page to 1 and retries the own rank while it has not
 * loaded, and load-more moves the page forward by one.
 */
package happy.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;
import com.zalveren.crystal.view.RefreshListView;

import refresh.OnLoadMoreListener;
import refresh.OnRefreshListener;

import happy.application.AppStatus;
import happy.entity.RankInfo;
import happy.ui.base.BaseActivity;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.util.Utility;
import happy.view.CommonAdapter;
import happy.view.LevelView;
import happy.view.ListItemHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HallRankingListActivity extends BaseActivity {

    private RefreshListView refreshListView;

    /**
     * Built in initData after the listeners are wired, so loadRankList checks it for null before
     * touching the list.
     */
    CommonAdapter<RankInfo> adapter;

    private TextView footerView;

    /**
     * One-based number of the page last requested: 1 for the first load and for every refresh, and
     * increased before each load-more request.
     */
    private int page = 1;

    /**
     * Holds only the page most recently received, because every non-empty response clears it
     * first; the rows on screen build up in the adapter's own items instead.
     */
    private List<RankInfo> rankList = new ArrayList();

    private TextView ownRankText;// 自己的排名文本

    private RelativeLayout bottomBar; // 底部Bar

    private boolean footerAdded = false;

    /**
     * Set only when the own-rank response carries code "1"; while it stays false, each refresh
     * asks for the own rank again.
     */
    private boolean ownRankLoaded = false;

    /**
     * Used only to schedule loadOwnRank; handleMessage is empty, so any message sent to it is
     * dropped.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 加载自己的排名信息
     */
    private void loadOwnRank() {

        // The own-rank request sends no parameters of its own; the key from LiveKeyManager goes
        // along with it.
        RequestParams params = new RequestParams();
        String liveKey = LiveKeyManager.buildLiveKey();
        Logger.info("===" + AppStatus.currentUser.GetID() + "=====" + AppStatus.currentUser.getHostidx());
        HttpUtils2.getAsyncWithParams(UrlBuilder2.lovelinessUrl(), liveKey, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject resp) {
                super.onSuccess(statusCode, headers, resp);

                try {
                    // Only a code of "1" counts as success; any other code leaves the text as it
                    // was and the flag false.
                    if ("1".equals(resp.getString("code"))) {
                        ownRankLoaded = true;
                        //未上榜
                        int rank = resp.getInt("data");

                        // The data field is the rank itself: 0 shows the not-ranked tip, and any
                        // other value such as 37 is passed as the format argument of
                        // intimacy_tip2.
                        if (rank == 0) {
                            ownRankText.setText(R.string.intimacy_tip1);
                        } else {
                            ownRankText.setText(getString(R.string.intimacy_tip2, rank));
                        }
                    }
                } catch (JSONException e) {
                    // A missing or mistyped field lands here and leaves both the text and the flag
                    // unchanged.
                    e.printStackTrace();
                }

                Logger.info("===+===" + resp.toString());
            }
        });
    }

    /**
     * 加载排名列表
     */
    private void loadRankList(int pageNumber, boolean isLoadLatest) {

        // isLoadLatest is true for the first load and for refresh, which replace the rows shown,
        // and false for load-more, which adds to them.
        String liveKey = LiveKeyManager.buildLiveKey();
        RequestParams rp = new RequestParams();

        Logger.error("=====>" + pageNumber);
        HttpUtils2.getAsyncWithParams(UrlBuilder2.lovelinessRank500Url(pageNumber), liveKey, rp, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject resp) {
                super.onSuccess(statusCode, headers, resp);

                Logger.info("================" + resp);
                try {
                    int result = resp.getInt("code");
                    if (result == 1) {
                        JSONObject data = resp.getJSONObject("data");

                        JSONArray jsonArray = data.getJSONArray("DataList");

                        // An empty page is handled in the else branch, and what it shows depends
                        // on why the page was requested.
                        if (jsonArray.length() > 0) {
                            // 有数据
                            // 先清除数据
                            rankList.clear();
                            // The rows are parsed into a separate list; if a JSONException stops
                            // the loop, rankList has already been cleared and the adapter is left
                            // untouched.
                            List<RankInfo> addRankList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                RankInfo rankInfo = new RankInfo(object);
                                addRankList.add(rankInfo);
                            }
                            rankList.addAll(addRankList);
                            if (adapter != null) {
                                // ListView显示的数据变化
                                if (isLoadLatest) {
                                    adapter.getItems().clear();
                                }
                                adapter.getItems().addAll(rankList);
                                adapter.notifyDataSetChanged();
                            }


                        } else {
                            // An empty page on load-more only shows a "no more" toast, while an
                            // empty first page or refresh hides the list and shows the empty-text
                            // view in its place.
                            if (!isLoadLatest) {
                                // 没有更多数据
                                // toast 提示框
                                ToastUtil.showToast(R.string.no_more_rank_tip);
                            } else {
                                //空白 显示空白TextView
                                TextView emptyTextView = findViewById(R.id.tv_empty);
                                emptyTextView.setVisibility(View.VISIBLE);
                                refreshListView.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void setListeners() {


        refreshListView.setOnLoadListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Both listeners wait 400 ms on the list view's own queue before doing their work.
                refreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //没网
                        if (Utility.networkType == 0) {
                            ToastUtil.showToast(R.string.no_net);
                            return;
                        }
                        // The pre-increment makes page hold the page just asked for: after the
                        // first page, the first load-more requests page 2. The counter advances
                        // whatever the response turns out to be.
                        loadRankList(++page, false);
                        // This runs right after the request is sent, so the load-more indicator
                        // ends before the response arrives.
                        refreshListView.loadCompelte();//加载完成
                    }
                }, 400);
            }
        });

        refreshListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        //没网
                        if (Utility.networkType == 0) {
                            ToastUtil.showToast(R.string.no_net);
                            return;
                        }
                        // Resetting to 1 means the next load-more asks for page 2 again.
                        page = 1;
                        loadRankList(page, true);

                        // The own rank is asked for again only if no earlier response set the
                        // flag.
                        if (!ownRankLoaded) {
                            handler.postAtTime(new Runnable() {
                                @Override
                                public void run() {
                                    loadOwnRank();
                                }
                            }, 400);
                        }
                        refreshListView.refreshComplete();//刷新完成
                    }
                }, 400);
            }
        });

        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    private void initData() {

        // Each row holds two layouts: a large one for the top three and a compact one for the
        // rest. Both are toggled on every bind, so a reused row shows only the one that fits.
        adapter = new CommonAdapter<RankInfo>(HallRankingListActivity.this, rankList, R.layout.hall_rank_list_item) {
            @Override
            public void convert(ListItemHolder holder, RankInfo rankInfo) {
                RelativeLayout rlRank = (RelativeLayout) holder.getView(R.id.rl_rank);
                LinearLayout llRank = (LinearLayout) holder.getView(R.id.ll_rank);

                if (1 == rankInfo.getRank() || 2 == rankInfo.getRank() || 3 == rankInfo.getRank()) {
                    rlRank.setVisibility(View.GONE);
                    llRank.setVisibility(View.VISIBLE);
                    holder.setText2(R.id.tv_ll_nick_name, rankInfo.getNickname());
                    ViewGroup.LayoutParams layoutParams = llRank.getLayoutParams();

                    // Row height and avatar size shrink with place: 210 dp and 74 dp for first,
                    // 185 and 58 for second, 165 and 49 for third.
                    if (1 == rankInfo.getRank()) {
                        layoutParams.height = Utility.dp2px(HallRankingListActivity.this, 210);
                        holder.setBackgroundRes(R.id.rl_ranking, R.drawable.img_ranking_one_1);
                        holder.setBackgroundRes(R.id.img_ranking, R.drawable.img_ranking_one_0);
                        holder.loadBorderedCircleImage(R.id.img_head, rankInfo.getHeadimg(), Utility.dp2px(HallRankingListActivity.this, 74), Utility.dp2px(HallRankingListActivity.this, 74));
                    } else if (2 == rankInfo.getRank()) {
                        layoutParams.height = Utility.dp2px(HallRankingListActivity.this, 185);
                        holder.setBackgroundRes(R.id.rl_ranking, R.drawable.img_ranking_two_1);
                        holder.setBackgroundRes(R.id.img_ranking, R.drawable.img_ranking_two_0);
                        holder.loadBorderedCircleImage(R.id.img_head, rankInfo.getHeadimg(), Utility.dp2px(HallRankingListActivity.this, 58), Utility.dp2px(HallRankingListActivity.this, 58));
                    } else {
                        layoutParams.height = Utility.dp2px(HallRankingListActivity.this, 165);
                        holder.setBackgroundRes(R.id.rl_ranking, R.drawable.img_ranking_whree_1);
                        holder.setBackgroundRes(R.id.img_ranking, R.drawable.img_ranking_whree_0);
                        holder.loadBorderedCircleImage(R.id.img_head, rankInfo.getHeadimg(), Utility.dp2px(HallRankingListActivity.this, 49), Utility.dp2px(HallRankingListActivity.this, 49));
                    }

                    // Only a sex value of "1" shows the male icon; any other value shows the
                    // female icon.
                    if ("1".equals(rankInfo.getSex())) {
                        holder.setImageRes(R.id.img_ll_sex, R.drawable.profile_male);
                    } else {
                        holder.setImageRes(R.id.img_ll_sex, R.drawable.profile_female);
                    }
                    rlRank.setLayoutParams(layoutParams);
                    holder.setBitmap(R.id.img_ll_level, Utility.getLevelBitmap(HallRankingListActivity.this, rankInfo.getLevel()));
                    holder.setText2(R.id.tv_ll_id, rankInfo.getUseridx() + "");
                    holder.setText2(R.id.tv_ll_loveness, getString(R.string.intimacy_name) + rankInfo.getLoveliness());
                    // The user index is stored as the row's tag; the click listener set on the
                    // next line does nothing.
                    llRank.setTag(rankInfo.getUseridx());
                    llRank.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    rlRank.setVisibility(View.VISIBLE);
                    llRank.setVisibility(View.GONE);

                    // Non-podium rows get a fixed height of 100 dp, set on every bind because the
                    // row may have been a taller podium row before.
                    ViewGroup.LayoutParams layoutParams = rlRank.getLayoutParams();
                    layoutParams.height = Utility.dp2px(HallRankingListActivity.this, 100);
                    rlRank.setLayoutParams(layoutParams);
                    holder.setText2(R.id.tv_rank, rankInfo.getRank() + "");
                    holder.setText2(R.id.tv_nick_name, rankInfo.getNickname());
                    holder.setText2(R.id.tv_id, rankInfo.getUseridx() + "");
                    holder.setText2(R.id.tv_loveness, getString(R.string.intimacy_name) + rankInfo.getLoveliness());
                    if ("1".equals(rankInfo.getSex())) {
                        holder.setImageRes(R.id.img_sex, R.drawable.profile_male);
                    } else {
                        holder.setImageRes(R.id.img_sex, R.drawable.profile_female);
                    }
                    LevelView levelView = (LevelView) holder.getView(R.id.levelview);
                    levelView.setLevel(rankInfo.getConsumptionLevel(), rankInfo.getLevel());
                    holder.loadCircleImage(R.id.image_head, rankInfo.getHeadimg(), Utility.dp2px(HallRankingListActivity.this, 49), Utility.dp2px(HallRankingListActivity.this, 49));
                    rlRank.setTag(rankInfo.getUseridx());
                    rlRank.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
        };

        // The adapter is attached before either request starts, so the callbacks find it set.
        refreshListView.setAdapter(adapter);
        addFooterView();

        // The own rank is queued on the handler, and the first page request goes out right after
        // it.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                loadOwnRank();
            }
        }, 400);

        loadRankList(page, true);

    }

    /**
     * Must run before setListeners and initData, which both use the views found here.
     */
    private void initView() {
        refreshListView = findViewById(R.id.rlv_ranking_list);
        refreshListView.setup(null, 0);
        refreshListView.setFooterDividersEnabled(false);
        ownRankText = findViewById(R.id.tv_own_rank);
        bottomBar = findViewById(R.id.rl_buttom_bar);
        setTitle(R.string.intimacy_month_title);
    }

    /**
     * Adds an empty 55 dp TextView as a footer, giving blank space below the last row.
     */
    public void addFooterView() {
        footerView = new TextView(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = Utility.dp2px(this, 55);
        footerView.setLayoutParams(params);
        refreshListView.addFooter(footerView);
        footerAdded = true;
    }

    /**
     * The order matters: views first, then the listeners that use them, then initData, which
     * starts the requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall_rank_list);
        initView();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        // Hides the soft keyboard for this window each time the screen comes back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onResume();
    }
}
