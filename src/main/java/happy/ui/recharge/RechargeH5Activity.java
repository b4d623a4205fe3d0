/*
 * Hosts a recharge web page in a WebView and routes its navigation and JavaScript calls back into
 * the app. onCreate finds the views, then initWebView enables JavaScript, registers a JsBridge
 * subclass under the name jsAndroid, installs H5WebClient and loads the page through loadUrl.
 * H5WebClient sends every URL load to handleUrl, which opens app-scheme, system-browser and .apk
 * links in external activities and counts other http loads in loadUrlSize. goBack uses that count
 * to choose between WebView history and finishing. Bridge callbacks, which the WebView delivers
 * off the main thread, are re-posted through runOnMainUI before they touch views.
 */
package happy.ui.recharge;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.jsinterface.JsBridge;
import happy.pay.GooglePayHelper;
import happy.ui.base.BaseActivity;
import happy.util.AppConfigManager;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.UrlBuilder;
import happy.util.UrlBuilder2;
import happy.util.prefs.UserPrefs;

public class RechargeH5Activity extends BaseActivity {
    private WebView webView;
    private RelativeLayout errRl;
    /**
     * Number of http navigations counted by handleUrl; goBack decrements it once per history step
     * and finishes when it reaches zero.
     */
    private int loadUrlSize;
    private GooglePayHelper payModel;
    private View titleView;
    private TextView titleTv;
    private View rlBack;

    private void checkParam(String h5Url) {
        if (h5Url != null && !h5Url.isEmpty() && h5Url.startsWith("http")) {
            Uri uri = Uri.parse(h5Url);
            String needTitle = uri.getQueryParameter("needTitle");
            if ("true".equals(needTitle)) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    public class H5WebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            checkParam(url);
        }

        /**
         * Devices on API N and later call this overload with a WebResourceRequest; older devices
         * call the String overload below, and both end in handleUrl.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.info(TAG, "shouldOverrideUrlLoading: " + url);
            return handleUrl(view, url);
        }

        /**
         * Returns true when the load is handled here and the WebView must not navigate. The checks
         * run in order: the three app schemes first, then any URL containing javascript: is
         * swallowed, then browser=system and .apk links open externally, and everything else falls
         * through to default handling.
         */
        private boolean handleUrl(WebView view, String url) {
            if (url.startsWith("weixin:") || url.startsWith("alipayqr:") || url.startsWith("alipays:")) {
                try {
                    Logger.debug(TAG, "支付启动客户端 url:" + url);
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    // When no installed app accepts the scheme, a toast is shown and the activity
                    // finishes; execution then continues to the checks below with the same URL.
                    ToastUtil.showToast(R.string.app_unstalled_tip2);
                    finish();
                }
            } else if (url.contains("javascript:")) {
                return true;
            }
            Uri uri = Uri.parse(url);
            String browser = uri.getQueryParameter("browser");
            if ("system".equals(browser)) {//系统浏览器
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                startActivity(intent);
                return true;
            }
            if (url.contains(".apk")) {
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                startActivity(intent);
                return true;
            }
            // Only http(s) loads are counted, so custom-scheme loads that fall through do not add
            // a back step.
            if (url.startsWith("http")) {
                loadUrlSize++;
            }
            // The base WebViewClient returns false here, so the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Any reported load error swaps the WebView for the error layout.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webView.setVisibility(View.GONE);
            errRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Steps back only while the WebView has history and at least one counted navigation remains.
     * Example: after two counted loads, two back presses step back and the third finishes the
     * activity.
     */
    private void goBack() {
        if (webView.canGoBack() && loadUrlSize > 0) {
            webView.goBack();
            loadUrlSize--;
        } else {
            finish();
        }
    }

    private void initWebView() {
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(false);
        }
        // LOAD_NO_CACHE makes every load, including reloads from backRecharge, go to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new JsBridge(this, webView) {
            @Override
            @android.webkit.JavascriptInterface
            public void GoBackApp() {
                super.GoBackApp();
                runOnMainUI(() -> goBackOnMain());
            }

            private void goBackOnMain() {
                RechargeH5Activity.this.goBack();
            }

            @Override
            @android.webkit.JavascriptInterface
            public void GoGooglePay(int payMethod, String goodsId) {
                Logger.info(RechargeH5Activity.this.TAG, "GoGooglePay productId: " + goodsId);
                // The purchase is handed to the main thread; startGooglePay then waits a further
                // second before starting it.
                runOnMainUI(() -> startGooglePayOnMain(payMethod, goodsId));
            }

            private void startGooglePayOnMain(int payMethod, String goodsId) {
                RechargeH5Activity.this.startGooglePay(payMethod, goodsId);
            }

            @Override
            @android.webkit.JavascriptInterface
            public void backRecharge() {
                Logger.info(RechargeH5Activity.this.TAG, "backRecharge");
                // Reloads the recharge page with a freshly built URL, the same path used after a
                // Google Play purchase completes.
                runOnMainUI(() -> loadUrlOnMain());
            }

            private void loadUrlOnMain() {
                RechargeH5Activity.this.loadUrl();
            }

            @Override
            @android.webkit.JavascriptInterface
            public void exit() {
                super.exit();
                runOnMainUI(RechargeH5Activity.this::finish);
            }
        }, "jsAndroid");
        webView.setWebViewClient(new H5WebClient());
        loadUrl();
    }

    /**
     * Builds the URL anew on each call from UserPrefs.getIndexInt() plus device parameters, so a
     * reload reflects current preferences. It also triggers loadFisrtRecharge on the config
     * manager, and it clears WebView history after starting the load.
     */
    private void loadUrl() {
        AppConfigManager.getInstances().loadFisrtRecharge();
        String url = UrlBuilder.appendDeviceParams(UrlBuilder2.overseasPayUrl(UserPrefs.getIndexInt()));
        Logger.info(TAG, "url: " + url);
        webView.loadUrl(url);
        webView.clearHistory();
    }

    /**
     * The first argument is the payMethod from the bridge and is passed to startPay unchanged.
     * payModel is read only when the delayed runnable runs, one second after the call.
     */
    private void startGooglePay(int productId, String goodsId) {
        webView.postDelayed(() -> {
            payModel.startPay(productId, goodsId);
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_h5);
        webView = findViewById(R.id.webview_content);
        errRl = findViewById(R.id.err_rl);
        titleView = findViewById(com.zalveren.crystal.R.id.title);
        titleView.setVisibility(View.GONE);
        titleTv = findViewById(R.id.title_recharge_top);
        titleTv.setText(R.string.recharge_center);
        findViewById(R.id.rl_back).setOnClickListener(view -> goBack());
        initWebView();
        // The helper's callback reloads the recharge page through loadUrl.
        payModel = new GooglePayHelper(this, () -> loadUrl());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key always goes through goBack and is consumed, so it never reaches
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
