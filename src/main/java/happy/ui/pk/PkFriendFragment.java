/*
 * Lists friends to challenge in a PK inside the shared list dialog. requestData fetches the list
 * and hands it to onDataLoaded. Tapping a child view in a row sends that friend's id, room, name
 * and head image to the listener and shows an invitation-sent toast. Rows are drawn by
 * PKFriendAdapter with the item_friend_pk layout.
 */
package happy.ui.pk;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;

import happy.entity.PKList;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;

import org.apache.http.Header;
import org.json.JSONObject;

public class PkFriendFragment extends PkBaseListDialog<PKList.DataBean, PKFriendAdapter> {

    @Override
    protected void initViews() {
        // Base setup runs first; this class then only adds the title and the row handler.
        super.initViews();

        setTitle(getString(R.string.pk_with_friend));

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The row comes from this dialog's own adapter field, because the callback's
                // adapter parameter shadows that name, hence the qualified access.
                PKList.DataBean dataBean = PkFriendFragment.this.adapter.getData().get(position);
                String fuidx = dataBean.getFuidx();
                String roomid = dataBean.getRoomid();
                String name = dataBean.getName();
                String headimg = dataBean.getHeadimg();
                Logger.debug(tag, fuidx + " 11 " + roomid + " " + name);
                // Without a listener the tap is only logged and no toast is shown.
                if (listener != null) {
                    Logger.debug(tag, fuidx + " 22 " + roomid + " " + name);
                    listener.onResult(fuidx, roomid, name, headimg);
                    ToastUtil.showToast(getString(R.string.invitation_send));
                }
            }
        });
    }

    @Override
    protected void requestData() {
        RequestParams params = new RequestParams();
        String liveKey = LiveKeyManager.buildLiveKey();
        String url = UrlBuilder2.pkParticipantsActUrl("getPKList", 1);
        HttpUtils2.getAsyncWithParams(url, liveKey, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                super.onSuccess(statusCode, headers, json);
                Logger.debug("请求好友PK===>", json.toString());
                Gson gson = new Gson();
                PKList pk = gson.fromJson(json.toString(), PKList.class);
                // Only code "1" delivers data; any other code leaves the list untouched.
                if (pk.getCode().equals("1")) {
                    onDataLoaded(pk.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Logger.debug("失败结果", responseString + statusCode);

                // createEmptyView is empty in this class, so a failed request leaves the list as
                // it was.
                createEmptyView();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    @Override
    protected PKFriendAdapter createAdapter() {
        return new PKFriendAdapter(R.layout.item_friend_pk);
    }

    @Override
    protected void createEmptyView() {

    }
}
