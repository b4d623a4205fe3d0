/*
 * Shows a screen of gift rank boards: a horizontal row of week-star tabs loaded from the server,
 * an animated indicator line under the selected tab, and a list of entries whose header shows the
 * top three. onCreate reads the starting tab index from the intent, builds the views and
 * listeners, then initRankList sets up the adapters and calls loadWeekStars. When the tabs arrive,
 * the requested tab is scrolled to and selected and its rank list is requested; tapping another
 * tab moves the line and loads that tab's list. The click handler, the scroll listener and the
 * animation share selectedPosition, lineOffset and the animating flag, which blocks tab taps while
 * the line is moving.
 */
package happy.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;

import happy.entity.HallRankInfo;
import happy.entity.WeekStarInfo;
import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshListView;
import happy.ui.base.BaseActivity;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.util.ViewUtils;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.UrlBuilder2;
import happy.view.LevelView;
import happy.view.RankTopThree;
import happy.view.CommonAdapter;
import happy.view.WeekStarAdapter;
import happy.view.ListItemHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GifRankActivity extends BaseActivity {

    /**
     * Tab index asked for through the "gif_id" extra; loadWeekStars resets it to 0 when it is not
     * below the number of tabs returned.
     */
    private int initialPosition = 0;
    /**
     * Index of the tab shown as selected; animateLineToIndex reads it as the starting tab, so the
     * click handler updates it only after the animation is built.
     */
    private int selectedPosition = 0;
    private List<WeekStarInfo> weekStars = new ArrayList<>();
    /**
     * Entries below the top three; on an initial load, ranks 1 to 3 go to topThreeList instead.
     */
    private List<HallRankInfo> rankList = new ArrayList<>();

    private CommonAdapter<HallRankInfo> rankAdapter;
    private RecyclerView tabRecyclerView;

    private View noDataView;
    private RankTopThree topThree = null;
    private View tabLine;
    private RelativeLayout tabContainer;
    private WeekStarAdapter tabAdapter;

    /**
     * Shared with the RankTopThree header through setData in initView, and cleared and refilled in
     * place by loadRankList.
     */
    private List<HallRankInfo> topThreeList = new ArrayList<>();

    private PullToRefreshListView rankListView;
    private LinearLayoutManager tabLayoutManager;

    /**
     * True from the start of an indicator animation to its end; tab clicks are ignored while it is
     * set.
     */
    private boolean animating;
    /**
     * Width of one tab in pixels, so a move of n tabs shifts the line by n times this width.
     */
    private int tabItemWidth = 0;
    /**
     * Lets onScrolled record the selected tab's x position once, as the reference for later
     * offsets.
     */
    boolean firstScroll = true;
    /**
     * lineOffset is the indicator's current translationX; initialLineX is the selected tab's x at
     * the first scroll event; minChildX keeps the smallest x seen for the first visible tab.
     */
    float lineOffset = 0, initialLineX = 0, minChildX = 0;


    /**
     * The steps run in order: initView creates tabAdapter and looks up the views that setListeners
     * attaches to, and initRankList then starts the network loads that fill them.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_rank);

        // A missing extra gives 0, the first tab.
        initialPosition = getIntent().getIntExtra("gif_id", 0);
        initView();
        setListeners();
        initRankList();
    }

    /**
     * Looks up the views, sizes the indicator line to one tab wide and 1.5 dp tall at the bottom
     * of the tab container, and builds the top-three header around topThreeList so later refreshes
     * show what loadRankList puts there. Pull gestures on the list are turned off, so the list
     * changes only through loadRankList.
     */
    @SuppressWarnings("ConstantConditions")
    private void initView() {
        super.setTitle(R.string.rank_list, 0);
        tabRecyclerView = (RecyclerView) findViewById(R.id.rv_rank_tab);
        tabLine = findViewById(R.id.tv_week_star_line);
        rankListView = (PullToRefreshListView) findViewById(R.id.rlv_ranking_list);
        noDataView = findViewById(R.id.rl_nodata);

        tabContainer = (RelativeLayout) findViewById(R.id.rl_tab_gift_rank);
        tabAdapter = new WeekStarAdapter(this, weekStars);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = (int) this.tabAdapter.itemWidth;
        layoutParams.height = Utility.dp2px(this, 1.5f);

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabLine.setLayoutParams(layoutParams);

        topThree = new RankTopThree(this);

        topThree.setData(topThreeList, R.layout.rank_top_three);

        rankListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Sets up the tab row, builds the rank list adapter, adds the top-three view as the list
     * header, and last requests the tab data.
     */
    private void initRankList() {
        initTabList();
        this.tabItemWidth = (int) tabAdapter.itemWidth;
        // Binds one HallRankInfo to a list row, forcing the row to 70 dp tall.
        rankAdapter = new CommonAdapter<HallRankInfo>(this, rankList, R.layout.hall_rank_list_item) {
            @Override public void convert(ListItemHolder helper, final HallRankInfo item) {
                final RelativeLayout rl_rank = (RelativeLayout) helper.getView(R.id.rl_rank);
                rl_rank.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = rl_rank.getLayoutParams();
                layoutParams.height = Utility.dp2px(GifRankActivity.this, 70);
                rl_rank.setLayoutParams(layoutParams);
                helper.setText2(R.id.tv_rank, String.valueOf(item.getRank()));
                helper.setText2(R.id.tv_nick_name, item.getNickname());

                // A positive cutelevel shows the special-ID label in the entry's own colour when
                // that colour is nonzero, or in the default ID colour otherwise; other entries
                // show "ID:" followed by the user index.
                if (item.getCutelevel() > 0) {
                    helper.setText2(R.id.tv_id, GifRankActivity.this.getString(R.string.person_beautiful_id) + item.getUseridx());
                    if (item.getCutecolor() != 0)
                        helper.setTextColor2(R.id.tv_id, item.getCutecolor());
                    else
                        helper.setTextColorRes(R.id.tv_id, R.color.rank_id_color);
                } else {
                    helper.setText2(R.id.tv_id, "ID:" + item.getUseridx());
                    helper.setTextColorRes(R.id.tv_id, R.color.rank_id_color);
                }

                // The loveliness count is formatted by Utility.formatCount and shown after the
                // rank amount label.
                String rankMsg = getString(R.string.rank_amount) + Utility.formatCount(GifRankActivity.this, item.getLoveliness());
                helper.setText2(R.id.tv_loveness, rankMsg);

                // Sex "1" shows the male icon; any other value, null included, shows the female
                // icon.
                if ("1".equals(item.getSex())) {
                    helper.setImageRes(R.id.img_sex, R.drawable.profile_male);
                } else {
                    helper.setImageRes(R.id.img_sex, R.drawable.profile_female);
                }

                LevelView levelView = (LevelView) helper.getView(R.id.levelview);
                levelView.setLevel(item.getLevel(), item.getConsumptionLevel());

                // A relative head image path gets the image base URL in front, and the item is
                // changed in place, so a later bind of the same item sees a full URL and adds
                // nothing. For example "a.png" becomes the base URL followed by "a.png".
                if (!item.getHeadimg().startsWith("http:") && !item.getHeadimg().startsWith("https:")) {
                    item.setHeadimg(UrlBuilder2.imageBaseUrl() + item.getHeadimg());
                }

                helper.loadCircleImage(R.id.image_head, item.getHeadimg(), Utility.dp2px(GifRankActivity.this, 49), Utility.dp2px(GifRankActivity.this, 49));

                rl_rank.setTag(item.getUseridx());
                rl_rank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            }
        };

        rankListView.setAdapter(rankAdapter);
        // The top-three view becomes the first row of the ListView, ahead of the rankList rows.
        rankListView.getRefreshableView().addHeaderView(topThree);

        loadWeekStars();
    }

    /**
     * Registers the tab click handler and a scroll listener that keeps the indicator line under
     * the selected tab.
     */
    private void setListeners() {
        tabAdapter.setOnItemClickListener(new WeekStarAdapter.OnWeekStarClickListener() {

            @Override
            public void onClick3(RecyclerView.ViewHolder holder, WeekStarInfo data, int position) {
                if (animating) return;
                // Clears the old selection both on its view and in its WeekStarInfo, so a rebind
                // of that tab does not show it as selected again.
                if (tabAdapter.selectedHolder != null) {
                    ((WeekStarAdapter.WeekStarViewHolder) tabAdapter.selectedHolder).nameText.setSelected(false);
                    weekStars.get(selectedPosition).setSelect(false);
                }
                ((WeekStarAdapter.WeekStarViewHolder) holder).nameText.setSelected(true);
                data.setSelect(true);
                // The line is animated only when the previously selected tab is laid out;
                // otherwise only the selection changes here.
                if (tabLayoutManager.findViewByPosition(selectedPosition) != null) {
                    // Built before selectedPosition is updated, because the distance is measured
                    // from the old index.
                    ObjectAnimator offsetAnimator = animateLineToIndex(position);
                    ObjectAnimator[] animators = new ObjectAnimator[]{offsetAnimator};
                    playAnimators(animators);
                }
                tabAdapter.selectedHolder = holder;
                selectedPosition = position;
                // Each tap loads with initLoad true, so both lists are replaced.
                loadRankList(UrlBuilder2.topListUrl(data.getId()), true);
            }
        });

        tabRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // keep the indicator line under the selected tab while the tabs scroll
                final View childAt = tabLayoutManager.getChildAt(0);
                if (childAt != null) {
                    if (tabLayoutManager.findViewByPosition(selectedPosition) != null) {
                        // The first callback stores the selected tab's x as the reference.
                        // Example: it is at x 300 then, and after a scroll it is at 100, so the
                        // line is moved by -200.
                        if (firstScroll) {
                            initialLineX = tabLayoutManager.findViewByPosition(selectedPosition).getX();
                            firstScroll = false;
                        }
                        lineOffset = tabLayoutManager.findViewByPosition(selectedPosition).getX() - initialLineX;
                        tabLine.setTranslationX(lineOffset);
                    } else {
                        lineOffset = -2 * tabAdapter.itemWidth;
                        lineOffset = ViewUtils.mirrorValue(lineOffset);
                        tabLine.setTranslationX(lineOffset);
                    }
                    minChildX = Math.min(minChildX, childAt.getX());
                }
            }
        });
    }

    /**
     * 初始化榜单列表的横向列表
     */
    private void initTabList() {

        // The tabs scroll sideways; the orientation is set before the manager is given to the
        // RecyclerView.
        tabLayoutManager = new LinearLayoutManager(this);
        tabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecyclerView.setLayoutManager(tabLayoutManager);
        tabRecyclerView.setAdapter(tabAdapter);
    }

    /**
     * Plays the given animators together over 400 ms; the listener sets animating at the start and
     * clears it at the end.
     */
    public void playAnimators(ObjectAnimator[] animators) {
        AnimatorSet animatorSet = new AnimatorSet();
        if (animatorSet.isRunning()) return;
        for (int i = 0; i < animators.length; i++)
            animatorSet.playTogether(animators[i]);
        animatorSet.setDuration(400);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override public void onAnimationCancel(Animator animation) {
            }

            @Override public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * The target is the current lineOffset plus the tab distance times tabItemWidth, passed
     * through ViewUtils.mirrorValue; it is stored as the new lineOffset before the animation runs.
     * Example: from tab 1 to tab 4 with 120 px tabs, 3 × 120 = 360 goes to mirrorValue and is
     * added.
     */
    private ObjectAnimator animateLineToIndex(int index) {
        float newOffset = lineOffset + ViewUtils.mirrorValue((index - selectedPosition) * tabItemWidth);
        ObjectAnimator offsetAnimator = createTranslationXAnimator(tabLine, lineOffset, newOffset);
        lineOffset = newOffset;
        return offsetAnimator;
    }

    /**
     * Animates the view's translationX property between the two values.
     */
    public ObjectAnimator createTranslationXAnimator(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, "translationX", from, to);
    }


    /**
     * @apiNote 加载周榜
     */
    public void loadWeekStars() {
        // Asks for the tab list with id 0. Only a success with code "1" and a non-empty DataList
        // shows the tabs and the list; every other outcome, a failure or JSON error included,
        // hides both and shows the no-data view.
        String liveKey = LiveKeyManager.buildLiveKey();
        RequestParams requestParams = new RequestParams();
        HttpUtils2.getAsyncWithParams(UrlBuilder2.topListUrl(0), liveKey, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                tabContainer.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                rankListView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                try {
                    // org.json's getString turns a numeric code into text, so both 1 and "1" pass
                    // the check.
                    String code = jsonObject.getString("code");
                    if ("1".equals(code)) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("DataList");
                        if (jsonArray.length() > 0) {
                            tabContainer.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                            rankListView.setVisibility(View.VISIBLE);
                            JSONObject data;
                            // Cleared before filling, so a second response does not add the tabs
                            // twice.
                            weekStars.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                data = jsonArray.getJSONObject(i);
                                WeekStarInfo item = new WeekStarInfo(data);
                                weekStars.add(item);
                            }
                            // An index at or beyond the tabs the server sent opens the first tab.
                            if (initialPosition >= weekStars.size()) initialPosition = 0;
                            // Scrolls the chosen tab into view and makes it the selected one, so
                            // the first tap animates from it.
                            tabLayoutManager.scrollToPositionWithOffset(initialPosition,0);
                            tabRecyclerView.smoothScrollToPosition(initialPosition);
                            selectedPosition = initialPosition;
                            Logger.error("sample_dev", weekStars.size() + "");
                            // count is the last tab index. When the chosen tab is among the last
                            // three, the line is moved right by 2.5, 1.5 or 0.5 tab widths for 0,
                            // 1 or 2 tabs after it. Example: 10 tabs and initialPosition 8 give
                            // count 9, deviation 1, and a shift of 1.5 × itemWidth.
                            int count = weekStars.size() - 1;
                            if (count - initialPosition < 3) {
                                int deviation = count - initialPosition;
                                float newOffset = 0;
                                switch (deviation) {
                                    case 0:
                                        newOffset = 2.5f;
                                        break;
                                    case 1:
                                        newOffset = 1.5f;
                                        break;
                                    case 2:
                                        newOffset = 0.5f;
                                        break;
                                }
                                ObjectAnimator offsetAnimator = createTranslationXAnimator(tabLine, 0, newOffset * tabAdapter.itemWidth);
                                ObjectAnimator[] animators = new ObjectAnimator[]{offsetAnimator};
                                GifRankActivity.this.playAnimators(animators);
                            }
                            // Rebinds the tabs with the new weekStars contents.
                            tabAdapter.notifyDataSetChanged();
                            // Loads the chosen tab's board as an initial load, replacing both
                            // lists.
                            loadRankList(UrlBuilder2.topListUrl(weekStars.get(initialPosition).getId()),true);
                        } else {
                            tabContainer.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                            rankListView.setVisibility(View.GONE);
                        }
                    } else {
                        tabContainer.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        rankListView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    tabContainer.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    rankListView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * @apiNote 获取榜单列表
     */
    public void loadRankList(String url, final boolean initLoad) {
        String liveKey = LiveKeyManager.buildLiveKey();
        RequestParams requestParams = new RequestParams();
        HttpUtils2.getAsyncWithParams(url, liveKey, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                noDataView.setVisibility(View.VISIBLE);
                rankListView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                try {
                    // Unlike loadWeekStars, the code is read as an int here; any other value
                    // leaves the views as they are.
                    if (jsonObject.getInt("code") == 1) {
                        JSONArray dataArr = jsonObject.getJSONObject("data").getJSONArray("DataList");
                        if (dataArr.length() > 0) {
                            noDataView.setVisibility(View.GONE);
                            rankListView.setVisibility(View.VISIBLE);
                            JSONObject data;
                            if (initLoad) {
                                rankList.clear();
                                topThreeList.clear();

                                // On an initial load, fewer than three entries count as no data;
                                // the lists have already been cleared, and the method returns
                                // before the adapter is notified.
                                if (dataArr.length() < 3) {
                                    rankListView.onRefreshComplete();
                                    noDataView.setVisibility(View.VISIBLE);
                                    rankListView.setVisibility(View.GONE);
                                    return;
                                }
                                for (int i = 0; i < dataArr.length(); i++) {
                                    data = dataArr.getJSONObject(i);
                                    HallRankInfo item = new HallRankInfo(data);
                                    // Ranks 1 to 3 fill the header; rank 0, negative ranks and
                                    // ranks above 3 go to the list.
                                    if (item.getRank() > 0 && item.getRank() <= 3) {
                                        topThreeList.add(item);
                                    } else {
                                        rankList.add(item);
                                    }
                                }
                            } else {
                                for (int i = 0; i < dataArr.length(); i++) {
                                    data = dataArr.getJSONObject(i);
                                    HallRankInfo item = new HallRankInfo(data);
                                    rankList.add(item);
                                }
                            }
                            if (rankAdapter != null && initLoad) {
                                ((ListView) rankListView.getRefreshableView()).smoothScrollToPosition(0);
                                topThree.refresh(3);
                            }
                        } else {
                            // An empty page shows a no-more toast when adding to the list, and the
                            // no-data view on an initial load.
                            if (!initLoad) {
                                ToastUtil.showToast(R.string.no_more_rank_tip);
                            } else {
                                noDataView.setVisibility(View.VISIBLE);
                                rankListView.setVisibility(View.GONE);
                            }
                        }
                        // Any initial load with code 1 refreshes the header with 3, including one
                        // with an empty DataList.
                        if (initLoad) {
                            topThree.refresh(3);
                        }
                        // Tells the list its data changed and ends the refresh indicator after
                        // every response with code 1.
                        rankAdapter.notifyDataSetChanged();
                        rankListView.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    // A malformed response shows the no-data view and hides the list.
                    e.printStackTrace();
                    noDataView.setVisibility(View.VISIBLE);
                    rankListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }
}
