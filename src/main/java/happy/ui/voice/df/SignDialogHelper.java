/*
 * Asks the server whether the logged-in user has signed in today, and shows the sign-in web page
 * in a centered WebViewDF. Both methods return without doing anything while the stored user index
 * is not positive. In that case no callback fires.
 */
package happy.ui.voice.df;

import android.view.Gravity;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import happy.https.HttpManager;
import happy.util.BooleanCallback;
import happy.util.PixValue;
import happy.util.UrlBuilder2;
import happy.util.prefs.UserPrefs;

import org.json.JSONObject;

public class SignDialogHelper {

    WebViewDF dialog;
    FragmentManager fragmentManager;

    /**
     * @param callback 未签到时回调false，其余情况回调true
     */
    public void fetchSignStatus(BooleanCallback callback) {
        int userId = UserPrefs.getIndexInt();
        if (userId <= 0) {
            return;
        }

        HttpManager.requestJsonMain(UrlBuilder2.isSignTodayUrl(UserPrefs.getIndexInt())).subscribe((response) -> {
            // Only a positive code together with data.isSign equal to 0 reports false. A null
            // response, a non-positive code, missing data or a missing isSign (which defaults to
            // 1) all report true. Request errors are only printed, and the callback is not called.
            if (response != null && response.optInt("code", 0) > 0) {
                JSONObject data = response.optJSONObject("data");
                if (data != null && data.optInt("isSign", 1) == 0) {
                    // 没签到
                    callback.onResult(false);
                    return;
                }
            }
            callback.onResult(true);
        }, e -> e.printStackTrace());
    }

    public void showSignDialog(FragmentManager fragmentManager) {
        int userId = UserPrefs.getIndexInt();
        if (userId <= 0) {
            return;
        }

        this.fragmentManager = fragmentManager;
        // webType 2 gives a transparent background with isBackTrans false; the width wraps content
        // and the height is 400dp.
        dialog = WebViewDF.newInstanceWithArgs(
                UrlBuilder2.signInUrl(), 2, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT,PixValue.dip.valueOf(400));
        dialog.showDialog(this.fragmentManager);
    }
}
