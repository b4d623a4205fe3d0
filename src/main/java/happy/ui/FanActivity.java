/*
 * Shows the current user's fans in a pull-to-refresh list and lets the user follow or unfollow
 * each fan. onCreate builds the views and loads page 1. Pulling down reloads page 1 and replaces
 * the rows, while pulling up requests the next page and appends it. Follow actions arrive as
 * messages on mHandler, which stores the target user, its type and its row position in shared
 * fields. It then either asks for confirmation and unfollows, or follows at once. A successful
 * call adjusts the cached follow count and the row's fid, then redraws the list.
 */
package happy.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rxjava.rxlife.RxLife;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.dialog.ConfirmDialog2;
import happy.entity.AttentionAndFansInfo;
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

@SuppressLint("HandlerLeak")
public class FanActivity extends BaseActivity {


    private  String TAG="FanActivity";

    /**
     * 如果没有一点关注信息就在此处显示提示
     */
    private RelativeLayout nodata_relative = null;

    private ListView fans_listview = null;

    /**
     * 下拉刷新控件
     */
    private PullToRefreshListView fansRefreshView = null;

    /**
     * 粉丝列表
     */
    private AttentionFansAdapter myFansAdapter = null;
    /**
     * 粉丝列表元素
     */
    private List<AttentionAndFansInfo> myFanslist = new ArrayList<AttentionAndFansInfo>();
    /**
     * 粉丝页面
     */
    private int fansPageIndex = 1;
    /**
     * tidx, tUserType and position hold the target of the latest follow action. addAttention and
     * takeOffAttention read them to build the URL and to find the row to update, so handleMessage
     * must set them before either request is sent.
     */
    private int tidx = 0;
    private int position = 0;

    /**
     * 目标用户类型
     */
    private int tUserType = 0;

    /**
     * This handler is passed to the adapter in initView. A message with what 0 carries the fan
     * entry in obj and its row index in arg1. When arg2 equals 1 the unfollow confirmation is
     * shown; any other value follows straight away.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                AttentionAndFansInfo attent_fansinfo = (AttentionAndFansInfo) msg.obj;
                tidx = attent_fansinfo.userId;
                tUserType = attent_fansinfo.usertype;
                position = msg.arg1;
                if (msg.arg2 == 1) {
                    showAlertDialog();
                } else {
                    addAttention();
                }
            }
        }
    };

    /**
     * 显示确认取消关注对话框
     */
    private void showAlertDialog() {
        // Only OK leads to takeOffAttention; cancel just closes the dialog and changes nothing.
        new ConfirmDialog2(this) {
            @Override
            public ButtonInfo createInfo() {
                ButtonInfo buttonInfo = new ButtonInfo();
                buttonInfo.message = getString(R.string.delete_friend_ensure);
                buttonInfo.cancelText = getString(R.string.cancel);
                buttonInfo.okText = getString(R.string.ok);
                return buttonInfo;
            }

            @Override
            public View createContent() {
                return null;
            }

            @Override
            public void onCancel(ConfirmDialog2 dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(ConfirmDialog2 dialog) {
                dialog.dismiss();
                takeOffAttention();
            }
        }.show();
    }

    /**
     * 添加关注
     */
    private void addAttention() {
        RequestParams params = new RequestParams();
        // Each request gets a freshly built key. The params stay empty, so the target id and type
        // travel only in the URL.
        String key_time = LiveKeyManager.buildLiveKey();
        String url = UrlBuilder2.followOneUrl(tidx, tUserType);
        HttpUtils2.request(url, key_time, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.showToast(R.string.load_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // Code 1 is the only success value. Any other code, or a response without an
                    // integer code, shows the failure toast and leaves both the count and the row
                    // unchanged.
                    int code = response.getInt("code");
                    if (code == 1) {
                        ToastUtil.showToast(R.string.other_person_attention_success);
                        // On success the cached follow count rises by one and the row at the
                        // stored position gets fid 1 before the list is redrawn.
                        UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow() + 1);
                        myFansAdapter.getItems().get(position).fid=1;
                        myFansAdapter.notifyDataSetChanged();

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
     * 取消关注
     */
    private void takeOffAttention() {
        RequestParams params = new RequestParams();
        String key_time = LiveKeyManager.buildLiveKey();
        String url = UrlBuilder2.deleteFollowUrl(tidx, tUserType);
        HttpUtils2.request(url, key_time, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.showToast(R.string.load_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // Mirrors addAttention: code 1 lowers the cached follow count by one and
                    // resets the row's fid to 0. Other codes or a parse error only show the
                    // failure toast.
                    int code = response.getInt("code");
                    if (code == 1) {
                        ToastUtil.showToast(R.string.other_person_release_attention_success);
                        UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow() - 1);
                        myFansAdapter.getItems().get(position).fid=0;
                        myFansAdapter.notifyDataSetChanged();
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
     * 获取粉丝
     *
     * @param clear 是否清空，如果是下拉刷新需要清空
     */
    private void initFansInfo(final boolean clear) {
        // userId stays 0 when there is no current user or its ID is empty, and the request is
        // still sent with that value.
        int userId = 0;
        if (AppStatus.currentUser != null && !TextUtils.isEmpty(AppStatus.currentUser.GetID())) {
            userId = Integer.valueOf(AppStatus.currentUser.GetID());
        }


        String url = UrlBuilder2.fansListUrl(userId,fansPageIndex);

        // The response is parsed as a list of AttentionAndFansInfo and handled on the main thread.
        // doFinally stops the refresh indicator after both success and error, and RxLife.toMain
        // ties the subscription to this activity.
        rxhttp.RxHttp.get(url)
                .asResponseList(AttentionAndFansInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> fansRefreshView.onRefreshComplete())
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    // clear is true for the first load and for pull-down, which replace the rows;
                    // pull-up passes false and appends.
                    if(clear){
                        myFanslist.clear();
                    }
                    myFanslist.addAll(list);
                    myFansAdapter.notifyDataSetChanged();

                    // After a full reload the empty placeholder appears only when no rows remain.
                    // After an append, an empty page only triggers a no-more-data toast and the
                    // list stays visible.
                    if(clear){
                        if(EmptyUtil.isEmptyCollection(myFanslist)){
                            fansRefreshView.setVisibility(View.GONE);
                            nodata_relative.setVisibility(View.VISIBLE);
                        }else{
                            fansRefreshView.setVisibility(View.VISIBLE);
                            nodata_relative.setVisibility(View.GONE);
                        }
                    }else{
                        if(EmptyUtil.isEmptyCollection(list)){
                            ToastUtil.showToast(getString(R.string.refresh_nomoredata));
                        }

                    }


                },new ErrorConsumer() {
                    @Override
                    protected void handleError(Throwable t) {
                        // Only a failed append undoes the page step taken in onPullUpToRefresh.
                        // For example, if page 3 fails the index drops back to 2, so the next
                        // pull-up asks for page 3 again. A failed reload keeps the index at 1 and
                        // keeps the old rows.
                        if (!clear) {
                            fansPageIndex--;
                        }
                        ToastUtil.showToast(R.string.load_fail);
                    }
                });
    }

    private void initView() {
        fansRefreshView = findViewById(R.id.fans_pull_refresh_List);
        fans_listview = fansRefreshView.getRefreshableView();
        nodata_relative =findViewById(R.id.nodata_relative);

        // The adapter receives mHandler and myFanslist; the follow callbacks later read the
        // affected row from the adapter's items by position.
        myFansAdapter = new AttentionFansAdapter(this, mHandler, myFanslist, 0);
        fans_listview.setAdapter(myFansAdapter);
        fansRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network, neither pull direction changes fansPageIndex or sends a
                // request.
                if (!Utility.isNetworkAvailable(FanActivity.this)) {
                    ToastUtil.showToast(R.string.no_net);
                    return;
                }
                // The index is raised before the request so that initFansInfo builds the next
                // page's URL; handleError lowers it again on failure.
                fansPageIndex++;
                initFansInfo(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!Utility.isNetworkAvailable(FanActivity.this)) {
                    ToastUtil.showToast(R.string.no_net);
                    return;
                }
                // A pull-down always restarts from page 1, and initFansInfo(true) replaces every
                // loaded row.
                fansPageIndex=1;
                initFansInfo(true);
            }
        });
        fans_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    LiveRoomEnterer intentToLive = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fan);
        // intentToLive starts the room intent it builds from this activity.
        intentToLive = new LiveRoomEnterer(this) {
            @Override
            protected void startRoomActivity(Intent intent) {
                startActivity(intent);
            }
        };
        setTitle(getString(R.string.title_fans));
        initView();
        // The views must exist before the first load, because initFansInfo updates
        // fansRefreshView, the adapter and the placeholder.
        initFansInfo(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
