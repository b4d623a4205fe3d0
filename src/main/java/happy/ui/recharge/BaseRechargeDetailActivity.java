/*
 * Shared base for recharge screens: it shows the user's nickname, crystal balance and level and
 * refreshes the balance from the server. The layout and the payment choices are left to
 * subclasses. onCreate sets the subclass layout, reads the master, room and anchor ids from the
 * intent and binds the header views. It then loads the emoticon table into AppStatus.userIcons if
 * empty, starts the balance task, and finally calls loadPayItems.
 */
package happy.ui.recharge;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.UserIcon;
import happy.entity.UserInformation;
import happy.ui.base.BaseActivity;
import happy.util.HttpUtils;
import happy.util.Logger;
import happy.util.ParamMap;
import happy.util.UrlBuilder2;
import happy.util.Utility;
import happy.view.LevelView;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class BaseRechargeDetailActivity extends BaseActivity {

    protected TextView accountView;
    protected TextView balanceView;
    protected TextView levelView;
    protected TextView tipView;
    protected TextView typeView;
    protected LevelView levelBar;
    protected View borrowingChannel;
    protected ImageView vipPrivilegeImage;
    protected LinearLayout payTypeLayout;
    protected ProgressBar cashProgress;

    protected String masterId = "";
    protected String roomId = "";
    protected String anchorId = "";
    protected String extraTitle = "";
    protected String extraUrl = "";


    protected abstract int getLayoutId();

    protected abstract void loadPayItems();

    /**
     * Needs the content view set first, since every view is looked up by id; the values shown come
     * from UserInformation as held before the balance task returns.
     */
    protected void bindViews() {
        accountView = findViewById(R.id.account_textview);
        balanceView = findViewById(R.id.balance_textview);
        levelView = findViewById(R.id.level_textview);
        tipView = findViewById(R.id.tip_textview);
        typeView = findViewById(R.id.type_textview);
        cashProgress = findViewById(R.id.progressbar_cash);
        levelBar = findViewById(R.id.levelview);
        borrowingChannel = findViewById(R.id.borrowing_channel);
        vipPrivilegeImage = findViewById(R.id.vipprivilege_imageview);
        payTypeLayout = findViewById(R.id.pay_type_rlayout);
        cashProgress = findViewById(R.id.progressbar_cash);

        setTitle(getString(R.string.recharge_my_crystal));

        accountView.setText("" + UserInformation.getInstance().getNickName());
        balanceView.setText("" + UserInformation.getInstance().getCrystal());
        // The level name is shown only when Utility.isChinese() is true; otherwise its text view
        // is hidden and only the level bar remains.
        if (!Utility.isChinese()) {
            levelView.setVisibility(View.GONE);
        } else {
            levelView.setText(Utility.getLevelName(this, UserInformation.getInstance().getBaseLevel(), 0));
        }
        levelBar.setLevel(UserInformation.getInstance().getBaseLevel(), UserInformation.getInstance().getConsumptionLevel(), 11);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before bindViews, which looks up views in this layout.
        setContentView(getLayoutId());

        // Ids arrive as int extras and are kept as text; an absent extra gives "0".
        masterId = "" + getIntent().getIntExtra("masterid", 0);
        roomId = "" + getIntent().getIntExtra("roomid", 0);
        anchorId = "" + getIntent().getIntExtra("anchorid", 0);

        bindViews();

        // The emoticon table is static and shared, so it is parsed only while still empty.
        if (AppStatus.userIcons.isEmpty()) {
            loadIconsXml();
        }
        // Started after bindViews because onPostExecute writes to cashProgress and balanceView.
        new LoadUserCashTask().execute(new Void[0]);
        loadPayItems();
    }

    /**
     * Fetches the user's cash and level off the main thread. Result 1 means a reply with an Idx
     * field, -1 an empty reply or no Idx, and 0 any exception, such as a network error or a
     * missing Level.
     */
    private class LoadUserCashTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... voids) {
            String userName = AppStatus.currentUser.GetUserName();
            String userIdx = AppStatus.currentUser.GetID();
            String password = AppStatus.currentUser.GetPassword();
            String url = UrlBuilder2.payBackUrl() + "?useridx=" + encodeParam(userIdx) + "&username=" + encodeParam(userName) + "&password=" + encodeParam(password);
            // the password is left out of the log
            Logger.error("<<UserCash_______url:" + url.substring(0, url.lastIndexOf("&password=")));
            try {
                String response = HttpUtils.fetch(url);
                boolean flag = !TextUtils.isEmpty(response);
                if (flag) {
                    JSONObject object = new JSONObject(response);
                    if (!object.isNull("Idx")) {
                        // Values are stored only when Idx matches the current user; a reply for
                        // another id still returns 1, and the screen then shows the cash already
                        // held. A missing Cash reads as 0 through optLong.
                        if (object.getString("Idx").equals(AppStatus.currentUser.GetID())) {
                            AppStatus.currentUser.SetLevel(object.getInt("Level"));
                            AppStatus.currentUser.SetUserCash(object.optLong("Cash"));
                            UserInformation.getInstance().setCrystal(object.optLong("Cash"));
                            UserInformation.getInstance().setBaseLevel(object.getInt("Level"));
                        }
                        return 1;
                    }
                } else {
                    return -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            return -1;
        }

        /**
         * URL-encodes a value as UTF-8, e.g. "a b&c" becomes "a+b%26c"; null becomes the text
         * "null" first. If the encoding is unavailable the raw text is used.
         */
        private String encodeParam(String value) {
            String text = String.valueOf(value);
            try {
                return URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return text;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The spinner hides on every outcome; any result other than 1 replaces the balance
            // with the load-failed text.
            cashProgress.setVisibility(View.GONE);
            if (result == 1) {
                balanceView.setVisibility(View.VISIBLE);
                balanceView.setText("" + AppStatus.currentUser.m_nUserCash);
            } else {
                balanceView.setText(R.string.loading_data_fail);
            }
            super.onPostExecute(result);
        }
    }

    //加载表情图片
    private void loadIconsXml() {
        // Parses the bundled chatgif resource as GB2312 text and puts one UserIcon per item
        // section into AppStatus.userIcons, keyed by idx, so a repeated idx replaces the earlier
        // entry.
        Logger.info(TAG, "loadIconsXml::" + AppStatus.userIcons.size());
        // Makes a second call a no-op once the table is filled.
        if (!AppStatus.userIcons.isEmpty()) {
            return;
        }
        ParamMap param = new ParamMap();
        try {
            param.load(getResources().openRawResource(R.raw.chatgif), "GB2312");
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception oe) {
                oe.printStackTrace();
                return;
            }
        }

        try {

            param.enterSection("item");
            while (param.next(false) != null) {
                UserIcon item = new UserIcon();
                try {
                    item.idx = param.getString("idx");
                    item.image = param.getString("gif");
                    // The drawable id comes from the gif name minus its last four characters, e.g.
                    // "smile.gif" gives "smile"; getIdentifier returns 0 when no drawable matches.
                    item.imageId = getResources().getIdentifier(
                            item.image.substring(0, item.image.length() - 4),
                            "drawable", getPackageName());
                    item.name = param.getString("name");
                    item.type = param.getString("type");

                    AppStatus.userIcons.put(item.idx, item);
                } catch (Exception e) {
                    // A bad item, such as a gif name shorter than four characters, is logged and
                    // skipped while the loop goes on.
                    Logger.debug(TAG, "icon =" + item.toString());
                    Logger.debug(TAG, "loadIconsXml()::Exception=" + e.toString());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
