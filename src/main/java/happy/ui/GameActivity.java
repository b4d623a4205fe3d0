/*
 * Shows a web page in a full-width window pinned to the bottom of the screen and closes it when
 * the page asks through a JavaScript bridge. onCreate reads url, webHeight and webType from the
 * intent and sizes the window. initView then adds query parameters chosen by webType and loads the
 * page. For webType 1, a TopJsInfo is pushed into the page as JSON each time loading finishes. The
 * bridge, registered as android, can finish the activity, post gift or balance events on the
 * default EventBus, and update the cached crystal balance.
 */
package happy.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.zalveren.crystal.R;

import happy.entity.RoomConfig;
import happy.entity.TopJsInfo;
import happy.entity.UserInformation;
import happy.event.ObjectTypedEvent;
import happy.jsinterface.JsBridge;
import happy.socket.RoomMessageHandler;
import happy.ui.base.BaseActivity;
import happy.util.Logger;
import happy.util.UrlBuilder;
import happy.view.webView.CrystalWebView;
import happy.view.webView.CrystalWebViewClient;

public class GameActivity extends BaseActivity {
    protected String url;
    protected CrystalWebView webView;
    private int webHeight;
    private int webType;
    /**
     * -1 means no limit; any other value caps the time that sendTouTiaoInfo reports.
     */
    private long timeLimit = -1;
    private boolean pageFinished;
    private TopJsInfo topJsInfo;

    /**
     * Runs only for webType 1, after every page finish. A default TopJsInfo is sent when none
     * exists. The time is capped when a limit is set: time 90 with limit 60 sends 60, while limit
     * -1 leaves 90. The JSON becomes a single-quoted argument to getTouTiaoInfo, and the result is
     * only logged.
     */
    private void sendTouTiaoInfo() {
        if (webType == 1) {
            if (topJsInfo == null) {
                topJsInfo = new TopJsInfo();
            }
            if (topJsInfo.time > timeLimit && timeLimit != -1) {
                topJsInfo.time = timeLimit;
            }

            String json = new Gson().toJson(topJsInfo);
            Log.e(TAG, "执行js javascript:getTouTiaoInfo('" + json + "')");
            webView.getmWebView().evaluateJavascript("javascript:getTouTiaoInfo('" + json + "')", result -> {
                logTouTiaoResult(result);
            });
        }
    }
    private void logTouTiaoResult(String result) {
        Logger.debug(TAG, "javascript:getTouTiaoInfo " + result);

    }

    protected void initView() {

        webView = findViewById(R.id.web);
        // The bridge is added after webView is looked up, because GameJsInterface's constructor
        // reads the webView field.
        webView.getmWebView().addJavascriptInterface(new GameJsInterface(this), "android");
        webView.getmWebView().setWebViewClient(new CrystalWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageFinished = true;
                sendTouTiaoInfo();
            }
        });
        // webType 1 gets the top-style background with a progress bar, 2 a transparent background,
        // and any other value the white rounded-top background. Only type 3 also gets room
        // parameters appended to the URL.
        if (webType == 1) {
            webView.setShowProgress(true);
            webView.setBackgroundResource(R.drawable.layer_top_web_bg);
        } else if (webType == 2) {
            webView.setBackgroundColor(0);
        } else {
            webView.setBackgroundResource(R.drawable.cor_white_top_all_10);
        }
        webView.setShowProgress(webType == 1);
        url = UrlBuilder.appendCommonParams(this, url);
        if (webType == 3) {
            url = UrlBuilder.appendRoomParams(url);
        }
        Logger.info(TAG, "url: " + url);
        webView.loadUrl(url);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate");
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            // webHeight defaults to -1, the value of MATCH_PARENT, so a missing extra gives the
            // window full height. webType defaults to 0, which selects the white background.
            webHeight = getIntent().getIntExtra("webHeight", -1);
            webType = getIntent().getIntExtra("webType", 0);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 0f;
        params.gravity = Gravity.BOTTOM;
        params.height = webHeight;// height
        getWindow().setAttributes(params);
        setContentView(R.layout.df_webview);
        initView();

    }


    /**
     * The page calls JavascriptInterface methods off the main thread. dismissDialog routes its
     * finish through runOnMainUI.
     */
    public class GameJsInterface extends JsBridge {

        public GameJsInterface(FragmentActivity activity) {
            super(activity, webView.getmWebView());
        }

        @Override
        @JavascriptInterface
        public void dismissDialog() {
            super.dismissDialog();
            runOnMainUI(() -> finishActivity());
        }

        @JavascriptInterface
        public void wishSuccess() {
            Logger.debug(TAG, "wishSuccess ");
            finish();
        }




        private void finishActivity() {
            Logger.debug(TAG, "dismissDialog");
            finish();
        }

        @JavascriptInterface
        public void wishSendGift(int giftId) {
            Logger.debug(TAG, "wishSendGift giftId: " + giftId);
            org.greenrobot.eventbus.EventBus.getDefault().post(new ObjectTypedEvent(11, RoomConfig.NikeName, -1, RoomConfig.peerLevel, giftId));
            finish();
        }

        @Override
        @JavascriptInterface
        public void exit() {
            Logger.debug(TAG, "exit ");
            finish();
        }

        @Override
        @JavascriptInterface
        public void closeGame() {
            finish();
        }

        @JavascriptInterface
        public void sendGift() {
            Logger.debug("====", "sendGift ");
            org.greenrobot.eventbus.EventBus.getDefault().post(new ObjectTypedEvent(11, RoomConfig.NikeName, -1, RoomConfig.peerLevel));
            finish();
        }

        /**
         * Writes the new balance into both the room's self info and UserInformation, then posts
         * event type 1233. Unlike most bridge calls, it keeps the activity open.
         */
        @JavascriptInterface
        public void CoinRefresh(long money) {
            Logger.debug(TAG, "CoinRefresh " + money);
            RoomMessageHandler.getInstance().selfInfo.SetUserCash(money);
            UserInformation.getInstance().setCrystal(money);
            org.greenrobot.eventbus.EventBus.getDefault().post(new ObjectTypedEvent(1233));
        }

    }


}
