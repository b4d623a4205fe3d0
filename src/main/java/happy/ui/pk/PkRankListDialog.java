/*
 * Shows the PK ranking in the shared paged bottom-sheet list, plus a separate row for the current
 * user. requestData fetches the whole ranking in one response, parses it with Gson, passes all
 * entries to onDataLoaded and then ends load-more. The current user's name, id and head image come
 * from the local UserInformation singleton, while their win count and rank come from the response.
 */
package happy.ui.pk;

import android.graphics.Color;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.PKRankList;
import happy.entity.UserInformation;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.UrlBuilder2;
import happy.view.CircularImage;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * pk内部排行榜
 */

public class PkRankListDialog extends PkBaseListDialog<PKRankList.DataBean.AllrankBean, PkRankListAdapter> {

    @Override
    protected void initViews() {
        super.initViews();
        // The title is set after super.initViews because the title view is found there.
        setTitle(getString(R.string.string_title_rank));
    }

    @Override
    protected int getLayoutId() {
        // The base call is kept for its side effect of sizing the sheet; the layout id it returns
        // is replaced by this dialog's own layout.
        super.getLayoutId();
        return R.layout.fm_pk_rank_list;
    }

    protected void requestData() {
        RequestParams params = new RequestParams();
        String liveKey = LiveKeyManager.buildLiveKey();
        // Passes a fixed 1 rather than the base page counter, so every request asks for the same
        // data.
        String url = UrlBuilder2.pkParticipantsActUrl("rank", 1);
        HttpUtils2.getAsyncWithParams(url, liveKey, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Logger.error("失败结果", responseString + statusCode);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                Logger.error("请求PK排行榜===>", jsonObject.toString());
                try {
                    Gson gson = new Gson();
                    PKRankList pkRankList = gson.fromJson(jsonObject.toString(), PKRankList.class);
                    // Only code "1" counts as success; any other code goes to createEmptyView,
                    // which this class routes to onNoRankData.
                    if (pkRankList.getCode().equals("1")) {
                        onDataLoaded(pkRankList.getData().getAllrank());
                        bindMyRank(pkRankList.getData().getMyrank());
                        // Ending load-more after every success overrides the loadMoreComplete that
                        // onDataLoaded sets for a full page, so the list never asks for another
                        // page.
                        adapter.loadMoreEnd();
                    } else {
                        createEmptyView();
                    }
                } catch (Exception e) {
                    Logger.error("请求PK排行榜===>", e.toString());
                    adapter.loadMoreEnd();
                    createEmptyView();
                }

            }
        });
    }

    @Override
    protected void createEmptyView() {
        // Because the base implementation never runs, the base emptyView stays null and
        // showEmptyView has nothing to show in this dialog.
        onNoRankData();
    }

    /**
     * 绑定自己的排名
     */
    private void bindMyRank(PKRankList.DataBean.MyrankBean myrankBean) {
        // The user's own row is looked up in the dialog layout using the same ids as the list item
        // layout, so each id must exist in fm_pk_rank_list.
        CircularImage head = (CircularImage) contentView.findViewById(R.id.pk_friend_head);
        TextView winStatus = (TextView) contentView.findViewById(R.id.pk_win_num);
        TextView rank = (TextView) contentView.findViewById(R.id.tv_rank_number);
        contentView.findViewById(R.id.item_parent);
        TextView actName= (TextView) contentView.findViewById(R.id.pk_friend_name);
        TextView actId= (TextView) contentView.findViewById(R.id.pk_friend_id);
        UserInformation userInformation = UserInformation.getInstance();
        actName.setText(userInformation.getNickName());
        actId.setText(userInformation.getUserId()+"");
        // The win count from the response gets a fixed text suffix and a fixed text color.
        winStatus.setText(myrankBean.getWnum()+"连胜  ");
        winStatus.setTextColor(Color.parseColor("#a011ff"));

        // A rank of "0" shows the not-ranked label instead of a number.
        if(!myrankBean.getRankNum().equals("0")){
            rank.setText(myrankBean.getRankNum());
        }else{
            rank.setText("未上榜");
        }

        ImageLoader.getInstance().displayImage(userInformation.getHeadImage(), head, AppStatus.imageOptions);

    }

    private void onNoRankData() {
    }



    @Override
    protected PkRankListAdapter createAdapter() {
        return new PkRankListAdapter();
    }
}
