/*
 * Requests one lucky-bag draw for a given id and type. It updates the user's own cash from the
 * response, then either shows a web dialog for the prize or shows a toast message.
 */
package happy.ui.live;

import android.view.Gravity;

import androidx.fragment.app.FragmentManager;

import com.zalveren.crystal.R;

import happy.https.HttpManager;
import happy.socket.RoomMessageHandler;
import happy.ui.voice.df.WebViewDF;
import happy.util.PixValue;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;

import org.json.JSONObject;

public class LuckyBagLottery {
    int lotteryId;
    int lotteryType;
    FragmentManager fragmentManager;
    /**
     * Set by handleResponse and read by showResultDialog to build the reward URL.
     */
    int prizeNum;
    WebViewDF resultDialog;

    public LuckyBagLottery(int id, int type, FragmentManager fm) {
        lotteryId = id;
        lotteryType = type;
        fragmentManager = fm;
    }


    private void showResultDialog() {
        String url = UrlBuilder2.luckyBagRewardInfoUrl(prizeNum);
        resultDialog = WebViewDF.newInstanceWithArgs(url, 2, Gravity.CENTER, -2, PixValue.dip.valueOf(500.0F));
        resultDialog.showDialog(fragmentManager);
    }

    public void requestLottery() {
        HttpManager.requestJsonMain(UrlBuilder2.luckyBagRewardGetUrl(lotteryType, lotteryId))
                .subscribe(jo -> handleResponse(jo), error -> onRequestError(error));
    }

    private void handleResponse(JSONObject json) throws Throwable {
        if (json != null && json.has("Data")) {
            JSONObject jd = json.optJSONObject("Data");
            if (jd != null) {
                // Trace: {"Data":{"num":3,"cnum":120}} sets cash to 120 and opens the dialog for
                // prize 3; a missing num reads as 0 and a missing cnum as -1, which leaves the
                // cash unchanged.
                prizeNum = jd.optInt("num");
                long cash = jd.optLong("cnum", -1);
                if (cash >= 0) {
                    RoomMessageHandler.getInstance().selfInfo.m_nUserCash = cash;
                }
                // Cash has already been updated at this point, so it changes even when no prize
                // dialog appears.
                if (prizeNum > 0) {
                    showResultDialog();
                    return;
                }
            }
        }
        // Reached when Data is missing or num is not positive; the server's Msg is shown if there
        // is one, otherwise the generic error text.
        if (json != null && json.has("Msg")) {
            ToastUtil.showToast(json.optString("Msg"));
        } else {
            ToastUtil.showToast(R.string.lucky_bag_lottery_error);
        }
    }

    private static void onRequestError(Throwable error) throws Throwable {
        ToastUtil.showToast(R.string.lucky_bag_lottery_error);

    }
}
