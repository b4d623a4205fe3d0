/*
 * Lists the users the current user follows, paged from the server, and lets the user follow or
 * unfollow entries. onCreate sets up the live-room entry helper, the pull-to-refresh list and its
 * adapter, then loads page 1. Pulling down resets to page 1 and replaces the list, while pulling
 * up requests the next page and appends it. The adapter gets mHandler, which stores the target
 * user id, user type and list position in fields. addAttention and takeOffAttention read those
 * fields, so they must be set before either request is sent.
 */
package happy.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rxjava.rxlife.RxLife;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.dialog.ConfirmDialog;
import happy.entity.AttentionAndFansInfo;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshListView;
import happy.https.ErrorConsumer;
import happy.ui.base.BaseActivity;
import happy.ui.live.LiveRoomEnterer;
import happy.util.EmptyUtil;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.util.Utility;
import happy.view.AttentionFansAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注
 */
@SuppressLint("HandlerLeak")
public class AttentionActivity extends BaseActivity {


    private ListView myattention_listview = null;
    private RelativeLayout nodata_relative = null;

    private PullToRefreshListView attentionRefreshView = null;

    private AttentionFansAdapter myAttentionAdapter = null;
    /**
     * The adapter is built on this same list, so changes made here appear once
     * notifyDataSetChanged is called.
     */
    private List<AttentionAndFansInfo> myattentionlist = new ArrayList<>();
    /**
     * A one-based page number. Pulling up advances it before the request, and a failed append
     * rolls it back.
     */
    private int attentionPageIndex = 1;
    /**
     * tidx, tUserType and position hold the entry last chosen through mHandler and are overwritten
     * on each new message.
     */
    private int tidx = 0;
    private int tUserType = 0;
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myattention);

        intentToLive = new LiveRoomEnterer(this) {
            @Override
            protected void startRoomActivity(Intent intent) {
                AttentionActivity.this.startActivity(intent);
            }
        };

        setTitle(getString(R.string.my_attention));
        initView();
        initAttentionInfo(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 加关注
     */
    private void addAttention() {

        // Sends an empty parameter set with a fresh live key to the follow URL for the stored
        // target.
        RequestParams params = new RequestParams();
        String key = LiveKeyManager.buildLiveKey();
        HttpUtils2.getAsyncWithParams(UrlBuilder2.followOneUrl(tidx, tUserType),
                key, params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
                ToastUtil.showToast(R.string.load_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Code 1 means success: the user's follow count rises by one, the entry at
                    // position is marked followed with fid 1, and the list redraws. Any other
                    // code, or a missing code, shows the failure toast.
                    if (response.getInt("code") == 1) {
                        ToastUtil.showToast(R.string.other_person_attention_success);
                        UserInformation instance = UserInformation.getInstance();
                        instance.setFollow(instance.getFollow() + 1);
                        ((AttentionAndFansInfo) myAttentionAdapter.getItems().get(position)).setAttention(true);
                        ((AttentionAndFansInfo) myAttentionAdapter.getItems().get(position)).fid = 1;
                        myAttentionAdapter.notifyDataSetChanged();

                    } else {
                        ToastUtil.showToast(R.string.other_person_attention_fail);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(R.string.other_person_attention_fail);
                }

            }

        });
    }

    /**
     * With no current user or an empty id, the request uses user id 0. The page requested is
     * whatever attentionPageIndex holds at call time.
     */
    private void initAttentionInfo(final boolean isRefresh) {
        UserInfo currentUser = AppStatus.currentUser;
        int userId = 0;
        if (currentUser != null && !TextUtils.isEmpty(currentUser.GetID())) {
            userId = Integer.valueOf(AppStatus.currentUser.GetID());
        }

        String url = UrlBuilder2.followListUrl(userId, attentionPageIndex);
        // Results are handled on the main thread, and doFinally stops the refresh indicator
        // whether the call succeeds or fails. RxLife ties the subscription to this activity's
        // lifecycle.
        rxhttp.RxHttp.get(url).asResponseList(AttentionAndFansInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> attentionRefreshView.onRefreshComplete())
                .to(RxLife.toMain(this))
                .subscribe(result -> {
                    // A refresh drops the old rows before adding the new page, so page 1 replaces
                    // the list; an append keeps them.
                    if (isRefresh) {
                        myattentionlist.clear();
                    }
                    myattentionlist.addAll(result);
                    myAttentionAdapter.notifyDataSetChanged();

                    //没有数据，显示提示
                    if (isRefresh) {
                        // Only a refresh switches between the list and the empty view; for
                        // example, a refresh that returns zero rows hides the list and shows
                        // nodata_relative.
                        if (EmptyUtil.isEmptyCollection(myattentionlist)) {
                            attentionRefreshView.setVisibility(View.GONE);
                            nodata_relative.setVisibility(View.VISIBLE);
                        } else {
                            attentionRefreshView.setVisibility(View.VISIBLE);
                            nodata_relative.setVisibility(View.GONE);
                        }
                    } else {
                        //没有更多的数据
                        if (EmptyUtil.isEmptyCollection(result)) {
                            // An append that returns zero rows leaves the list unchanged and only
                            // shows a toast.
                            ToastUtil.showToast(getString(R.string.refresh_nomoredata));
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    protected void handleError(Throwable errorMsg) {
                        // Undoes the pull-up increment: a failed request for page 3 sets the index
                        // back to 2, so the next pull-up asks for page 3 again. A refresh or page
                        // 1 is left as is.
                        if (!isRefresh && attentionPageIndex > 1) {
                            attentionPageIndex -= 1;
                        }
                        ToastUtil.showToast(R.string.load_fail);
                    }
                });
    }

    private void initView() {

        attentionRefreshView = (PullToRefreshListView) findViewById(R.id.attention_pull_refresh_List);
        myattention_listview = (ListView) attentionRefreshView.getRefreshableView();
        nodata_relative = (RelativeLayout) findViewById(R.id.nodata_relative);

        attentionRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Offline, neither pull direction sends a request or changes the page number.
                if (!Utility.isNetworkAvailable(AttentionActivity.this)) {
                    ToastUtil.showToast(R.string.no_net);
                } else {
                    attentionPageIndex = 1;
                    initAttentionInfo(true);
                }

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (!Utility.isNetworkAvailable(AttentionActivity.this)) {
                    ToastUtil.showToast(R.string.no_net);
                } else {
                    attentionPageIndex += 1;
                    initAttentionInfo(false);
                }
            }
        });

        // mHandler is handed to the adapter; handleMessage below acts on messages whose what is 0.
        myAttentionAdapter = new AttentionFansAdapter(AttentionActivity.this, mHandler, myattentionlist, 1);
        myattention_listview.setAdapter(myAttentionAdapter);

    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A what-0 message carries the tapped entry in obj and its list index in arg1. arg2
            // equal to 1 asks to confirm an unfollow, and any other value follows directly.
            if (msg.what == 0) {
                AttentionAndFansInfo afInfo = (AttentionAndFansInfo) msg.obj;
                tidx = afInfo.userId;
                tUserType = afInfo.usertype;
                position = msg.arg1;

                if (msg.arg2 == 1) {
                    showAlertDialog();
                } else {
                    addAttention();
                }

            }
        }
    };

    private void showAlertDialog() {
        // Unfollows only when OK is pressed; cancel just dismisses the dialog.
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
     * 取消关注
     */
    private void takeOffAttention() {

        RequestParams params = new RequestParams();
        String key = LiveKeyManager.buildLiveKey();
        // Same request shape as addAttention, sent to the unfollow URL for the stored target.
        HttpUtils2.getAsyncWithParams(UrlBuilder2.deleteFollowUrl(tidx, tUserType), key, params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
                ToastUtil.showToast(R.string.load_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // On code 1 the follow count drops by one, and the entry at position is marked
                    // unfollowed with fid 0.
                    if (response.getInt("code") == 1) {
                        ToastUtil.showToast(R.string.other_person_release_attention_success);
                        UserInformation instance = UserInformation.getInstance();
                        instance.setFollow(instance.getFollow() - 1);
                        ((AttentionAndFansInfo) myAttentionAdapter.getItems().get(position)).setAttention(false);
                        ((AttentionAndFansInfo) myAttentionAdapter.getItems().get(position)).fid = 0;

                        myAttentionAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(R.string.other_person_release_attention_fail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(R.string.other_person_release_attention_fail);
                }
            }

        });
    }

    /**
     * Created in onCreate as a LiveRoomEnterer that starts room activities from this activity.
     */
    LiveRoomEnterer intentToLive = null;

}
