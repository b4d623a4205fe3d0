/*
 * Hosts the home tab strip and its ViewPager. onCreateView binds views, creates the presenter and
 * shows a loading fragment; onViewCreated wires the buttons and asks the presenter for tabs.
 * onTabsLoaded appends a self tab, builds a matching page for each title, and posts event 208 so
 * onEvent removes the loading fragment. initViewPager then connects the pages. After that, page
 * selection, onResume and the static RoomConfig.isSecret flag decide which page reloads, which
 * buttons show and how the user's own room is entered.
 */
package happy.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.rxjava.rxlife.RxLife;
import com.zalveren.crystal.R;

import io.reactivex.rxjava3.functions.Consumer;
import happy.application.AppStatus;
import happy.entity.LiveInfoBean;
import happy.entity.RoomConfig;
import happy.entity.TabTitleInfo;
import happy.entity.UserInformation;
import happy.event.ArgsEvent;
import happy.event.BaseIntEvent;
import happy.ui.SearchActivity;
import happy.ui.WebViewBannerActivity;
import happy.ui.base.BaseActivity;
import happy.ui.live.LiveRoomEnterer;
import happy.ui.main.BaseHomePage;
import happy.ui.main.HomeViewPagers;
import happy.ui.main.SoloListPage;
import happy.ui.main.activity.RegionSelectActivity;
import happy.ui.main.page.FragmentListPage;
import happy.ui.main.page.NewAnchorPage;
import happy.ui.main.page.RecommendPartPage;
import happy.ui.voice.CreatMyRoomActivity;
import happy.util.AppConfigManager;
import happy.util.EmptyUtil;
import happy.util.ImageUtilsKt;
import happy.util.Logger;
import happy.util.UrlBuilder2;
import happy.util.UserSession;
import happy.util.ViewUtils;
import happy.util.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.RxHttp;

/**
 * Home room screen. It builds one ViewPager page per tab title passed to onTabsLoaded, and it
 * drives the search, my-room, rank, secret and open-live buttons.
 */
public class RoomFragment extends RoomBaseFragment implements View.OnClickListener{
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Set to null once event 208 removes it, so later 208 events do nothing.
     */
    private LoadingFragment loadingFragment = null;
    @BindView(R.id.home_vp)
    ViewPager homeVp;
    @BindView(R.id.room_search)
    ImageView homeSearch;
    @BindView(R.id.room_my_room)
    ImageView creatMyRoom;
    @BindView(R.id.tabTitle1)
    TabLayout tabTitle1;
    @BindView(R.id.secret)
    ImageView vSecret;
    @BindView(R.id.home_search)
    ImageView commonSearch;
    @BindView(R.id.open_live)
    ImageView openLive;

    /**
     * Reused by enterMyRoom, which overwrites its fields each time.
     */
    private LiveInfoBean liveInfo;
    /**
     * Created lazily on the first call to enterMyRoom.
     */
    private LiveRoomEnterer liveIntent = null;
    private TabDataPresenter presenter;
    /**
     * Outer instance for the inner HotPage, AreaPage and ListPage classes; onDestroy increments
     * its refreshCount.
     */
    private HomeViewPagers pagerAdapter;
    /**
     * Holds one page per tab, in tab order, so a tab or pager position indexes it directly.
     */
    private List<BaseHomePage> pageList;
    /**
     * Time of the last onPause in milliseconds, or 0 after onResume has used it for a refresh.
     */
    private long lastPauseTime;

    /**
     * Shows the create-room icon when Existsroom is 0. onClick uses the same test to choose
     * between CreatMyRoomActivity and enterMyRoom.
     */
    private void updateCreateRoomIcon() {
        if(UserInformation.getInstance().Existsroom == 0){
            creatMyRoom.setImageResource(R.drawable.room_create_my_room);
        }else{
            creatMyRoom.setImageResource(R.drawable.room_my_room);
        }
    }

    /**
     * Fills liveInfo from the current user's audio room and platform and enters it with the shared
     * secret flag. It passes null for the list argument that AnchorListFragment fills with live
     * entries.
     */
    private void enterMyRoom() {
        if (liveInfo == null) {
            liveInfo = new LiveInfoBean();
        }
        liveInfo.PrivateType = 100;
        liveInfo.roomID = UserInformation.getInstance().Audioroomid;
        liveInfo.userID = UserInformation.getInstance().getUserId();
        liveInfo.platId = AppStatus.platId;
        liveInfo.BigArea = "" + UserInformation.getInstance().BigArea;
        if (liveIntent == null) {
            liveIntent = new LiveRoomEnterer(requireActivity()) {
                @Override
                protected void startRoomActivity(Intent intent) {
                    startActivity(intent);
                }
            };
        }
        liveIntent.enterRoom(liveInfo, RoomConfig.isSecret, null);

    }


    /**
     * Each page's root view serves as the pager's item key, so isViewFromObject is an identity
     * check and destroyItem only detaches the view; the page objects stay in pageList.
     */
    private void initViewPager(int count) {
        PagerAdapter vpAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (pageList.get(position) == null) {
                    return;
                }
                View view = pageList.get(position).getRootView();
                container.removeView(view);
            }

            @Override
            public int getCount() {
                return count;
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pageList.get(position).getRootView();
                // A page without a root view adds nothing, and its null key never matches a view
                // in isViewFromObject.
                if (view != null) {
                    container.addView(view);
                }
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

        };
        // Clearing first keeps listeners from piling up when tabs are loaded again, for example
        // after event 209.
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
                // Keeps the tab strip in step with swipes; onTabsLoaded adds a tab and a page
                // together, so each position has a tab.
                tabTitle1.getTabAt(position).select();
                // An area page fetches its area list each time it is selected.
                if (pageList.get(position) instanceof HomeViewPagers.AreaPage) {
                    ((HomeViewPagers.AreaPage) pageList.get(position)).requestAreas();
                }
                if (EmptyUtil.isNotEmptyCollection(pageList)) {
                    int size = pageList.size();
                    // Only the selected page gets onReload; every other page gets onResume.
                    for (int i = 0; i < size; i++) {
                        if (i == position) {
                            pageList.get(i).onReload();
                        } else {
                            pageList.get(i).onResume();
                        }
                    }
                }

                updateLiveButtons();
            }
        });

        homeVp.setAdapter(vpAdapter);
        // When called from onTabsLoaded, count is at least 1 because the self tab is always
        // appended.
        if (count > 0) {
            //页面缓存
            homeVp.setOffscreenPageLimit(count);
            //邀请第一个加载数据
            pageList.get(0).onReload();
        }
    }

    /**
     * 检查主播状态
     */
    private void checkAnchorStatus() {
        // Requests the user detail. openLive becomes visible only when code is 1 and data.isAnchor
        // is 1, and any other isAnchor hides it. A different code, a JSON error or a network
        // failure leaves it as it was.
        RxHttp.get(UrlBuilder2.userDetailV2Url(UserPrefs.getIndexInt())).asJSONObject().to(RxLife.toMain(this)).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject result) throws Throwable {
                try {
                    if (result.getInt("code") == 1) {
                        JSONObject data = result.getJSONObject("data");
                        int isAnchor = data.optInt("isAnchor");
                        // openLive is set to null by unbind in onDestroyView, and the response may
                        // arrive after that.
                        if (openLive != null) {
                            openLive.setVisibility(isAnchor == 1 ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, Throwable::printStackTrace);
    }


    /**
     * On a SoloListPage, an anchor's live button is hidden and the secret button is removed when
     * secret mode is allowed. On other pages, the live button shows only for anchors with ShowPage
     * 0, and the secret button shows when allowed.
     */
    private void updateLiveButtons() {
        if (!EmptyUtil.isEmptyCollection(pageList)) {
            // homeVp.getCurrentItem indexes pageList directly, because both use the same order.
            if (pageList.get(homeVp.getCurrentItem()) instanceof SoloListPage) {
                if (UserInformation.getInstance().isAnchor()) {
                    openLive.setVisibility(View.INVISIBLE);
                }
                if(AppStatus.isCanSecret){
                    vSecret.setVisibility(View.GONE);
                }

            } else {
                if (UserInformation.getInstance().isAnchor() && UserInformation.getInstance().ShowPage == 0) {
                    openLive.setVisibility(View.VISIBLE);
                } else {
                    openLive.setVisibility(View.INVISIBLE);
                }

                //私密直播按钮
                if(AppStatus.isCanSecret){
                    vSecret.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    /**
     * 初始化view
     */
    private void initView() {
        homeSearch.setOnClickListener(this::onClick);
        creatMyRoom.setOnClickListener(this::onClick);
        commonSearch.setOnClickListener(this::onClick);  //普通直播间搜索按钮
        requireView().findViewById(R.id.home_rank).setOnClickListener(this::onClick);
       Logger.info(TAG,"initView isCanSecret: "+AppStatus.isCanSecret);
        // When secret mode is not allowed, the button gets no listener and the shared flag is
        // forced off, so enterMyRoom passes false.
        if(AppStatus.isCanSecret){
            vSecret.setOnClickListener(this::onClick);
        }else{
            RoomConfig.isSecret=false;
        }

       // Observed with the view lifecycle, so updates stop once the view is destroyed. The icon
       // refreshes whenever user details report, whatever the Boolean value.
       AppConfigManager.getInstances().getUserDetailDone().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
           @Override
           public void onChanged(Boolean loaded) {
               updateCreateRoomIcon();
           }
       });
    }

    /**
     * Rebuilds the adapter, tabs and pages from scratch on each call; a null list leaves the
     * current screen untouched.
     */
    @Override
    public void onTabsLoaded(@Nullable List<TabTitleInfo> titleInfos) {
        if (titleInfos == null) {
            return;
        }
        Logger.info(TAG,"titleInfos: "+titleInfos);
        // onEvent in this class handles type 208 by removing the loading fragment.
        EventBus.getDefault().post(new BaseIntEvent(208));
        pagerAdapter = new HomeViewPagers(getActivity(),LayoutInflater.from(mContext));
        pageList = new ArrayList<>();
        LayoutInflater from = LayoutInflater.from(mContext);
        tabTitle1.clearOnTabSelectedListeners();
        // ViewPagerOnTabSelectedListener moves homeVp to the tapped tab; these overrides only
        // defer to it.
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
        // Appends the self tab, type -1, to the caller's own list, so the count includes it: three
        // titles from the presenter give four tabs and four pages.
        titleInfos.add(new TabTitleInfo(-1, getString(R.string.home_tab_me)));
        for (int i = 0; i < titleInfos.size(); i++) {

            TabTitleInfo info = titleInfos.get(i);

            tabTitle1.addTab(tabTitle1.newTab().setText(info.getTitle()).setCustomView(R.layout.custom_tab_v3));
            Logger.info(TAG, "info: " + info);
            // The title's type picks the page class: 0 HotPage, 3 AreaPage, 1000 SoloListPage, -1
            // FragmentListPage, 101 RecommendPartPage, 100 or 200 NewAnchorPage, and any other
            // value ListPage.
            if (info.getType() == 0) {
                pageList.add(pagerAdapter.new HotPage((BaseActivity) getActivity(), from, info.getTabCount()));
            } else if (info.getType() == 3) {
                pageList.add(pagerAdapter.new AreaPage((BaseActivity) getActivity(), from, info.getType(), info.getList()));
            } else if ( info.getType() == 1000) {
                pageList.add(new SoloListPage((BaseActivity) getActivity(), from));
            } else if (info.getType() == -1) {
                //主页tab 我tab
                pageList.add(new FragmentListPage((BaseActivity) getActivity(), from));
            } else if (info.getType() == 101) {
                pageList.add(new RecommendPartPage((BaseActivity) getActivity(), from, info.getType()));
            } else if (info.getType()==100||info.getType()==200) {

                  pageList.add(new NewAnchorPage((BaseActivity) getActivity(), from,info.getType()));

            } else {
                pageList.add(pagerAdapter.new ListPage((BaseActivity) getActivity(), from, info.getType(), info.getTabCount()));
            }

        }
        initViewPager(titleInfos.size());

    }

    /**
     * Called from onResume; it returns early while the views are unbound. When secret mode is
     * allowed and off, it shows the ready image and attaches the listener that initView skips when
     * secret mode was disallowed at that time. When secret mode is not allowed, it forces the flag
     * off.
     */
    public void updateSecretButton(){
       if(vSecret==null){
           return;
       }
        if(AppStatus.isCanSecret){
           if(!RoomConfig.isSecret){
               ImageUtilsKt.showWebpResource(vSecret,R.drawable.secret_ready);
                  vSecret.setOnClickListener(this::onClick);
           }
        }else{
            RoomConfig.isSecret=false;
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_rank: //排行榜
                // Guests are sent to login instead of the ranking page.
                if(UserSession.isGuest()){
                    UserSession.redirectToLogin(false, getActivity());
                }else{
                    Intent intent = new Intent(getActivity(), WebViewBannerActivity.class);
                    intent.putExtra("isShowTitle", true);
                    intent.putExtra("weburl", UrlBuilder2.rankListUrl());
                    intent.putExtra("webtitle", getString(R.string.rank_list));
                    startActivity(intent);
                }
                break;
            case R.id.open_live:
                // Going live is left to whichever subscriber handles an ArgsEvent of type 213.
                EventBus.getDefault().post(new ArgsEvent(213));
                break;
            case R.id.secret:
                if(!UserSession.isGuest()){
                    // Toggles the static flag that enterMyRoom reads; guests cannot change it.
                    RoomConfig.isSecret = !RoomConfig.isSecret;
                    ImageUtilsKt.showWebpResource(vSecret,RoomConfig.isSecret ? R.drawable.secret_doing : R.drawable.secret_ready);
                }
                break;
            case R.id.room_my_room:
                // Uses the same Existsroom test as updateCreateRoomIcon, so the icon and the
                // action agree.
                if (UserInformation.getInstance().Existsroom == 0) {
                    startActivity(new Intent(getActivity(), CreatMyRoomActivity.class));
                } else {
                    enterMyRoom();
                }
                break;
            // commonSearch is bound to home_search and opens SearchActivity; homeSearch is bound
            // to room_search and opens RegionSelectActivity.
            case R.id.home_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.room_search:
                startActivity(new Intent(getActivity(), RegionSelectActivity.class));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_room, container, false);
        // Fields marked @BindView are usable only after this call.
        unbinder= ButterKnife.bind(this, contentView);
        this.presenter = new TabDataPresenter(this);
        // The guard avoids a duplicate registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadingFragment = new LoadingFragment();
        ViewUtils.showFragment(loadingFragment,getChildFragmentManager(), com.welnetro.solo.R.id.loading);
        // openLive gets its listener here, unlike the other buttons wired in initView.
        openLive.setOnClickListener(this::onClick);

        // ShowPage 0 also gates the live button in updateLiveButtons.
        if (UserInformation.getInstance().ShowPage == 0 ) {

            checkAnchorStatus();
        }

        return contentView;
    }

    /**
     * Increments the adapter's refreshCount and tells each non-null page to clear its items.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(pagerAdapter!=null)
            pagerAdapter.refreshCount++;
        if (pageList != null) {
            for (int i = 0; i < pageList.size(); i++) {
                if (pageList.get(i) != null) {
                    pageList.get(i).clearItems();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(AppStatus.isCanSecret){
            ImageUtilsKt.stopWebp(vSecret);
        }
        // Sets the bound fields to null, so later callbacks have to check them, as
        // checkAnchorStatus and updateSecretButton do.
        unbinder.unbind();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Type 208 removes the loading fragment once, type 209 asks the
     * presenter for tabs again, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseIntEvent event) {
        if (event == null) {
            return;
        }

        if (event.type == 208) {
            if (loadingFragment != null) {
                ViewUtils.removeFragment(loadingFragment,getChildFragmentManager());
                loadingFragment = null;
            }
        } else if (event.type == 209) {
            if (presenter != null) {
                presenter.requestTabs();
            }
        }

    }

    /**
     * A fragment shown by a transaction gets this call instead of onResume, so the room icon is
     * refreshed here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateCreateRoomIcon();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the start of the idle period that onResume measures.
        lastPauseTime = System.currentTimeMillis();
        if (EmptyUtil.isNotEmptyCollection(pageList)) {
            int size = pageList.size();
            for (int i = 0; i < size; i++) {
                if (homeVp.getCurrentItem() == i) {
                    pageList.get(i).onResume();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSecretButton();
        updateCreateRoomIcon();
        // If more than 5 * 60 * 1000 = 300000 ms (five minutes) have passed since the last pause,
        // the first page gets loadMore once. Resetting lastPauseTime to 0 blocks a repeat until
        // the next pause, and before any pause the check fails.
        if (lastPauseTime > 0 && (System.currentTimeMillis() - lastPauseTime) > 5 * 60 * 1000 && pageList != null && pageList.size() > 0) {
            //加载热门列表
            Logger.info(TAG, "热门列表刷新");
            lastPauseTime = 0;
            pageList.get(0).loadMore();
        }
        // The current page reloads on every resume.
        if (EmptyUtil.isNotEmptyCollection(pageList)) {
            int size = pageList.size();
            for (int i = 0; i < size; i++) {
                if (homeVp.getCurrentItem() == i) {
                    pageList.get(i).onReload();
                }
            }
        }
        updateLiveButtons();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before requestTabs, and presenter was created in onCreateView, so this
        // order relies on onCreateView having run first.
        initView();
        presenter.requestTabs();
    }


}
