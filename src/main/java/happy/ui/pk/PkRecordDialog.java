/*
 * Shows the current user's PK record as a bottom-sheet list with a header that summarizes totals.
 * initViews adds the header to the adapter created by the base class. requestData fills both the
 * list, through onDataLoaded, and the header's total count, rate and reward from a single
 * response.
 */
package happy.ui.pk;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;

import happy.entity.PKRecord;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.UrlBuilder2;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * pk内部战绩
 */

public class PkRecordDialog extends PkBaseListDialog<PKRecord.DataBean.HisListBean, PKRecordAdapter> {
    /**
     * Assigned after super.initViews has already started the first request; onSuccess reads it to
     * fill in the totals.
     */
    View headerView;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(getString(R.string.my_record));
        headerView = LayoutInflater.from(context).inflate(R.layout.title_pk_record, null);
        adapter.addHeaderView(headerView);

    }

    protected void requestData() {
        RequestParams params = new RequestParams();
        String liveKey = LiveKeyManager.buildLiveKey();
        // Passes a fixed 1 rather than the base page counter.
        String url = UrlBuilder2.pkParticipantsActUrl("myRecord", 1);
        HttpUtils2.getAsyncWithParams(url, liveKey, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Logger.error("失败结果", responseString + statusCode);
                // Replaces the stored empty view with a freshly inflated one; it appears only when
                // showEmptyView is later called with it.
                createEmptyView();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                try {
                    Logger.error("请求PK战绩===>", jsonObject.toString());
                    Gson gson = new Gson();
                    PKRecord pkRecord = gson.fromJson(jsonObject.toString(), PKRecord.class);
                    if (pkRecord.getCode().equals("1")) {
                        // The rows go through the shared paging logic, then the header text is set
                        // from the same response: the PK count is formatted into a string resource
                        // and the reward is converted to text.
                        onDataLoaded(pkRecord.getData().getHisList());
                        ((TextView) headerView.findViewById(R.id.tv_pk_number)).setText(String.format(getString(R.string.string_pk_times), pkRecord.getData().getTPkNum()));
                        ((TextView) headerView.findViewById(R.id.tv_pk_rate)).setText(pkRecord.getData().getWRate());
                        ((TextView) headerView.findViewById(R.id.tv_crystal_reward)).setText(pkRecord.getData().getTReward() + "");

                    } else {
                        createEmptyView();
                    }

                } catch (Exception e) {
                    Logger.error("请求PK战绩异常===>");
                    // Any exception, including one from a missing data block, ends the same way as
                    // a non-success code.
                    createEmptyView();
                }

            }
        });
    }

    @Override
    protected PKRecordAdapter createAdapter() {
        return new PKRecordAdapter(R.layout.item_pk_record);
    }
}
