/*
 * Shows a charm ranking, either for one host's room when the "hostidx" extra is above zero or
 * overall otherwise, with two tabs that switch the rank type. Each load decrypts the server
 * response and splits its users array. The first three users go into topThreeRanks, shown by a
 * RankTopThree header. The rest go into otherRanks, which backs the RecyclerView adapter. Both
 * lists are created once and refilled in place. initView must run before initData, which uses the
 * recycler and the top-three view.
 */
package happy.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;

import happy.entity.HallRankInfo;
import happy.ui.base.BaseActivity;
import happy.util.GeneralUtils;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.UrlBuilder2;
import happy.util.Utility;
import happy.util.prefs.UserPrefs;
import happy.view.CommonAdapter;
import happy.view.CommonAdapterNew;
import happy.view.LevelView;
import happy.view.ListItemHolder;
import happy.view.RankTopThree;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间的魅力排行榜界面
 */
public class RoomRankingListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private CommonAdapterNew adapter;
    private TabLayout rangeTabLayout;
    private CommonAdapter<HallRankInfo> rankListAdapter;
    private TextView ownRankView;
    /**
     * Read from the "hostidx" extra. A value of 0, the default when the extra is absent, selects
     * the overall ranking URL.
     */
    private int hostIndex;
    private ImageView toggleImage;
    private boolean hidden;
    /**
     * Parsed from the "myrank" field. It is 0 when that field is empty or not plain digits, and it
     * is reset to 0 on every tab change.
     */
    private int myRank;
    private TextView placeholderView;
    private RelativeLayout bottomBar;
    /**
     * Rows after the top three. The adapter receives this list through setNewData, so loads clear
     * and refill it instead of replacing it.
     */
    private final List<HallRankInfo> otherRanks = new ArrayList<>();
    private View noDataView;
    private boolean placeholderShown = false;
    /**
     * Tab position. A value of 0 requests rank type 1 from the server, and any other value
     * requests type 2.
     */
    private int rankType = 0;
    private RankTopThree topThreeView = null;
    /**
     * The first three users of the latest response, passed to topThreeView in initView.
     */
    private final List<HallRankInfo> topThreeRanks = new ArrayList<HallRankInfo>();

    /**
     * Builds a full-width TextView 55dp tall and sets placeholderShown. It is built again after
     * each successful load that has users.
     */
    private void createPlaceholder() {
        placeholderView = new TextView(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.
                        MATCH_PARENT,
                AbsListView.LayoutParams.
                        WRAP_CONTENT);
        params.height = Utility.dp2px(this, 55);
        placeholderView.setLayoutParams(params);
        placeholderShown = true;
    }

    private void loadRankData() {
        // The request carries the live key and an empty parameter set. The URL alone selects room
        // or overall ranking and the rank type.
        String key = LiveKeyManager.buildLiveKey();
        RequestParams params = new RequestParams();
        String url;
        Logger.info("==i=" + UserPrefs.getIndexInt());
        // Example: hostIndex 1234 on tab 1 calls roomCashRankUrl(userIndex, 2, 1234), and
        // hostIndex 0 on tab 0 calls allRankUrl(1).
        if (hostIndex > 0) {
            url = UrlBuilder2.roomCashRankUrl(UserPrefs.getIndexInt(),
                    rankType == 0 ? 1 : 2, hostIndex);
        } else {
            url = UrlBuilder2.allRankUrl(rankType == 0 ? 1
                    : 2);
        }

        HttpUtils2.getAsyncWithParams(url, key, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response,
                          Throwable throwable) {
                super.onFailure(statusCode, headers, response, throwable);
                Logger.warn("a", "=======" + response);
                // A failed request hides the list and shows the no-data view, while both lists
                // keep their old contents.
                noDataView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    String data;

                    data = GeneralUtils.decryptResponse(response);
                    // An empty body or the literal text "null" swaps the list for the no-data
                    // view, so the previous tab's ranking is not shown.
                    if (TextUtils.isEmpty(data) || data.equals("null")) {
                        noDataView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        Logger.info("================" + response);
                        response = new JSONObject(data);
                        if (placeholderShown) {
                            placeholderShown = false;
                        }
                        // If "ishidden" or "myrank" is missing, a JSONException is thrown and
                        // caught below, before any list or view is changed.
                        hidden = response.getBoolean("ishidden");
                        String myRankText = response.getString("myrank");
                        // Examples: "12" gives 12. Both "" and "-1" give 0, since the minus sign
                        // fails isDigitsOnly.
                        myRank = TextUtils.isEmpty(myRankText) || !TextUtils.isDigitsOnly(myRankText) ? 0
                                : Integer.parseInt(myRankText);
                        JSONArray jsonArray = response.optJSONArray("users");
                        // Returning here skips the clearing below, so the lists keep the previous
                        // data while the recycler is hidden.
                        if (jsonArray == null || jsonArray.length() <= 0) {
                            noDataView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            return;
                        }

                        topThreeRanks.clear();
                        otherRanks.clear();
                        noDataView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Example: with 5 users, indices 0 to 2 go into topThreeRanks and 3 to 4
                        // into otherRanks. With 2 users, both go into topThreeRanks and otherRanks
                        // stays empty.
                        int lengthTopThree = Math.min(jsonArray.length(), 3);
                        for (int i = 0; i < lengthTopThree; i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            HallRankInfo info = new HallRankInfo(obj);
                            topThreeRanks.add(info);
                        }
                        if (lengthTopThree >= 3) {
                            for (int i = 3; i < jsonArray
                                    .length(); i++) {
                                JSONObject obj = jsonArray
                                        .getJSONObject(i);
                                HallRankInfo info = new HallRankInfo(
                                        obj);
                                otherRanks.add(info);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        topThreeView.refresh(0);
                        // Removing any existing header first keeps exactly one top-three header
                        // across repeated loads, such as one per tab switch.
                        if (adapter.getHeaderLayoutCount() > 0) {
                            adapter.removeAllHeaderView();
                        }
                        adapter.addHeaderView(topThreeView);
                        createPlaceholder();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // Only positions 0 and 1 trigger a reload; any other tab is ignored.
        rangeTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                switch (index) {
                    case 0:
                        Logger.error(TAG, "选中日榜");
                        selectRange(0);
                        break;
                    case 1:
                        Logger.error(TAG, "选中总榜");
                        selectRange(1);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Resets the own rank and its label before reloading, so the other tab's rank is not shown
     * while the request is pending.
     */
    private void selectRange(int i) {
        rankType = i;
        myRank = 0;
        ownRankView
                .setText(R.string.rank_send_gift_up);
        loadRankData();
    }

    private void initData() {
        hostIndex = getIntent().getIntExtra("hostidx", 0);
        adapter = new CommonAdapterNew(this);
        // setNewData keeps this list object as the adapter's data, which is why loadRankData
        // refills otherRanks in place.
        adapter.setNewData(otherRanks);
        rankListAdapter = new CommonAdapter<HallRankInfo>(this, otherRanks,
                R.layout.room_rank_list_item) {

            @Override
            public void convert(ListItemHolder holder,
                                final HallRankInfo info) {
                RelativeLayout rlRank = (RelativeLayout) holder
                        .getView(R.id.rl_rank);
                LinearLayout llRank = (LinearLayout) holder
                        .getView(R.id.ll_rank);
                rlRank.setVisibility(View.VISIBLE);
                llRank.setVisibility(View.GONE);

                ViewGroup.LayoutParams lp = rlRank
                        .getLayoutParams();
                // Each row is fixed at 70dp high.
                lp.height = Utility.dp2px(RoomRankingListActivity.this, 70);
                rlRank.setLayoutParams(lp);
                holder.setText2(R.id.tv_rank,
                        String.valueOf(info.getRank()));
                holder.setText2(R.id.tv_nick_name,
                        info.getNickname());
                // A user with a cutelevel above 0 gets the pretty-ID label in their cutecolor, or
                // in the default rank ID color when cutecolor is 0. Other users get an "ID:"
                // prefix in the default color.
                if (info.getCutelevel() > 0) {
                    holder.setText2(R.id.tv_id,
                            RoomRankingListActivity.this
                                    .getString(R.string.person_beautiful_id)
                                    + info.getUseridx());
                    if (info.getCutecolor() != 0)
                        holder.setTextColor2(R.id.tv_id,
                                info.getCutecolor());
                    else
                        holder.setTextColorRes(R.id.tv_id,
                                R.color.rank_id_color);
                } else {
                    holder.setText2(R.id.tv_id,
                            "ID:" + info.getUseridx());
                    holder.setTextColorRes(R.id.tv_id,
                            R.color.rank_id_color);
                }
                holder.setText2(
                        R.id.tv_loveness,
                        RoomRankingListActivity.this
                                .getString(R.string.rank_charm_value)
                                + Utility.formatCount(RoomRankingListActivity.this,
                                info.getLoveliness()));
                // Sex "1" shows the male icon. Any other value, including null, shows the female
                // icon.
                if ("1".equals(info.getSex())) {
                    holder.setImageRes(R.id.img_sex,
                            R.drawable.profile_male);
                } else {
                    holder.setImageRes(R.id.img_sex,
                            R.drawable.profile_female);
                }
                LevelView levelView = (LevelView) holder
                        .getView(R.id.levelview);
                levelView.setLevel(
                        info.getLevel(),
                        info.getConsumptionLevel());
                // The avatar is loaded as a circle of 49dp by 49dp.
                holder.loadCircleImage(
                        R.id.image_head,
                        info.getHeadimg(), Utility.dp2px(RoomRankingListActivity.this,
                                49), Utility.dp2px(RoomRankingListActivity.this,
                                49));
                rlRank.setTag(info.getUseridx());
                rlRank.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });

            }
        };

        recyclerView.setAdapter(adapter);

        // Refreshes the empty header and starts the first load for the default tab. Adding the tab
        // listener later does not fire for the tab that is already selected.
        topThreeView.refresh(0);
        loadRankData();
        bottomBar.setVisibility(View.GONE);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rcy_rank);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rangeTabLayout = (TabLayout) findViewById(R.id.tl_room_range);
        toggleImage = (ImageView) findViewById(R.id.img_toggle);
        ownRankView = (TextView) findViewById(R.id.tv_own_rank);
        noDataView = findViewById(R.id.rl_nodata);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_buttom_bar);
        setTitle(getString(R.string.charm_contribution));
        topThreeView = new RankTopThree(this);
        // topThreeView must exist before initData refreshes it and before a successful load adds
        // it as the header.
        topThreeView.setData(topThreeRanks, R.layout.rank_top_three);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_rank_list);
        initView();
        initData();
        bindListeners();
    }

    @Override
    protected void onResume() {
        Window window = getWindow();
        // Keeps the soft keyboard hidden each time the screen resumes.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onResume();
    }

}
