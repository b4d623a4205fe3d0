/*
 * Shows the signed-in user's profile page: a header with avatar, nickname, ID and counts, a menu
 * grid configured by the server, a list of banner rows, and fixed entries that each open an
 * activity or a web page. onActivityCreated binds the views in initView and then starts the menu,
 * banner and profile requests. loadProfile runs again on resume, whenever the fragment is shown
 * again, and on a StatusEvent of type 784. A successful profile response updates the shared
 * UserInformation and AppStatus.currentUser, caches them, redraws the header through
 * refreshUserInfo and posts StatusEvent 785. The live-start entry first asks for camera and
 * microphone permission, then either returns to a floating room or fetches the user's open room
 * and enters it.
 */
package happy.ui.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.welnetro.solo.net.ApiEndpoints;
import com.welnetro.solo.ui.activity.SoloInformationActivity;
import com.welnetro.solo.ui.view.GenderView;
import com.karics.library.zxing.android.CaptureActivity;
import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.AlreadOpenRoomInfo;
import happy.entity.LiveInfoBean;
import happy.entity.MeItemInfo;
import happy.entity.RoomConfig;
import happy.entity.UserInformation;
import happy.event.BaseIntEvent;
import happy.event.StatusEvent;
import happy.floatWindow.FloatDataManager;
import happy.ui.AboutActivity;
import happy.ui.AttentionActivity;
import happy.ui.EditDataActivity;
import happy.ui.ExchangeDollsActivity;
import happy.ui.FanActivity;
import happy.ui.OldWebViewActivity;
import happy.ui.PersonSetttingActivity;
import happy.ui.WebViewActivity;
import happy.ui.WebViewBannerActivity;
import happy.ui.base.BaseFragment;
import happy.ui.live.LoadingDialog;
import happy.ui.live.LiveRoomEnterer;
import happy.ui.recharge.RechargeH5Activity;
import happy.ui.voice.MyVoiceManagerActivity;
import happy.ui.voice.df.SignDialogHelper;
import happy.util.BaseConfigManager;
import happy.util.EmptyUtil;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.ObjectCacheUtil;
import happy.util.PermissionInterceptor;
import happy.util.ScreenUtil2;
import happy.util.ToastUtil;
import happy.util.UrlBuilder;
import happy.util.UrlBuilder2;
import happy.util.Utility;
import happy.util.prefs.ShujingConfigPrefs;
import happy.util.prefs.UserPrefs;
import happy.view.HeadFrameIv;
import happy.view.NewLevelView;
import happy.view.adapter.MeItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.RxHttpPlugins;

/**
 * Acts as the click listener for every fixed entry bound in initView, and as the Curtain top-view
 * listener so that taps on the guide's skip and root views reach onClick(View, IGuide).
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, com.qw.curtain.lib.OnViewInTopClickListener<com.qw.curtain.lib.IGuide> {
    private View anchorRootView;

    private View rechargeCenterView;
    private View scoreView;

    //-----------直播相关-----
    private LiveRoomEnterer liveLauncher;

    //-----------我的页面主要部分------
    private TextView nicknameView = null;
    private TextView idView = null;
    private TextView followView = null;
    private TextView fansView = null;

    private TextView levelTextView = null;
    private GenderView genderView = null;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    private HeadFrameIv headFrameView = null;
    private LinearLayout bannerLayout = null;
    private NewLevelView newLevelView = null;
    private View liveStartView;

    //-----菜单视图部分---------------
    private View rootView;
    private RecyclerView menuGrid;
    /**
     * True while a menu request is in flight. It is cleared on every result path, and onResume
     * checks it so it never starts a second loadMenu alongside a running one.
     */
    private boolean menuLoading = false;

    //-----其它----
    private com.qw.curtain.lib.IGuide curtainGuide;
    private View rechargeView;
    /**
     * Created lazily, either by refreshUserInfo or by the sign entry, and then reused for both
     * status fetches and the sign dialog.
     */
    private SignDialogHelper signDialog;
    private View signRedDot;

    //------我的-用户信息--
    private UserInformation userInfo = UserInformation.getInstance();
    /**
     * User ID whose sign status was last fetched or acted on. It starts at 0, so the first
     * refreshUserInfo fetches the status unless the current ID is also 0.
     */
    private int lastUserId = 0;

    private View soloEnterView;
    private View soloPriceView;
    private View familyView;
    private View myPackView;
    private View soloCardView;

    String qqIndexUrl = "https://im.qq.com/index/";

    /**
     * Turns the open-room info into a LiveInfoBean and enters it through liveLauncher. A null info
     * posts BaseIntEvent 207 instead, the same event posted when the room request fails.
     */
    private void enterLiveRoom(AlreadOpenRoomInfo roomInfo) {
        if (roomInfo == null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseIntEvent(207));
            return;
        }
        LiveInfoBean room = new LiveInfoBean();
        room.PrivateType = 100;
        room.platId = AppStatus.platId;
        room.userID = roomInfo.zbidx;
        room.roomID = roomInfo.roomid;
        // Both RoomConfig mode fields are static and are written before enterRoom is called. Room
        // type 1 overrides the server's mic count, so a type-1 room with mikenum 4 ends up with
        // MU_VIDEO_MODE 9.
        RoomConfig.MUTILPE_ROOM_MODE = roomInfo.roomtype;
        RoomConfig.MU_VIDEO_MODE = roomInfo.mikenum;
        if (RoomConfig.MUTILPE_ROOM_MODE == 1) {
            RoomConfig.MU_VIDEO_MODE = 9;
        }
        liveLauncher.enterRoom(room, RoomConfig.isSecret, null);
    }

    /**
     * Requests the banner list with channel, version and live key, and rebuilds bannerLayout from
     * the response. A failure leaves the existing rows as they are.
     */
    private void loadBanners() {
        RequestParams params = new RequestParams();
        params.put("Channel", AppStatus.appChannel);
        params.put("version", AppStatus.versionName);
        String key = LiveKeyManager.buildLiveKey();
        HttpUtils2.request(UrlBuilder2.getMeActiveUrl(), key, params, new com.loopj.android.http.JsonHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int status, Header[] headers, JSONObject response) {
                super.onSuccess(status, headers, response);
                // The response can arrive after the fragment has left its activity, and inflating
                // rows then would need a context that is gone.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Any positive code counts as success. The old rows are removed before "data"
                    // is read, so a response without a data array leaves the layout empty instead
                    // of keeping the previous rows.
                    if (response.getInt("code") > 0) {
                        bannerLayout.removeAllViews();
                        List<String> urls = new ArrayList<>();
                        List<String> titles = new ArrayList<>();
                        List<String> icons = new ArrayList<>();
                        JSONArray ad = response.getJSONArray("data");
                        for (int i = 0; i < ad.length(); i++) {
                            // optString returns "" for missing keys, so the three lists stay the
                            // same length and index-aligned, which addBannerItems relies on.
                            JSONObject item = ad.getJSONObject(i);
                            titles.add(item.optString("Text"));
                            icons.add(item.optString("Icon2X"));
                            urls.add(item.optString("ClickUrl"));
                        }
                        addBannerItems(titles, urls, icons);
                    }
                } catch (JSONException e) {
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
     * Builds the common web-page intent used by the solo, family and pack entries. The title is
     * passed as an extra and isShowTitle controls the title bar.
     */
    private Intent buildWebIntent(String webtitle, String weburl, boolean isShowTitle) {
        Intent intent = new Intent(getActivity(), WebViewBannerActivity.class);
        intent.putExtra("webtitle", webtitle);
        intent.putExtra("weburl", weburl);
        intent.putExtra("isShowTitle", isShowTitle);
        return intent;
    }

    /**
     * 填充用户个人信息数据
     */
    private void refreshUserInfo() {
        // Called from onStart, from onActivityCreated and after each profile response, so it must
        // tolerate a detached fragment or a finishing activity.
        if (isDetached() || getActivity() == null) {
            return;
        }
        FragmentActivity activity = requireActivity();

        if (activity.isFinishing()) {
            return;
        }

        headFrameView.setHeadAndFrame(userInfo.getHeadImage(), userInfo.avatar);
        nicknameView.setText(userInfo.getNickName());
        genderView.setGenderInfo(userInfo.getUserSex(), userInfo.getAge() + "");
        newLevelView.bindLevelInfo(userInfo.getLevelInfo(), true);
        // A positive cutelevel marks a special ID: it gets the beautiful-ID prefix and the user's
        // own color when that color is non-zero. Every other case falls back to the dark default
        // color.
        if (userInfo.getCutelevel() > 0) {
            idView.setText(getString(R.string.person_beautiful_id) + userInfo.getUserId());
            if (userInfo.getCutecolor() != 0) {
                idView.setTextColor(userInfo.getCutecolor());
            } else {
                idView.setTextColor(Color.parseColor("#0C0C0C"));
            }
        } else {
            idView.setText("ID:" + userInfo.getUserId());
            idView.setTextColor(Color.parseColor("#0C0C0C"));
        }


        followView.setText(String.valueOf(userInfo.getFollow()));
        fansView.setText(String.valueOf(userInfo.getFans()));
        // get level
        int baseLevel = userInfo.getBaseLevel();
        levelTextView.setText(String.valueOf(baseLevel));

        // The recharge-center entry shows only for base level exactly 36. Level 35 or 37 hides it.
        rechargeCenterView.setVisibility(baseLevel == 36 ? View.VISIBLE : View.GONE);

        // The live-start entry is hidden on every refresh, whatever the user's data.
        liveStartView.setVisibility(View.GONE);

        scoreView.setVisibility(View.VISIBLE);

        // The sign status is fetched only when the current user ID differs from lastUserId.
        // Repeated onStart calls for the same user therefore do not refetch, while a switched
        // account does. The callback's flag drives the red dot.
        if (lastUserId != AppStatus.currentUser.getIntID()) {
            lastUserId = AppStatus.currentUser.getIntID();
            if (signDialog == null) {
                signDialog = new SignDialogHelper();
            }
            signDialog.fetchSignStatus(signed -> setSignRedVisible(signed));
        }

    }

    /**
     * If a floating room window is showing, the user goes back into that room and no request is
     * made. Otherwise the user's already-open room is fetched while a loading dialog is shown.
     */
    private void startLive() {
        FloatDataManager fdManager = FloatDataManager.INSTANCE;
        if (fdManager.isShowing()) {
            fdManager.enterRoom(requireContext(), liveLauncher);
            return;
        }
        // This dialog is hidden only by the Action passed with the request below.
        final LoadingDialog loading = new LoadingDialog(requireActivity());
        loading.showDialog();
        // doFinally hides the dialog on success, on error and on disposal alike.
        // RxLife.toMain(this) delivers the result on the main thread and disposes it with the
        // fragment's lifecycle.
        rxhttp.RxHttp.get(UrlBuilder2.livingInfosUrl()).asResponse(AlreadOpenRoomInfo.class).doFinally(new io.reactivex.rxjava3.functions.Action() {
            @Override
            public void run() throws Throwable {
                loading.hideDialog();
            }
        }).to(com.rxjava.rxlife.RxLife.toMain(this))
                .subscribe(alreadOpenRoomInfo -> onRoomInfoLoaded(alreadOpenRoomInfo),
                        throwable -> onRoomInfoError(throwable));
    }

    // The red dot is hidden once the user has signed in
    private void setSignRedVisible(boolean signed) {
        signRedDot.setVisibility(signed ? View.GONE : View.VISIBLE);
    }

    /**
     * Forwards a successful room lookup to enterLiveRoom.
     */
    private void onRoomInfoLoaded(AlreadOpenRoomInfo roomInfo) throws Throwable {
        this.enterLiveRoom(roomInfo);
    }

    /**
     * Any failure of the room request is reported only as BaseIntEvent 207; the throwable itself
     * is discarded.
     */
    private static void onRoomInfoError(Throwable e) throws Throwable {
        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseIntEvent(207));
    }

    /**
     * Opens the tapped menu item's URL in WebViewBannerActivity. When useHtmlTitle is set, no
     * webtitle extra is added at all.
     */
    private void onMenuItemClick(MeItemAdapter adapter, BaseQuickAdapter<?, ?> adapter2, View v, int position) {
        MeItemInfo info = adapter.getItem(position);
        Intent intent = new Intent(getActivity(), WebViewBannerActivity.class);
        if (!info.useHtmlTitle) {
            intent.putExtra("webtitle", info.itemName);
        }
        intent.putExtra("weburl", info.itemUrl);
        startActivity(intent);
    }

    /**
     * Ends the menu load. For a non-empty list, the column count is the item count capped at 4:
     * with 3 items there are 3 columns, and with 7 items there are 4 columns over two rows. An
     * empty list leaves the grid invisible with no adapter, so a later onResume retries.
     */
    private void onMenuLoaded(List<MeItemInfo> list) throws Throwable {
        menuLoading = false;
        if (EmptyUtil.isNotEmptyCollection(list)) {
            menuGrid.setVisibility(View.VISIBLE);
            int col = list.size() < 5 ? list.size() : 4;
            menuGrid.setLayoutManager(new GridLayoutManager(requireContext(), col));
            MeItemAdapter adapter = new MeItemAdapter(list);
            adapter.setOnItemClickListener((adapter2, v, position) -> onMenuItemClick(adapter, adapter2, v, position));
            menuGrid.setAdapter(adapter);
        }
        // The guide is tried after every successful menu result, whether or not items came back.
        showGuide();
    }

    /**
     * Only clears the flag. The grid keeps no adapter, so the next onResume starts another load,
     * and no guide is shown on this path.
     */
    private void onMenuError(Throwable e) throws Throwable {
        menuLoading = false;
    }

    /**
     * INVISIBLE keeps the grid's space in the layout while the load runs. The menu URL comes from
     * the config key "MyBtnList". When that URL is empty, no request is made and the guide is
     * offered at once.
     */
    private void loadMenu() {
        menuLoading = true;
        menuGrid.setVisibility(View.INVISIBLE);
        String url = BaseConfigManager.getConfigUrl(requireContext(), "MyBtnList");
        if (!EmptyUtil.isNotEmpty(url)) {
            menuLoading = false;
            showGuide();
            return;
        }
        // Language parameters are added first, then the common parameters, before the GET. The
        // subscription is bound to the view lifecycle owner, so it is disposed when the view is
        // destroyed rather than the fragment.
        url = UrlBuilder.appendCommonParams(requireActivity(), UrlBuilder2.withLanguageParams(url));
        rxhttp.RxHttp.get(url).asResponseList(MeItemInfo.class)
                .to(com.rxjava.rxlife.RxLife.toMain(getViewLifecycleOwner()))
                .subscribe(meItemInfos -> onMenuLoaded(meItemInfos),
                        throwable -> onMenuError(throwable));
    }

    /**
     * Starts the given activity with no extras.
     */
    private void startActivityOf(Class<?> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }

    /**
     * Fills an included entry layout with its icon and label and registers this fragment as its
     * click listener. It needs rootView to be set already, and it returns the entry so callers can
     * keep it for later visibility changes.
     */
    private View bindMenuItem(int id, int iconResId, int textid) {
        View view = rootView.findViewById(id);
        ImageView icon = view.findViewById(R.id.icon);
        icon.setImageResource(iconResId);
        TextView tv = view.findViewById(R.id.text);
        tv.setText(textid);
        view.setOnClickListener(this);
        return view;
    }

    private class SimpleItemHolder {
        ImageView icon;
        TextView text;
    }

    /**
     * Adds one 45dp row per title to bannerLayout, so the three lists must be index-aligned. Each
     * row's click opens its URL with its title, and isFastClick drops rapid repeat taps.
     */
    private void addBannerItems(final List<String> titles, final List<String> urls, List<String> icons) {
        for (int i = 0; i < titles.size(); i++) {
            SimpleItemHolder holder = new SimpleItemHolder();
            // The row is inflated with no parent, so its layout params are set explicitly before
            // it is added.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_simple, null);
            holder.icon = view.findViewById(R.id.icon);
            holder.text = view.findViewById(R.id.text);
            // A failed decode yields null, and setImageBitmap(null) leaves the icon empty without
            // throwing.
            holder.icon.setImageBitmap(decodeBase64Bitmap(icons.get(i)));
            holder.text.setText(titles.get(i));
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Utility.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), WebViewBannerActivity.class);
                    intent.putExtra("webtitle", titles.get(position));
                    intent.putExtra("weburl", urls.get(position));
                    startActivity(intent);
                }
            });
            LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil2.dp2px(mContext, 45.0F));
            view.setLayoutParams(vlp);
            bannerLayout.addView(view);
        }

    }

    /**
     * Shows the one-time coach-mark overlay over the recharge and score entries, and skips it once
     * the preference says the guide was shown. Both views must already be bound by initView.
     */
    private void showGuide() {
        if (ShujingConfigPrefs.getInstance().isShowMe()) {
            return;
        }
        new com.qw.curtain.lib.Curtain(this)
                .with(rechargeView)
                .with(scoreView)
                .withShape(rechargeView, new com.qw.curtain.lib.shape.RoundShape(5.0F))
                .withShape(scoreView, new com.qw.curtain.lib.shape.RoundShape(5.0F))
                .withDecor(scoreView, new com.qw.curtain.lib.DecorInfo(Gravity.BOTTOM,

                        R.layout.guide_me_score_dector))
                .withDecor(rechargeView, new com.qw.curtain.lib.DecorInfo(Gravity.TOP,

                        R.layout.guide_me_coin_dector))
                .addOnTopViewClickListener(R.id.guide_skip, this)
                .addOnTopViewClickListener(R.id.guide_top_root, this)
                .setTopView(R.layout.guide_top)
                .setCancelBackPressed(false)
                .setCallBack(new com.qw.curtain.lib.Curtain.CallBack() {
                    @Override
                    public void onShow(com.qw.curtain.lib.IGuide curtain) {
                        curtainGuide = curtain;
                    }

                    @Override
                    public void onDismiss(com.qw.curtain.lib.IGuide curtain) {
                        curtainGuide = null;
                    }
                })
                .show();
        // The shown flag is written right after show is called, so the guide appears at most once
        // even if the user leaves before dismissing it.
        ShujingConfigPrefs.getInstance().setMeShown();
    }

    /**
     * Decodes a Base64 string into a Bitmap and returns null if anything fails. Invalid Base64
     * throws and is caught, and bytes that are not an image make decodeByteArray return null.
     */
    private Bitmap decodeBase64Bitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            // decode to Bitmap
            bitmap = BitmapFactory.decodeByteArray(bytes, 0,
                    bytes.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Fetches the current user's detail by numeric ID. The ID is 0 when there is no current user
     * or its ID string is empty.
     */
    private void loadProfile() {
        RequestParams p = new RequestParams();
        int idx = 0;
        if (AppStatus.currentUser != null && !TextUtils.isEmpty(AppStatus.currentUser.GetID())) {
            idx = Integer.parseInt(AppStatus.currentUser.GetID());
        }

        String url = UrlBuilder2.userDetailV2Url(idx);
        // RxLife.toMain ties the request to the fragment and delivers the result on the main
        // thread. An error is only printed, and the shown data stays as it was.
        rxhttp.RxHttp.get(url).asJSONObject()
                .to(com.rxjava.rxlife.RxLife.toMain(MeFragment.this))
                .subscribe(new io.reactivex.rxjava3.functions.Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Throwable {
                        Logger.debug(MeFragment.this.TAG, "个人信息 response =>" + jsonObject.toString());
                        try {
                            // Only code 1 counts as success here, stricter than the banner check.
                            // UserInformation is parsed first, so a missing key on the following
                            // reads throws into the catch after that update but before the cache
                            // write, the refresh and event 785.
                            if (jsonObject.getInt("code") == 1) {
                                JSONObject dataJson =
                                        jsonObject.getJSONObject("data");
                                userInfo.analysisJsonObject(dataJson);
                                AppStatus.currentUser.SetName(dataJson.getString("nickName"));
                                AppStatus.currentUser.setM_sUserPhoto(dataJson.getString("headImg"));
                                AppStatus.currentUser.setM_shareNum(dataJson.getInt("sharedNum"));
                                AppStatus.currentUser.SetID(dataJson.getInt("userid") + "");
                                //写缓存用户信息
                                ObjectCacheUtil.writeUserInfo(getActivity());
                                refreshUserInfo();
                                org.greenrobot.eventbus.EventBus.getDefault().post(new StatusEvent(785));

                                Logger.info("===share====" + dataJson.getInt("sharedNum"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, throwable -> throwable.printStackTrace());
    }

    //--------Override----------
    @Override
    public void onActivityCreated(Bundle saved) {
        // rootView must be set before initView, and the views must be bound before any request
        // because every callback writes to them. refreshUserInfo shows the cached UserInformation
        // at once, before loadProfile returns fresh data.
        super.onActivityCreated(saved);
        rootView = getView();
        initView();
        loadMenu();
        loadBanners();
        refreshUserInfo();
        loadProfile();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so events keep arriving while
        // the fragment is hidden but not destroyed.
        setRetainInstance(true);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The launcher is rebuilt with each view and overrides startRoomActivity so room
        // activities are started from this fragment.
        this.liveLauncher = new LiveRoomEnterer(requireContext()) {
            @Override
            protected void startRoomActivity(Intent room) {
                MeFragment.this.startActivity(room);
            }
        };
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests matching the profile URL built from the stored user index before the
        // EventBus registration is dropped.
        RxHttpPlugins.cancelAll(UrlBuilder2.userDetailV2Url(UserPrefs.getIndexInt()));
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMessae(StatusEvent event) {
        Log.i(TAG, "onEventMessae: ");
        // Only type 784 triggers a profile reload; every other StatusEvent type is ignored.
        if (event.type == 784) {
            loadProfile();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadProfile();
        }
    }

    /**
     * Static entry point that hands a permission result to the given fragment's private handler.
     */
    public static void permissionCallback(
            MeFragment fragment,
            List<String> permissions,
            boolean all
    ) {
        fragment.onLivePermissionResult(permissions, all);
    }

    /**
     * Starts the live flow only when all requested permissions were granted. A partial grant shows
     * a toast and stops there.
     */
    private void onLivePermissionResult(List<String> permissions, boolean all) {
        if (!all) {
            ToastUtil.showToast(getString(R.string.no_permision_start));
            return;
        }
        this.startLive();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile reloads on every resume. The menu is retried only when no adapter has been
        // set and no load is running, which covers an earlier empty result or failure.
        loadProfile();
        if (menuGrid.getAdapter() == null && !menuLoading) {
            loadMenu();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the header from cached data each time the fragment becomes visible.
        refreshUserInfo();
    }

    /**
     * Binds header views and entry click handlers. Some ids get the same listener twice, directly
     * and through bindMenuItem, which changes nothing since it is the same listener.
     */
    public void initView() {
        rootView.findViewById(R.id.lc_setting).setOnClickListener(this);
        rootView.findViewById(R.id.lc_sm).setOnClickListener(this);
        rootView.findViewById(R.id.lc_sign).setOnClickListener(this);
        headFrameView = rootView.findViewById(R.id.image_head);
        headFrameView.setOnClickListener(this);
        nicknameView = rootView.findViewById(com.welnetro.solo.R.id.nickname);
        genderView = rootView.findViewById(com.welnetro.solo.R.id.gender);
        newLevelView = rootView.findViewById(R.id.levelview);
        idView = rootView.findViewById(R.id.my_idx);
        rootView.findViewById(R.id.copy).setOnClickListener(this);
        followView = rootView.findViewById(R.id.txt_attention);
        fansView = rootView.findViewById(R.id.txt_fans);
        levelTextView = rootView.findViewById(R.id.txt_level);
        followView.setOnClickListener(this);
        fansView.setOnClickListener(this);
        levelTextView.setOnClickListener(this);
        rootView.findViewById(R.id.txt_attention).setOnClickListener(this);
        rootView.findViewById(R.id.tip_attention).setOnClickListener(this);
        rootView.findViewById(R.id.txt_fans).setOnClickListener(this);
        rootView.findViewById(R.id.tip_fans).setOnClickListener(this);
        rootView.findViewById(R.id.tip_level).setOnClickListener(this);
        rootView.findViewById(R.id.edit).setOnClickListener(this);
        rootView.findViewById(R.id.mall).setOnClickListener(this);
        rootView.findViewById(R.id.secret_box).setOnClickListener(this);
        rechargeView = rootView.findViewById(R.id.ly_recharge);
        rechargeView.setOnClickListener(this);
        rootView.findViewById(R.id.ly_mywealth).setOnClickListener(this);
        rootView.findViewById(R.id.my_go_vip).setOnClickListener(this);
        rootView.findViewById(R.id.my_go_task).setOnClickListener(this);
        rootView.findViewById(R.id.ly_1v1).setOnClickListener(this);
        rootView.findViewById(R.id.ly_1v1_price).setOnClickListener(this);
        rootView.findViewById(R.id.ly_family).setOnClickListener(this);
        rootView.findViewById(R.id.ly_mypack).setOnClickListener(this);
        // The recharge-center entry is kept because refreshUserInfo toggles its visibility by
        // level.
        rechargeCenterView = bindMenuItem(R.id.ly_recharge_center, R.drawable.ic_jz, R.string.person_recharge_center);
        anchorRootView = bindMenuItem(R.id.ly_anchor_root, R.drawable.ic_zb, R.string.manage_root);
        bindMenuItem(R.id.ly_contact_us, R.drawable.ic_kf, R.string.person_contact_us);
        bindMenuItem(R.id.ly_about, R.drawable.ic_about, R.string.person_about);
        bindMenuItem(R.id.ly_fans_guard, R.drawable.ic_fst, R.string.fans_guard);
        // The score entry is kept for the guide and for the visibility set in refreshUserInfo.
        scoreView = bindMenuItem(R.id.ly_score, R.drawable.me_score, R.string.my_score);

        rootView.findViewById(R.id.ly_fans_guard).setOnClickListener(this);
        rootView.findViewById(R.id.ly_score).setOnClickListener(this);
        bannerLayout = rootView.findViewById(R.id.list_active);
        signRedDot = rootView.findViewById(R.id.lc_sign_red);

        liveStartView = bindMenuItem(R.id.ly_live_start, R.drawable.broadcas, R.string.live_start);

        menuGrid = rootView.findViewById(R.id.me_grid_ry);

        soloEnterView = bindMenuItem(R.id.ly_1v1, R.drawable.ic_solo_enter_icon, R.string.solo_enter);
        soloPriceView = bindMenuItem(R.id.ly_1v1_price, R.drawable.me_video_fees, R.string.solo_set_price);
        // The family label is chosen from ShowPage once, at bind time; the click handler always
        // uses the plain family title.
        familyView = bindMenuItem(R.id.ly_family, R.drawable.me_family_icon, UserInformation.getInstance().ShowPage == 1 ? R.string.me_family_new : R.string.me_family);
        myPackView = bindMenuItem(R.id.ly_mypack, R.drawable.me_my_pack, R.string.my_pack);
        soloCardView = bindMenuItem(R.id.ly_1v1_card, R.drawable.me_solo_card, R.string.solo_my_card);
    }

    @Override
    public void onClick(View v, com.qw.curtain.lib.IGuide curtain) {
        curtain.dismissGuide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lc_sm:
                startActivityOf(com.karics.library.zxing.android.CaptureActivity.class);
                break;
            // Marking lastUserId and hiding the dot here keeps the next refreshUserInfo from
            // fetching the status again and bringing the dot back before the dialog result is
            // known.
            case R.id.lc_sign: {
                if (signDialog == null) {
                    signDialog = new SignDialogHelper();
                }
                this.lastUserId = AppStatus.currentUser.getIntID();
                signRedDot.setVisibility(View.GONE);
                signDialog.showSignDialog(getActivity().getSupportFragmentManager());
                break;
            }
            case R.id.lc_setting:
                startActivityOf(PersonSetttingActivity.class);
                break;
            case R.id.copy:
                // Copies the current user's ID string to the clipboard as plain text.
                ClipboardManager copyBoard =
                        (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                copyBoard.setPrimaryClip(ClipData.newPlainText("crystal", AppStatus.currentUser.getM_sID()));
                ToastUtil.showToast(R.string.id_copy);
                break;
            case R.id.edit:
                startActivityOf(EditDataActivity.class);
                break;
            case R.id.tip_level:
            case R.id.txt_level:
                RequestParams params = new RequestParams();
                // These params are turned into a string and passed to myLevelUrl; Content is
                // always empty.
                params.add("myidx", userInfo.getUserId() + "");
                params.add("key", LiveKeyManager.buildLiveKey());
                params.add("Content", "");
                params.add("mac", AppStatus.mac);

                Intent intent = new Intent(getActivity(), WebViewBannerActivity.class);
                intent.putExtra("webtitle", getString(R.string.level));
                intent.putExtra("weburl", UrlBuilder2.myLevelUrl(params.toString()));
                startActivity(intent);
                break;
            case R.id.tip_attention:
            case R.id.txt_attention:
                startActivityOf(AttentionActivity.class);
                break;
            case R.id.tip_fans:
            case R.id.txt_fans:
                startActivityOf(FanActivity.class);
                break;
            case R.id.image_head:
                startActivityOf(EditDataActivity.class);
                break;
            case R.id.mall:
                intent = new Intent(getActivity(), WebViewBannerActivity.class);
                intent.putExtra("webtitle", getString(R.string.mall));
                intent.putExtra("weburl", UrlBuilder2.carmallUrl());
                startActivity(intent);

                break;


            case R.id.secret_box://My secret box
                intent = new Intent(getActivity(), WebViewBannerActivity.class);
                intent.putExtra("webtitle", getString(R.string.secret_box));
                intent.putExtra("weburl", UrlBuilder2.safeboxUrl());
                intent.putExtra("isShowTitle", false);
                startActivity(intent);

                break;
            case R.id.ly_recharge:
                startActivityOf(RechargeH5Activity.class);
                break;
            case R.id.ly_mywealth:
                // Levels 21 to 26 and level 36 open the agreement page until the contract is
                // signed. For example, level 24 without a contract opens the agreement, while
                // level 24 with a contract, or level 10 in any case, opens the income page.
                if ((userInfo.getBaseLevel() >= 21 && userInfo.getBaseLevel() <= 26 || userInfo.getBaseLevel() == 36)
                        && !userInfo.getContractState()) {
                    WebViewBannerActivity.startAgreement(getActivity(), true);
                } else {
                    Intent incomeIntent = new Intent(getActivity(), OldWebViewActivity.class);
                    incomeIntent.putExtra("type", "income");
                    incomeIntent.putExtra("weburl", UrlBuilder2.profitIndexUrl());
                    incomeIntent.putExtra("webtitle", getResources().getString(
                            R.string.person_mywealth));
                    startActivity(incomeIntent);

                }
                break;
            case R.id.ly_1v1:
                startActivity(new Intent(getActivity(), SoloInformationActivity.class));
                break;
            case R.id.ly_1v1_price:
                // The solo price and solo card URLs come from ApiEndpoints, while the family and
                // pack URLs come from UrlBuilder2; all four open with the title bar shown.
                startActivity(buildWebIntent(getString(R.string.solo_price_title), ApiEndpoints.Companion.getVideoFeesUrl(), true));
                break;
            case R.id.ly_1v1_card:
                startActivity(buildWebIntent(getString(R.string.solo_my_card), ApiEndpoints.Companion.getCardUrl(), true));
                break;
            case R.id.ly_family:
                startActivity(buildWebIntent(getString(R.string.me_family), UrlBuilder2.myFamilyUrl(), true));
                break;
            case R.id.ly_mypack:
                startActivity(buildWebIntent(getString(R.string.my_pack), UrlBuilder2.myPackageUrl(), true));
                break;
            case R.id.my_go_vip:

                intent = new Intent(getActivity(), WebViewBannerActivity.class);
                intent.putExtra("webtitle", getString(R.string.my_noble_titlt));
                intent.putExtra("weburl", UrlBuilder2.crystalVipUrl());
                startActivity(intent);
                break;
            case R.id.my_go_task:

                intent = new Intent(getActivity(), WebViewBannerActivity.class);
                intent.putExtra("webtitle", getString(R.string.my_task_title));
                intent.putExtra("weburl", UrlBuilder2.dailyTasksUrl());
                startActivity(intent);
                break;


            case R.id.ly_contact_us:

                intent = new Intent(getActivity(), WebViewBannerActivity.class);
                intent.putExtra("webtitle", getString(R.string.person_contact_us));
                intent.putExtra("weburl", UrlBuilder2.customerUrl());
                intent.putExtra("type", "contact_us");
                startActivity(intent);
                break;
            case R.id.ly_about:
                startActivityOf(AboutActivity.class);
                break;
            case R.id.ly_room_manage:
                intent = new Intent(getActivity(), MyVoiceManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_anchor_root:
                startActivityOf(ExchangeDollsActivity.class);
                break;
            case R.id.ly_recharge_center:
                intent = new Intent(getActivity(), WebViewBannerActivity.class);
                intent.putExtra("webtitle", getString(R.string.person_recharge_center));
                // The recharge-center URL comes from the config key "DaiLiRechargeURL" and is not
                // built by UrlBuilder2.
                intent.putExtra("weburl", BaseConfigManager.getConfigUrl(getActivity(), "DaiLiRechargeURL"));
                intent.putExtra("isShowTitle", true);
                startActivity(intent);
                break;

            case R.id.ly_fans_guard:

                // Fans guard uses WebViewActivity with type 1, and passes a right-side title along
                // with a second URL for the buy page.
                Intent protectIntent = new Intent(getActivity(), WebViewActivity.class);
                protectIntent.putExtra("webtitle", getString(R.string.fans_guard));
                protectIntent.putExtra("weburl", UrlBuilder2.shListUrl());
                protectIntent.putExtra("type", 1);
                protectIntent.putExtra("title_right", getString(R.string.change));
                protectIntent.putExtra("url_another", UrlBuilder2.buyShUrl());

                startActivity(protectIntent);
                break;

            case R.id.ly_score:

                protectIntent = new Intent(getActivity(), WebViewBannerActivity.class);
                protectIntent.putExtra("webtitle", getString(R.string.my_score));
                protectIntent.putExtra("weburl", UrlBuilder2.getMyScoreUrl());
                protectIntent.putExtra("isShowTitle", true);
                startActivity(protectIntent);
                break;

            case R.id.ly_live_start:
                // Asks for microphone and camera together through XXPermissions with the
                // live-permission interceptor. The result is handed to HomePermissionCallback for
                // this fragment.
                XXPermissions.with(requireContext())
                        .interceptor(new PermissionInterceptor(R.string.permission_live))
                        .permission(Permission.RECORD_AUDIO, Permission.CAMERA)
                        .request(new HomePermissionCallback(this));
                break;
            default:
                break;
        }
    }
}
