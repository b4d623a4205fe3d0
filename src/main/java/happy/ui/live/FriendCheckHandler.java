/*
 * Handles the user-detail reply that PkManager.requestFriendStatus asks for, and shows or hides
 * PkManager's attention button depending on whether that user is already a friend. When the user
 * is not a friend, the button gets a FollowClickListener that holds this handler, so a later click
 * can reach pkManager and userId.
 */
package happy.ui.live;

import happy.util.Logger;
import happy.util.Utility;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FriendCheckHandler extends JsonHttpResponseHandler {
    final PkManager pkManager;
    final int userId;

    FriendCheckHandler(PkManager pkManager, int userId) {
        this.pkManager = pkManager;
        this.userId = userId;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // A code other than 1 leaves the button as it was. A missing code or data field throws
            // JSONException, which is only printed. optInt yields 0 when IsMyFriend is absent, so
            // that case counts as not a friend.
            if (response.getInt("code") == 1) {
                JSONObject personInfo = response.getJSONObject("data");
                Logger.info("personInfo", "data == " + personInfo);
                int isMyFriend = personInfo.optInt("IsMyFriend");// 大于0已经是好友
                if (isMyFriend > 0) {
                    pkManager.attentionButton.animate().alpha(0).start();
                    pkManager.attentionButton.setOnClickListener(null);
                    Utility.setViewVisible(pkManager.attentionButton, false);
                } else {
                    pkManager.attentionButton.animate().alpha(1).start();
                    Utility.setViewVisible(pkManager.attentionButton, true);
                    pkManager.attentionButton.setOnClickListener(new FollowClickListener(this));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
