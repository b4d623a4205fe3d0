package happy.ui.recharge;

import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies Url and Title from a recharge-detail response into the activity's extra strings.
 */
class RechargeDetailResponseHandler extends JsonHttpResponseHandler {
    final BaseRechargeDetailActivity activity;

    RechargeDetailResponseHandler(BaseRechargeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(statusCode, headers, jsonObject);
        try {
            // Only code == 1 with a non-empty data.Url is applied. A missing code, data or Title
            // throws JSONException, which is only printed. Url is written before Title, so a
            // missing Title still updates extraUrl.
            if (jsonObject != null && jsonObject.getInt("code") == 1) {
                JSONObject object = jsonObject.getJSONObject("data");
                if (!TextUtils.isEmpty(object.optString("Url"))) {
                    activity.extraUrl = object.getString("Url");
                    activity.extraTitle = object.getString("Title");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
