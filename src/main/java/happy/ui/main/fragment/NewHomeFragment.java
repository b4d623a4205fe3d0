/*
 * Builds the home screen's pager of list pages. onViewCreated wires the header buttons and asks a
 * TabDataPresenter for tabs. onTabsLoaded then rebuilds the tab strip with one BaseHomePage per
 * tab, and setupPager gives the ViewPager an adapter that serves each page's root view. The pages
 * list is shared by the adapter, the page-change listener and the lifecycle methods, which reload
 * the page in view and call onResume on the others. EventBus integer events trigger a new tab
 * request or remove the loading overlay, and the shared RoomConfig.isSecret flag is read and
 * toggled here.
 */
package happy.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.RoomConfig;
import happy.entity.TabTitleInfo;
import happy.event.ArgsEvent;
import happy.event.BaseIntEvent;
import happy.ui.SearchActivity;
import happy.ui.WebViewBannerActivity;
import happy.ui.base.BaseActivity;
import happy.ui.main.BaseHomePage;
import happy.ui.main.HomeViewPagers;
import happy.ui.main.SoloListPage;
import happy.util.BaseConfigManager;
import happy.util.EmptyUtil;
import happy.util.ImageUtilsKt;
import happy.util.Logger;
import happy.util.UrlBuilder2;
import happy.util.UserSession;
import happy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen with a tab strip over a ViewPager of BaseHomePage views. Tab data comes in through
 * onTabsLoaded; a loading fragment covers the screen until event 208 arrives.
 */
public class NewHomeFragment extends RoomBaseFragment implements View.OnClickListener {

    @BindView(R.id.home_vp)
    ViewPager homeVp;
    @BindView(R.id.home_search)
    ImageView homeSearch;
    @BindView(R.id.home_rank)
    ImageView homeRank;
    @BindView(R.id.tabTitle1)
    TabLayout tabTitle1;
    @BindView(R.id.secret)
    ImageView vSecret;
    @BindView(R.id.home_game)
    ImageView homeGame;
    @BindView(R.id.home_task)
    View homeTask;
    @BindView(R.id.home_task_dot)
    TextView hometaskNum;

    /**
     * One page per tab, in tab order; null until the first onTabsLoaded, replaced on each later
     * call, and indexed by pager position everywhere it is read.
     */
    private List<BaseHomePage> pages;
    /**
     * Factory for the inner HotPage, AreaPage and ListPage classes; onDestroy increments its
     * refreshCount.
     */
    private HomeViewPagers viewPagers;
    /**
     * Wall-clock millis of the last onPause; zero means no pause yet or the five-minute refresh in
     * onResume has already used it.
     */
    private long lastPauseTime;

    /**
     * Overlay shown in onCreateView; set to null once event 208 removes it, so a repeated 208 does
     * nothing.
     */
    private LoadingFragment loadingFragment = null;

    private TabDataPresenter presenter;

    Unbinder binder;

    /**
     * 打开游戏中心h5界面
     */
    private void openGameCenter() {
        Intent intent = new Intent(getActivity(), WebViewBannerActivity.class);
        intent.putExtra("webtitle", getString(R.string.game_center));
        // The game URL is read from the config under the key GameUrl, while the task and rank
        // pages get theirs from UrlBuilder2.
        intent.putExtra("weburl", BaseConfigManager.getConfigUrl(getActivity(), "GameUrl"));
        startActivity(intent);
    }

    /**
     * Opens the daily-task web page in the same WebViewBannerActivity; onClick reaches it only for
     * non-guest users.
     */
    private void openMyTasks() {
        Intent intent = new Intent(getActivity(), WebViewBannerActivity.class);
        intent.putExtra("webtitle", getString(R.string.my_task_title));
        intent.putExtra("weburl", UrlBuilder2.dailyTasksUrl());
        startActivity(intent);
    }

    /**
     * Installs a fresh adapter whose count is fixed at the value passed in, so count must equal
     * pages.size(); the pages' own root views are the pager items, not fragments.
     */
    private void setupPager(int count) {
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup viewGroup, int position, Object object) {
                // A null page has no view to detach.
                if (pages.get(position) == null) return;
                View view = pages.get(position).getRootView();
                viewGroup.removeView(view);
            }

            @Override
            public int getCount() {
                return count;
            }

            // The default returns POSITION_UNCHANGED, so existing items are never recreated by
            // notifyDataSetChanged; a rebuild depends on a new adapter being set.
            @Override
            public int getItemPosition(@NonNull Object object) {
                return super.getItemPosition(object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
                // The root view itself serves as the item key; a null view is returned without
                // being added.
                View view = pages.get(position).getRootView();
                if (view != null) {
                    viewGroup.addView(view);
                }
                return view;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // Works because instantiateItem returns the view itself as the key.
                return view == o;
            }
        };
        homeVp.setAdapter(pagerAdapter);
        // Clearing first keeps repeated setupPager calls from stacking listeners.
        homeVp.clearOnPageChangeListeners();
        homeVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the tab strip in step with swipes; onTabsLoaded adds one tab per page, so
                // a tab exists at every pager position.
                tabTitle1.getTabAt(position).select();
                // Area pages fetch their area list each time they are selected.
                if (pages.get(position) instanceof HomeViewPagers.AreaPage) {
                    ((HomeViewPagers.AreaPage) pages.get(position)).requestAreas();
                }
                // Example with three pages and position 1: page 1 gets onReload, pages 0 and 2 get
                // onResume.
                if (EmptyUtil.isNotEmptyCollection(pages)) {
                    int size = pages.size();
                    for (int i = 0; i < size; i++) {
                        if (i == position) {
                            pages.get(i).onReload();
                        } else {
                            pages.get(i).onResume();
                        }
                    }
                }
            }

        });

    }

    /**
     * Runs after binding. The secret button gets a click listener only when AppStatus.isCanSecret
     * is set; otherwise the shared RoomConfig.isSecret flag is forced off.
     */
    private void initView() {
        homeSearch.setOnClickListener(this::onClick);
        homeRank.setOnClickListener(this::onClick);
        homeGame.setOnClickListener(this::onClick);
        homeTask.setOnClickListener(this::onClick);
        Logger.info(TAG, "initView isCanSecret: " + AppStatus.isCanSecret);
        if (AppStatus.isCanSecret) {
            vSecret.setOnClickListener(this::onClick);
        } else {
            RoomConfig.isSecret = false;
        }

    }

    @Override
    public void onTabsLoaded(@Nullable List<TabTitleInfo> titleInfos) {
        // A null list leaves the current tabs and pages in place and does not post 208, so the
        // loading overlay stays.
        if (titleInfos == null){
            return;
        }
        Logger.info(TAG, "titleInfos: " + titleInfos);
        // This fragment is itself registered, so its onEvent removes the loading overlay on the
        // main thread.
        EventBus.getDefault().post(new BaseIntEvent(208));
        viewPagers = new HomeViewPagers(getActivity(), LayoutInflater.from(mContext));
        pages = new ArrayList<>();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        tabTitle1.clearOnTabSelectedListeners();
        // ViewPagerOnTabSelectedListener moves the pager to a tapped tab; clearing first stops
        // repeated loads from stacking listeners.
        tabTitle1.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(homeVp) {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                super.onTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
            }
        });
        tabTitle1.removeAllTabs();
        // The caller's list is emptied and refilled with one entry of type 1000 titled with
        // R.string.call, so only that tab and its page are built.
        titleInfos.clear();
        titleInfos.add(new TabTitleInfo(1000, getString(R.string.call)));
        for (int i = 0; i < titleInfos.size(); i++) {
            TabTitleInfo info = titleInfos.get(i);
            // Tabs and pages are appended together, so tab i always matches page i.
            tabTitle1.addTab(tabTitle1.newTab().setText(info.getTitle()).setCustomView(R.layout.custom_tab_v3));
            Logger.info(TAG, "info: " + info);
            // The type picks the page class: 0 gives HotPage, 3, 100 or 200 gives AreaPage with
            // the entry's list, 1000 gives SoloListPage, and any other type gives ListPage.
            if (info.getType() == 0) {
                pages.add(viewPagers.new HotPage((BaseActivity) getActivity(), layoutInflater, info.getTabCount()));
            } else {
                if (info.getType() == 3 || info.getType() == 100 || info.getType() == 200) {
                    pages.add(viewPagers.new AreaPage((BaseActivity) getActivity(), layoutInflater, info.getType(), info.getList()));
                } else if (info.getType() == 1000) {
                    pages.add(new SoloListPage((BaseActivity) getActivity(), layoutInflater));
                } else {
                    pages.add(viewPagers.new ListPage((BaseActivity) getActivity(), layoutInflater, info.getType(), info.getTabCount()));
                }

            }
        }

        // The page count equals the tab count here, which getCount and the listener's indexing
        // rely on.
        setupPager(titleInfos.size());
    }

    public void refreshSecret() {
        // vSecret is null before binding and after unbind, and onResume calls this, so it returns
        // early in those cases.
        if (vSecret == null) {
            return;
        }
        if (!AppStatus.isCanSecret) {
            RoomConfig.isSecret = false;
            return;
        }
        // When secret mode is allowed and currently off, this shows the ready image and reattaches
        // the click handler; when it is on, the image is left as it is.
        if (!RoomConfig.isSecret) {
            ImageUtilsKt.showWebpResource(vSecret, R.drawable.secret_ready);
            vSecret.setOnClickListener(this::onClick);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Guests are sent to login only from the rank button; game, secret and task taps are
        // ignored for guests.
        switch (view.getId()) {
            case R.id.home_search:
                intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.home_rank:
                if (UserSession.isGuest()) {
                    UserSession.redirectToLogin(false, getActivity());
                    return;
                }
                intent = new Intent(getActivity(), WebViewBannerActivity.class);
                intent.putExtra("isShowTitle", true);
                intent.putExtra("weburl", UrlBuilder2.rankListUrl());
                intent.putExtra("webtitle", getString(R.string.rank_list));
                startActivity(intent);
                break;
            case R.id.home_game:
                if (UserSession.isGuest()) {
                    return;
                } else {
                    openGameCenter();
                }
                break;
            case R.id.secret:
                if (UserSession.isGuest()) {
                    return;
                } else {
                    // Toggles the shared flag and shows the image for the new state: secret_doing
                    // when on, secret_ready when off.
                    RoomConfig.isSecret = !RoomConfig.isSecret;
                    ImageUtilsKt.showWebpResource(vSecret, RoomConfig.isSecret ? R.drawable.secret_doing : R.drawable.secret_ready);
                }
                break;
            case R.id.home_task:
                if (UserSession.isGuest()) {
                    return;
                } else {
                    openMyTasks();
                }
                break;
            case R.id.open_live:
                // Broadcasts event 213 for other subscribers.
                EventBus.getDefault().post(new ArgsEvent(213));
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_new_home, container, false);
        // Binding comes first so the view fields exist; the presenter is created here because
        // onViewCreated calls requestTabs on it.
        binder = ButterKnife.bind(this, view);
        presenter = new TabDataPresenter(this);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadingFragment = new LoadingFragment();
        // The overlay covers the screen until this fragment receives event 208.
        ViewUtils.showFragment(loadingFragment, getChildFragmentManager(), com.welnetro.solo.R.id.loading);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Increments the factory's refreshCount and clears each page's items; the pages themselves
        // stay in the list.
        if (viewPagers != null) {
            viewPagers.refreshCount++;
        }
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i) != null) {
                    pages.get(i).clearItems();
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The webp animation is stopped only when secret mode is allowed, which is the only case
        // where its click handler is attached.
        if (AppStatus.isCanSecret) {
            ImageUtilsKt.stopWebp(vSecret);
        }
        // Unbinding nulls every bound view field, which is why refreshSecret checks vSecret for
        // null.
        binder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseIntEvent event) {
        if (event == null) {
            return;
        }
        // 208 removes the loading overlay once; 209 asks the presenter to request tabs again.
        switch (event.type) {
            case 208:
                if (loadingFragment != null) {
                    ViewUtils.removeFragment(loadingFragment, getChildFragmentManager());
                    loadingFragment = null;
                }
                break;
            case 209:
                if (presenter != null) {
                    presenter.requestTabs();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stored so onResume can tell how long the screen was away.
        lastPauseTime = System.currentTimeMillis();
        if (EmptyUtil.isNotEmptyCollection(pages)) {
            int size = pages.size();
            for (int i = 0; i < size; i++) {
                if (homeVp.getCurrentItem() == i) {
                    pages.get(i).onResume();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSecret();
        // Example: resumed more than 300000 ms (five minutes) after a pause, the first page gets
        // loadMore once and lastPauseTime resets to zero, so it does not repeat until the next
        // pause.
        if (lastPauseTime > 0 && System.currentTimeMillis() - lastPauseTime > 1000 * 60 * 5) {
            if (pages != null && pages.size() > 0) {
                Logger.info(TAG, "热门列表刷新");
                lastPauseTime = 0;
                pages.get(0).loadMore();
            }
        }
        // Only the page currently shown in the pager is reloaded.
        if (EmptyUtil.isNotEmptyCollection(pages)) {
            int size = pages.size();
            for (int i = 0; i < size; i++) {
                if (homeVp.getCurrentItem() == i) {
                    pages.get(i).onReload();
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView needs the bound views, and the presenter was created in onCreateView.
        initView();
        presenter.requestTabs();
    }
}
