/*
 * Shows another user's profile screen. onCreate reads the user ID and platform from the intent.
 * initData fetches the user's details to fill the header, loads a ranking page and a level page
 * into two WebViews, and requests the first page of that user's follow list and fan list. The tab
 * views switch which WebView or pull-to-refresh list is visible, and currentTab tells follow
 * callbacks which adapter to update. Row follow buttons post messages to handler, while the header
 * button follows or unfollows the profile owner. initView must run before setListeners and
 * initData, because both use the views it looks up.
 */
package happy.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JniNative.NativeImage;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.dialog.ConfirmDialog;
import happy.entity.AttentionAndFansInfo;
import happy.entity.LiveInfoBean;
import happy.entity.UserInformation;
import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshListView;
import happy.ui.base.BaseActivity;
import happy.ui.live.LiveRoomEnterer;
import happy.ui.recharge.RechargeH5Activity;
import happy.util.EmptyUtil;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.util.UserSession;
import happy.util.Utility;
import happy.view.AttentionFansAdapter;
import happy.view.CircularImage;
import happy.view.LevelView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看他人资料
 */
public class OtherPersonInfoActivity extends BaseActivity {
    private String TAG = "OtherPersonInfoActivity";
    private Context context = null;
    private RelativeLayout backgroundLayout;          //头部背景
    private CircularImage headImage;                               //头像
    private ImageView avatarFrame;
    private ImageView followButton;                                       //添加关注
    private FrameLayout backLayout;                                   //返回键
    private ImageView livingStatus;                                        //直播状态
    private TextView nickText, idText, signText;                            //昵称，用户id，签名
    private ImageView sexImage;                                        //性别
    private View rankTab, levelTab, attentionTab, fanTab;    //排行榜，等级详情，对他关注,粉丝
    private TextView rankText, levelText, attentionCountText, fanCountText; //排行榜，等级详情，关注数，粉丝数
    private View noDataView;
    /**
     * ID of the user whose profile is shown, read from the "uid" extra (0 when absent); every
     * list, detail, rank and level request is built from it.
     */
    private int userId = 0;    //当前页用户的id
    private boolean isRefreshing = false;
    private WebView rankWebView, levelWebView;                         //排行榜,等级规则
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private AttentionFansAdapter attentionAdapter, fansAdapter;
    private List<AttentionAndFansInfo> attentionList = new ArrayList<AttentionAndFansInfo>();    //关注列表信息
    private List<AttentionAndFansInfo> fansList = new ArrayList<AttentionAndFansInfo>();            //粉丝列表信息
    private PullToRefreshListView attentionRefresh, fansRefresh;                        //刷新关注列表和粉丝列表
    private ListView attentionListView, fansListView;                                   //关注列表和粉丝列表
    /**
     * Values set by the tab clicks are 0 (rank), 2 (follow list) and 3 (fan list); the level tab
     * only recolours and does not change it. Follow callbacks update the follow-list adapter only
     * when this is 2 and the fan-list adapter otherwise, including the initial 0.
     */
    private int currentTab = 0;                                                       //记录当前点击的是哪一个tab页
    /**
     * One-based page numbers for the two list requests: pull-down resets to 1 and pull-up adds 1
     * before loading.
     */
    private int attentionPage = 1, fansPage = 1;                                    //关注列表和粉丝列表的页数
    /**
     * User ID and row index taken from the last handler message, so the follow or unfollow
     * callback marks the row that asked.
     */
    private int targetUserId = 0;
    private int itemPosition = 0;
    private LiveInfoBean liveInfo = null;                                            //直播信息
    private SharedPreferences preferences = null;
    private LiveRoomEnterer roomEnterHelper = null;
    private String rankUrl = null;

    private TextView goRoomButton = null;
    private ImageView backImage;
    private LevelView levelView = null;

    /**
     * Row follow buttons in both adapters post here with what == 0, obj = the row's user ID, arg1
     * = the row index and arg2 == 1 when that user is already followed. A followed row goes
     * through the confirmation dialog before takeOffAttention; any other arg2 value calls
     * addAttention directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                targetUserId = (Integer) msg.obj;
                itemPosition = msg.arg1;
                if (msg.arg2 == 1) {
                    showAlertDialog();
                } else {
                    addAttention();
                }
            }
        }

        ;
    };

    /**
     * Whether the current user follows the profile owner, set from IsMyFriend and flipped by the
     * header button's callbacks; it picks which request the next header tap sends.
     */
    private boolean isFollowing = false;

    /**
     * Fan count from the detail response, kept as a field so the header button can show it plus or
     * minus one without refetching.
     */
    private int fansCount = 0;

    /**
     * Platform from the "plat" extra, defaulting to AppStatus.platform; follow requests send plat
     * 1 when it equals AppStatus.platform and 2 otherwise.
     */
    private int platform = 0;

    // 添加关注
    private void addAttention() {
        RequestParams params = new RequestParams();
        String key = LiveKeyManager.buildLiveKey();
        // For example, when the activity was opened without a "plat" extra the two values match
        // and plat is 1.
        int plat = platform == AppStatus.platform ? 1 : 2;
        HttpUtils2.getAsyncWithParams(UrlBuilder2.followOneUrl(targetUserId, plat), key, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.showToast(R.string.load_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int code = response.getInt("code");
                    // Only code 1 counts as success; any other code leaves the local follow count
                    // and rows unchanged without a message.
                    if (code == 1) {
                        // The current user's cached follow total rises by one to match the new
                        // follow.
                        UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow() + 1);
                        if (currentTab == 2) {
                            // The size checks keep itemPosition in range in case the list was
                            // cleared or reloaded between the tap and this response; setFid(1)
                            // marks the row as followed.
                            if (attentionAdapter != null && attentionAdapter.getItems().size() > 0 && itemPosition < attentionAdapter.getItems().size()) {
                                ((AttentionAndFansInfo) attentionAdapter.getItems().get(itemPosition)).setFid(1);
                                attentionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (fansAdapter != null && fansAdapter.getItems().size() > 0 && itemPosition < fansAdapter.getItems().size()) {
                                ((AttentionAndFansInfo) fansAdapter.getItems().get(itemPosition)).setFid(1);
                                fansAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    // 初始化所有组件
    private void initView() {
        // TextView
        backgroundLayout = (RelativeLayout) findViewById(R.id.ly_background);
        backImage = (ImageView) findViewById(R.id.txt_back);
        livingStatus = (ImageView) findViewById(R.id.living_status);
        nickText = (TextView) findViewById(R.id.txt_nick);
        idText = (TextView) findViewById(R.id.txt_id);
        signText = (TextView) findViewById(R.id.txt_sign);
        rankTab = findViewById(R.id.ly_RankList);
        levelTab = findViewById(R.id.ly_level);
        attentionTab = findViewById(R.id.ly_attention);
        fanTab = findViewById(R.id.ly_fan);
        attentionCountText = (TextView) findViewById(R.id.txt_attention_num);
        fanCountText = (TextView) findViewById(R.id.txt_fan_num);

        rankText = (TextView) findViewById(R.id.tv_rank);
        levelText = (TextView) findViewById(R.id.tv_ly_level);

        sexImage = (ImageView) findViewById(R.id.txt_sex);
        // ImageView

        headImage = (CircularImage) findViewById(R.id.image_head);
        avatarFrame = (ImageView) findViewById(R.id.image_kuang);
        followButton = (ImageView) findViewById(R.id.img_follow);
        noDataView = findViewById(R.id.no_data);

        backLayout = (FrameLayout) findViewById(R.id.ly_back);
        levelView = (LevelView) findViewById(R.id.levelview);

        goRoomButton = (TextView) findViewById(R.id.person_go_room);

        // WebView
        rankWebView = (WebView) findViewById(R.id.other_ranklist);
        levelWebView = (WebView) findViewById(R.id.other_level);

        // 关注列表
        attentionRefresh = (PullToRefreshListView) findViewById(R.id.attention_pull_refresh_List);
        attentionListView = attentionRefresh.getRefreshableView();

        // 粉丝列表
        fansRefresh = (PullToRefreshListView) findViewById(R.id.fans_pull_refresh_List);
        fansListView = fansRefresh.getRefreshableView();

        attentionAdapter = new AttentionFansAdapter(context, handler, attentionList, 2);
        attentionListView.setAdapter(attentionAdapter);

        fansAdapter = new AttentionFansAdapter(context, handler, fansList, 2);
        fansListView.setAdapter(fansAdapter);

        backImage.setImageResource(Utility.isArabic() ? R.drawable.ar_back_new : R.drawable.back_new);
    }


    // 关注列表
    private void loadAttentionList(final Boolean isDownRefresh) {
        RequestParams params = new RequestParams();
        String key = LiveKeyManager.buildLiveKey();
        // The page argument comes from attentionPage, which the caller sets before calling;
        // isDownRefresh decides whether results replace or extend the list.
        HttpUtils2.getAsyncWithParams(UrlBuilder2.followListUrl(userId, attentionPage), key, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.showToast(R.string.load_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int code = response.getInt("code");

                    if (code == 1) {
                        // Clearing happens only after a successful response, so a failed pull-down
                        // keeps the rows already shown.
                        if (isDownRefresh) {
                            attentionList.clear();
                        }
                        JSONArray jsonArray = response.getJSONArray("data");
                        // A page with rows appends them. An empty page means no data when the list
                        // is also empty, or the end of the list when earlier pages exist.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                AttentionAndFansInfo info = new AttentionAndFansInfo(jsonObject);
                                attentionList.add(info);
                            }
                            attentionRefresh.setVisibility(View.VISIBLE);
                        } else {
                            // Returning here skips notifyDataSetChanged. onRefreshComplete is
                            // still called first so the pull indicator stops.
                            if (attentionList == null || attentionList.size() <= 0) {
                                attentionRefresh.onRefreshComplete();
                                attentionRefresh.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                                return;
                            }
                            // Reached on a pull-up past the last page; attentionPage keeps its
                            // incremented value, so the next pull-up asks for the page after it.
                            ToastUtil.showToastOnMain(getString(R.string.refresh_nomoredata));
                        }
                        attentionAdapter.notifyDataSetChanged();
                        attentionRefresh.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Confirmation shown before unfollowing a row's user; only OK calls takeOffAttention, which
     * uses the targetUserId and itemPosition stored by the handler.
     */
    private void showAlertDialog() {
        new ConfirmDialog(this, false) {
            @Override
            public void onCancelClick(ConfirmDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOkClick(ConfirmDialog dialog) {
                dialog.dismiss();
                takeOffAttention();
            }

            @Override
            public DialogParams createParams() {
                DialogParams params = new DialogParams();
                params.content = getString(R.string.unfollow_friend_ensure);
                params.cancelText = getString(R.string.cancel);
                params.okText = getString(R.string.ok);
                return params;
            }
        }.show();
    }

    /**
     * Same paging rules as loadAttentionList, applied to fansList, fansPage and fansRefresh.
     */
    private void loadFansList(final Boolean isDownRefresh) {
        RequestParams params = new RequestParams();
        String key = LiveKeyManager.buildLiveKey();
        HttpUtils2.getAsyncWithParams(UrlBuilder2.fansListUrl(userId, fansPage), key, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.showToast(R.string.load_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int code = response.getInt("code");

                    if (code == 1) {
                        if (isDownRefresh) {
                            fansList.clear();
                        }
                        JSONArray jsonArray = response.getJSONArray("data");

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                AttentionAndFansInfo info = new AttentionAndFansInfo(jsonObject);
                                fansList.add(info);
                            }
                            Logger.info("粉丝列表", "拿到数据--开始初始化粉丝列表：");
                        } else {
                            // With no rows at all the list is hidden and the shared noDataView
                            // shown; returning skips the adapter refresh below.
                            if (fansList == null || fansList.size() <= 0) {

                                fansRefresh.onRefreshComplete();
                                fansRefresh.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                                return;
                            }
                            ToastUtil.showToast(R.string.refresh_nomoredata);
                        }
                    }
                    // Unlike the follow list, the adapter refresh and onRefreshComplete here run
                    // after any parsed response, whatever its code.
                    fansAdapter.notifyDataSetChanged();
                    fansRefresh.onRefreshComplete();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 取消关注
    private void takeOffAttention() {
        RequestParams params = new RequestParams();
        String key = LiveKeyManager.buildLiveKey();
        int plat = platform == AppStatus.platform ? 1 : 2;
        // Mirrors addAttention for the row chosen through the dialog: on code 1 it lowers the
        // cached follow total by one and sets the row's fid to 0.
        HttpUtils2.getAsyncWithParams(UrlBuilder2.deleteFollowUrl(targetUserId, plat), key, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.showToast(R.string.load_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int code = response.getInt("code");

                    if (code == 1) {
                        UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow() - 1);
                        if (currentTab == 2) {
                            if (attentionAdapter != null && attentionAdapter.getItems().size() > 0 && itemPosition < attentionAdapter.getItems().size()) {
                                ((AttentionAndFansInfo) attentionAdapter.getItems().get(itemPosition)).setFid(0);
                                attentionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (fansAdapter != null && fansAdapter.getItems().size() > 0 && itemPosition < fansAdapter.getItems().size()) {
                                ((AttentionAndFansInfo) fansAdapter.getItems().get(itemPosition)).setFid(0);
                                fansAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 设置监听器
    private void setListeners() {
       // Pull gestures on each list are ignored with a toast when offline, so the page counters
       // change only when a request is sent.
       attentionRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (Utility.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    attentionPage++;
                    loadAttentionList(false);
                } else {
                    ToastUtil.showToast(R.string.no_net);
                }
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (Utility.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    attentionPage = 1;
                    loadAttentionList(true);
                } else {
                    ToastUtil.showToast(R.string.no_net);
                }
            }
        });

        fansRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (Utility.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    fansPage++;
                    loadFansList(false);
                } else {
                    ToastUtil.showToast(R.string.no_net);
                }
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (Utility.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    fansPage = 1;
                    loadFansList(true);
                } else {
                    ToastUtil.showToast(R.string.no_net);
                }
            }
        });

        attentionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utility.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    Intent intent = new Intent(OtherPersonInfoActivity.this, OtherPersonInfoActivity.class);
                    // The click position is one past the adapter index, so position - 1 picks the
                    // item; the tapped user's profile opens in a new instance of this activity.
                    int uid = ((AttentionAndFansInfo) attentionAdapter.getItems().get(position - 1)).userId;
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(R.string.no_net);
                }
            }
        });

        fansListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utility.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    Intent intent = new Intent(OtherPersonInfoActivity.this, OtherPersonInfoActivity.class);
                    int uid = ((AttentionAndFansInfo) fansAdapter.getItems().get(position - 1)).userId;
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(R.string.no_net);
                }
            }
        });

        // The rank tab recolours before the network check, so offline the tab shows as selected
        // while the visible panel stays unchanged.
        rankTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabColors(0);
                if (Utility.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    currentTab = 0;
                    noDataView.setVisibility(View.GONE);
                    rankWebView.setVisibility(View.VISIBLE);
                    levelWebView.setVisibility(View.GONE);
                    attentionRefresh.setVisibility(View.GONE);
                    fansRefresh.setVisibility(View.GONE);
                } else {
                    ToastUtil.showToast(R.string.no_net);
                }
            }
        });

        // The level tab needs no network check because levelWebView was loaded in initData; it
        // hides every other panel.
        levelTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabColors(1);
                noDataView.setVisibility(View.GONE);
                rankWebView.setVisibility(View.GONE);
                levelWebView.setVisibility(View.VISIBLE);
                attentionRefresh.setVisibility(View.GONE);
                fansRefresh.setVisibility(View.GONE);
            }
        });

        //关注或取消关注
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utility.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    ToastUtil.showToast(R.string.no_net);
                    return;
                }

                // Rejects rapid repeat taps so two follow or unfollow requests are not sent for
                // the profile owner.
                if (Utility.isFastClick()) {
                    ToastUtil.showToast(R.string.frequent_operation);
                    return;
                }

                // Guests are sent to login instead of sending a follow request.
                if (UserSession.isGuest()) {
                    UserSession.redirectToLogin(false, OtherPersonInfoActivity.this);
                    return;
                }


                // These requests use userId, the profile owner, not the targetUserId used by row
                // buttons.
                if (isFollowing) {//如果已经关注 显示的是关注两个字就取消关注
                    RequestParams params = new RequestParams();
                    String key = LiveKeyManager.buildLiveKey();
                    int plat = platform == AppStatus.platform ? 1 : 2;
                    HttpUtils2.getAsyncWithParams(UrlBuilder2.deleteFollowUrl(userId, plat), key, params, new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            ToastUtil.showToast(R.string.other_person_release_attention_fail);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                int code = response.getInt("code");
                                if (code == 1) {
                                    //如果当前显示的是粉丝列表
                                    if (currentTab == 3) {
                                        // When the fan tab is showing, the fan list is cleared and
                                        // reloaded from page 1 so the current user's entry appears
                                        // or disappears.
                                        fansPage = 1;
                                        if (fansAdapter != null && fansAdapter.getItems().size() > 0) {
                                            fansAdapter.getItems().clear();
                                        }
                                        loadFansList(true);
                                    }
                                    followButton.setImageResource(R.drawable.add2);
                                    ToastUtil.showToast(R.string.other_person_release_attention_success);
                                    UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow() - 1);
                                    // The pre-decrement shows the updated count, for example 10
                                    // fans before unfollowing becomes "… 9"; fansCount then holds
                                    // 9 for the next toggle.
                                    fanCountText.setText(getString(R.string.person_fan) + " " + --fansCount);
                                    followButton.setImageResource(R.drawable.noadd2);
                                    isFollowing = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {//如果没有关注 显示是取消关注，就要发送关注
                    RequestParams params = new RequestParams();
                    String key = LiveKeyManager.buildLiveKey();
                    int plat = platform == AppStatus.platform ? 1 : 2;
                    HttpUtils2.getAsyncWithParams(UrlBuilder2.followOneUrl(userId, plat), key, params, new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            ToastUtil.showToast(R.string.other_person_attention_fail);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                int code = response.getInt("code");
                                if (code == 1) {
                                    //如果当前显示的是粉丝列表
                                    if (currentTab == 3) {
                                        fansPage = 1;
                                        if (fansAdapter != null && fansAdapter.getItems().size() > 0) {
                                            fansAdapter.getItems().clear();
                                        }
                                        loadFansList(true);
                                    }
                                    followButton.setImageResource(R.drawable.add2);
                                    ToastUtil.showToast(R.string.other_person_attention_success);
                                    UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow() + 1);
                                    // Mirror of the unfollow case: 9 fans becomes "… 10" and
                                    // fansCount keeps 10.
                                    fanCountText.setText(getString(R.string.person_fan) + " " + ++fansCount);
                                    followButton.setImageResource(R.drawable.add2);
                                    isFollowing = true;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

        // Switching to the follow tab does not fetch. It shows the rows already loaded, or
        // noDataView when there are none, and resets attentionPage to 1.
        attentionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    currentTab = 2;
                    updateTabColors(2);
                    // After this reset a pull-up loads page 2 and appends it, even when more pages
                    // had been loaded before.
                    attentionPage = 1;
                    rankWebView.setVisibility(View.GONE);
                    levelWebView.setVisibility(View.GONE);

                    if (attentionList.size() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                        attentionRefresh.setVisibility(View.GONE);
                    } else {
                        attentionRefresh.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                    }
                    fansRefresh.setVisibility(View.GONE);
                } else {
                    ToastUtil.showToast(R.string.no_net);
                }
            }
        });

        // Same rules as the follow tab, for the fan list and fansPage.
        fanTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    currentTab = 3;
                    updateTabColors(3);

                    fansPage = 1;
                    rankWebView.setVisibility(View.GONE);
                    levelWebView.setVisibility(View.GONE);
                    attentionRefresh.setVisibility(View.GONE);
                    if (fansList.size() == 0) {

                        noDataView.setVisibility(View.VISIBLE);
                        fansRefresh.setVisibility(View.GONE);
                    } else {

                        fansRefresh.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showToast(R.string.no_net);
                }
            }
        });

        // 返回键
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //进入房间
        livingStatus.setOnClickListener(view -> onLivingStatusClick(view));

        goRoomButton.setOnClickListener(view -> onGoRoomClick(view));
    }


    /**
     * LiveRoomEnterer calls startRoomActivity to launch the room screen; this subclass starts it
     * from this activity.
     */
    private void initRoomEnterHelper() {
        roomEnterHelper = new LiveRoomEnterer(this) {
            @Override
            protected void startRoomActivity(Intent intent) {
                startActivity(intent);
            }
        };
    }

    /**
     * Shown only when the detail response marks the user as live. It refuses while another room is
     * open and passes liveInfo as parsed from liveRoomInfo.
     */
    private void onLivingStatusClick(View view) {

        if (AppStatus.isInRoom) {
            ToastUtil.showToast(R.string.exit_room_first);
            return;
        }

        roomEnterHelper.enterRoom(liveInfo, false, null);
    }

    /**
     * Shown for anchors who are not live. Unlike the live badge it checks that liveInfo was parsed
     * before entering, and it still refuses while a room is open.
     */
    private void onGoRoomClick(View view) {

        if (AppStatus.isInRoom) {
            ToastUtil.showToast(R.string.exit_room_first);
            return;
        }

        if (EmptyUtil.isEmpty(liveInfo)) {
            ToastUtil.showToastOnMain(getString(R.string.fail_enter_room));
            return;
        }

        roomEnterHelper.enterRoom(liveInfo, false, null);
    }


    /**
     * Loads the avatar into headImage and blurs the same bitmap into the header background. The iv
     * argument is not read; the listener always targets headImage.
     */
    private void loadHeadImage(ImageView iv, String url) {

        if (!url.startsWith("http")) {
            url = "http://" + url;
        }

        imageLoader.loadImage(url, AppStatus.imageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                // On failure the default head image fills the avatar and is also blurred into the
                // background, so the header never keeps an empty backdrop.
                headImage.setImageResource(com.welnetro.solo.R.drawable.defaulthead);
                int defaultId = com.welnetro.solo.R.drawable.defaulthead;
                BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(defaultId);
                NativeImage.blurBitmapToView(drawable.getBitmap(), backgroundLayout, context);
            }

            @Override
            public void onLoadingStarted(String imageUri, View v) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap bm) {
                // The callback receives the loaded bitmap, which is set on headImage and then
                // blurred by the native helper into backgroundLayout.
                headImage.setImageBitmap(bm);
                //背景模糊处理
                NativeImage.blurBitmapToView(bm, backgroundLayout, context);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View v) {

            }
        });
    }


    // 根据点击的选项卡设置字体颜色
    private void updateTabColors(int type) {
        // The unselected grey is fixed here and the selected colour comes from the theme colour
        // resource.
        int unSelectedColor = Color.parseColor("#5e5e5e");
        int selectedColor = getResources().getColor(R.color.title_color);

        // Exactly one of the four labels gets the selected colour; a type outside 0 to 3 leaves
        // all colours as they are.
        switch (type) {
            case 0:
                rankText.setTextColor(selectedColor);
                levelText.setTextColor(unSelectedColor);
                attentionCountText.setTextColor(unSelectedColor);
                fanCountText.setTextColor(unSelectedColor);
                break;
            case 1:
                rankText.setTextColor(unSelectedColor);
                levelText.setTextColor(selectedColor);
                attentionCountText.setTextColor(unSelectedColor);
                fanCountText.setTextColor(unSelectedColor);
                break;
            case 2:
                rankText.setTextColor(unSelectedColor);
                levelText.setTextColor(unSelectedColor);
                attentionCountText.setTextColor(selectedColor);
                fanCountText.setTextColor(unSelectedColor);
                break;
            case 3:
                rankText.setTextColor(unSelectedColor);
                levelText.setTextColor(unSelectedColor);
                attentionCountText.setTextColor(unSelectedColor);
                fanCountText.setTextColor(selectedColor);
                break;
        }
    }

    /**
     * Sends the detail request, then, without waiting for it, builds and loads both WebViews and
     * requests page 1 of both lists. Header views are filled only in the detail callback.
     */
    public void initData() {
        RequestParams params = new RequestParams();
        String key = LiveKeyManager.buildLiveKey();
        HttpUtils2.getAsyncWithParams(UrlBuilder2.userDetailV2Url(userId), key, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.showToast(R.string.load_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Logger.info(TAG, "他人个人信息 response =>" + response.toString());
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        JSONObject jsonObject = response.getJSONObject("data");

                        // org.json returns the text "null" for a JSON null, so both that and an
                        // empty string mean no room info, and liveInfo stays null.
                        if (!jsonObject.getString("liveRoomInfo").equals("null") && !TextUtils.isEmpty(jsonObject.getString("liveRoomInfo"))) {
                            JSONObject liveInfoJson = new JSONObject(jsonObject.getString("liveRoomInfo"));
                            liveInfo = new LiveInfoBean(liveInfoJson);
                        }

                        // Only the value 1 counts as live or anchor; a missing key reads as 0.
                        int isLiveing = (jsonObject.optInt("isLiveing") == 1) ? 1 : 0;
                        int isAnchor = (jsonObject.optInt("isAnchor") == 1) ? 1 : 0;

                        // A live user shows the live badge. A user who is not live shows the
                        // go-to-room button only when an anchor; otherwise the button keeps its
                        // layout visibility.
                        if (isLiveing != 0) {
                            goRoomButton.setVisibility(View.GONE);
                            livingStatus.setVisibility(View.VISIBLE);

                        } else {
                            livingStatus.setVisibility(View.GONE);
                            if (isAnchor != 0) {
                                goRoomButton.setVisibility(View.VISIBLE);
                            }
                        }

                        // isEndliving is set from the same flag, so an anchor who is not live
                        // enters the room marked as ended.
                        if (liveInfo != null) {
                            liveInfo.isEndliving = (isLiveing == 0);
                        }

                        // 个人头像
                        loadHeadImage(headImage, jsonObject.getString("headImg"));
                        //头像框
                        if (!TextUtils.isEmpty(jsonObject.optString("avatarFrame"))) {
                            // The frame image is cleared when hidden so a previous frame cannot
                            // show through.
                            avatarFrame.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(jsonObject.optString("avatarFrame"), avatarFrame);
                        } else {
                            avatarFrame.setVisibility(View.GONE);
                            avatarFrame.setImageDrawable(null);
                        }
                        //个人ID 区分是否是靓号
                        if (jsonObject.getInt("NumberLevel") > 0) {
                            // A NumberLevel above zero marks a special ID, shown with a different
                            // prefix and an optional server colour.
                            idText.setText(getString(R.string.person_beautiful_id) + jsonObject.getInt("userid"));
                            // NumberColor is read as six hex digits; for example "FF0000" is
                            // 16711680, and minus 16777216 gives -65536, which is 0xFFFF0000,
                            // opaque red.
                            String color = jsonObject.optString("NumberColor");
                            if (color != null && color.length() > 0) {
                                // 减去 0x1000000 使颜色不透明
                                idText.setTextColor(Integer.valueOf(color, 16) - 16777216);
                            } else {
                                idText.setTextColor(0xffffffff);
                            }
                        } else {
                            idText.setText("ID:" + jsonObject.getInt("userid"));
                            idText.setTextColor(0xffffffff);//设置为白色
                        }

                        // These getString and getInt calls throw JSONException when a key is
                        // missing, which ends the fill-in at that point; the keys read with
                        // optString and optInt do not.
                        nickText.setText(jsonObject.getString("nickName"));//用户昵称

                        // An empty userTrueName falls back to the default signature text.
                        String sign = jsonObject.getString("userTrueName");
                        if (sign == null || sign.length() == 0) {
                            sign = getString(R.string.other_default_sign);
                        }
                        signText.setText(sign);//签名档
                        //关注数量
                        attentionCountText.setText(getString(R.string.person_attention) + " " + jsonObject.getString("Follow"));
                        //粉丝数量
                        fansCount = jsonObject.getInt("Fans");
                        // fansCount is stored so the header follow button can change it locally
                        // later.
                        fanCountText.setText(getString(R.string.person_fan) + " " + fansCount);

                        // Any positive IsMyFriend means the current user already follows this
                        // profile; the button image and isFollowing are set together.
                        int friendType = jsonObject.getInt("IsMyFriend");
                        if (friendType > 0) {
                            isFollowing = true;
                            followButton.setImageResource(R.drawable.add2);
                        } else {
                            isFollowing = false;
                            followButton.setImageResource(R.drawable.noadd2);
                        }

                        // Sex values other than 1 and 2 leave the sex image as the layout default.
                        if (jsonObject.getInt("userSex") == 1) {//用户性别是男
                            sexImage.setImageResource(R.drawable.profile_male);
                        } else if (jsonObject.getInt("userSex") == 2) {
                            sexImage.setImageResource(R.drawable.profile_female);
                        }
                        // BaseLevel and consumptionLevel feed the level badge.
                        levelView.setLevel(jsonObject.getInt("BaseLevel"), jsonObject.getInt("consumptionLevel"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                Log.i("hck", "onFinish");
            }
        });

        // 拼接排行榜URL
        RequestParams rankParams = new RequestParams();
        // The rank page gets key, an empty Content and the device mac as query parameters appended
        // after "&", so rankingUrl must already carry a query string.
        rankParams.add("key", LiveKeyManager.buildLiveKey());
        rankParams.add("Content", "");
        rankParams.add("mac", AppStatus.mac);
        rankUrl = UrlBuilder2.rankingUrl(userId) + "&" + rankParams.toString();

        // The rank view's cache mode is replaced below by LOAD_NO_CACHE, so only levelWebView
        // keeps the mode set here.
        rankWebView.getSettings().setCacheMode(1);
        levelWebView.getSettings().setCacheMode(1);

        // 设置WebView
        WebSettings wbSet = rankWebView.getSettings();
        // JavaScript, zoom and plugins are enabled only on rankWebView; levelWebView shares the
        // multiple-window setting and the client class.
        wbSet.setJavaScriptEnabled(true);
        wbSet.setSupportZoom(true);
        wbSet.setBuiltInZoomControls(false);

        wbSet.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭缓存
        wbSet.setPluginState(WebSettings.PluginState.ON);
        rankWebView.getSettings().setSupportMultipleWindows(true);
        levelWebView.getSettings().setSupportMultipleWindows(true);
        // Each view gets its own client instance, so both rank and level page links go through
        // shouldOverrideUrlLoading.
        rankWebView.setWebViewClient(new OtherPersonWebViewClient());
        levelWebView.setWebViewClient(new OtherPersonWebViewClient());

        // Both pages are loaded with the language parameter added by Utility.appendLanguageParam.
        rankWebView.loadUrl(Utility.appendLanguageParam(rankUrl));
        levelWebView.loadUrl(Utility.appendLanguageParam(UrlBuilder2.levelUrl(userId + "")));

        // Both requests use isDownRefresh true on page 1, so each list starts from a clear state.
        loadAttentionList(true);//加载关注列表
        loadFansList(true);//加载粉丝列表
        // The rank tab is coloured as selected at start, matching currentTab's initial 0.
        updateTabColors(0);
    }

    /**
     * Must run initView first, because setListeners and initData use the looked-up views and
     * adapters. initRoomEnterHelper runs last, but before any click can reach roomEnterHelper.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_person_center);
        context = this;
        Intent intent = getIntent();
        // A missing "uid" extra leaves userId at 0, and every request is then made for ID 0.
        userId = intent.getIntExtra("uid", 0);
        // Callers that omit "plat" get the app's own platform, which makes follow requests use
        // plat 1.
        platform = intent.getIntExtra("plat", AppStatus.platform);

        initView();
        setListeners();
        initData();
        initRoomEnterHelper();

    }

    /**
     * Clears queued handler messages so a row follow or unfollow cannot start after the screen is
     * gone.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    // 重载WebViewClient
    public class OtherPersonWebViewClient extends WebViewClient {
        /**
         * Both WebViews use this client; a load error in either one hides rankWebView.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            rankWebView.setVisibility(View.GONE);
        }

        // 页面的跳转
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing "tel:" anywhere is swallowed, so the WebView neither loads it nor
            // starts a dialer.
            int telIndex = url.indexOf("tel:");
            if (telIndex >= 0)
                return true;

            // A URL containing "gopay" opens the recharge screen and is not loaded in the WebView.
            if (url.contains("gopay")) {  //弹出充值界面
                Intent intent = new Intent(OtherPersonInfoActivity.this, RechargeH5Activity.class);
                startActivity(intent);
                return true;
            }


            int lastPoundIndex = url.lastIndexOf('#');
            if (lastPoundIndex > 0) {
                String giftIdStr = url.substring(lastPoundIndex + 1, url.length());
                int giftId = 0;
                try {
                    giftId = Integer.parseInt(giftIdStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(OtherPersonInfoActivity.this, GifRankActivity.class);
                intent.putExtra("gif_id", giftId);
                startActivity(intent);
            } else {
                // Every other link reloads in the same view with the language parameter added
                // again, so followed pages keep the app language.
                view.loadUrl(Utility.appendLanguageParam(url));
            }
            // Returning true in every case means the WebView never follows a link by itself; each
            // branch above either handled the link or loaded it.
            return true;
        }
    }

    /**
     * Back closes this profile directly; other keys go to the BaseActivity handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 finishes once per press and ignores auto-repeat while the
        // key is held.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
