/*
 * Hosts a WebView for the "weburl", "webtitle" and "type" intent extras. gataData must run before
 * initTitle and init, because both read those fields. The type chooses which JavaScript bridge is
 * exposed and what query text is appended to the URL. A custom WebViewClient shows a loading
 * dialog on page start, hides it on finish, swaps in an error layout on failure and decides which
 * navigations stay inside the WebView. The income bridge hands the live key only to pages whose
 * host matches the launch URL or the profit-records URL. That host is tracked in pageHost.
 */
package happy.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.UserInformation;
import happy.ui.base.BaseActivity;
import happy.ui.recharge.RechargeH5Activity;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.util.UrlBuilder2;
import happy.view.LoadingDialog;
import happy.view.TitleBarHolder;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class OldWebViewActivity extends BaseActivity {

    private WebView webView;
    private LoadingDialog m_progressDialog;
    String type;
    String url;
    String title;
    RelativeLayout errRl;
    // Built once in onCreate and returned by JsBridge.clickMyIncome; the income URL query carries
    // a separately built key.
    private String key = null;
    // volatile because onPageStarted writes it on the UI thread while @JavascriptInterface methods
    // read it from WebView's own background thread.
    private volatile String pageHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_webview);
        key = LiveKeyManager.buildLiveKey();
        gataData();
        initTitle();
        init();
    }


    private void gataData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        url = intent.getStringExtra("weburl");
        title = intent.getStringExtra("webtitle");

    }


    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void init() {
        webView = findViewById(R.id.webview_content);
        errRl = findViewById(R.id.err_rl);
        // The later setCacheMode call on the same settings object replaces this one, so pages load
        // with LOAD_NO_CACHE.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(false); // 设置内置的缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);// 支持插件
        webView.getSettings().setSupportMultipleWindows(true);
        // "income" exposes JsBridge as "myincome" and appends level, uid and key; for example a
        // url of a/b becomes a/b?level=3&uid=42&key=K. "ranklist" and "intimacy" expose
        // HeadImageJsBridge, and other types expose no bridge.
        if (type.equals("income")) {
            webView.addJavascriptInterface(new JsBridge(), "myincome");
            url += "?level=" + UserInformation.getInstance().getBaseLevel() + "&uid=" + AppStatus.userId + "&key=" + LiveKeyManager.buildLiveKey();
        } else if (type.equals("ranklist") || type.equals("intimacy")) {
            webView.addJavascriptInterface(new HeadImageJsBridge(this), "ranklist");
        }else if(type.equals("modifyPass")){//修改密码
            // Password change appends only LoginType, but exposes the same JsBridge under
            // "myincome".
            url +="?LoginType="+ UserInformation.getInstance().getLoginType();
            webView.addJavascriptInterface(new JsBridge(), "myincome");
        }

        // Setting a WebChromeClient is what lets JavaScript alert() dialogs appear; each override
        // only defers to the default.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String t) {
                super.onReceivedTitle(view, t);
            }
        });
        webView.setWebViewClient(new PageWebViewClient());

        Logger.info(TAG, "url：" + url);
        // The language parameter is added only at load time, after any type-specific query text.
        webView.loadUrl(Utility.appendLanguageParam(url));
    }

    private void initTitle() {
        TitleBarHolder titleBarHolder = new TitleBarHolder((RelativeLayout) findViewById(R.id.title_layout), title, true);
        titleBarHolder.getBackLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden first; then back moves through WebView history and
                // finishes only when there is none.
                hideKeyboard(v.getWindowToken());
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        // Only the income page gets the right-hand button: 68dp wide, converted with screen
        // density, for example 68 × 3.0 = 204 px, with margins in raw pixels.
        if (type.equals("income")) {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBarHolder.getRightButton()
                    .getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            int dp = (int) (68 * getResources().getDisplayMetrics().density);
            params.width = dp;
            params.setMargins(0, 5, 10, 5);
            titleBarHolder.getRightButton().setLayoutParams(params);
            titleBarHolder.getRightButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Loads the profit-records page in this WebView; its host is the second one
                    // isOwnPageHost accepts.
                    webView.loadUrl(UrlBuilder2.profitRecordsUrl());
                }
            });
        }

    }

    public class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (m_progressDialog != null)
                m_progressDialog.dismiss2();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recomputed on every page start so the bridge checks the page now loading; a null url
            // yields a null host, which the bridge refuses.
            pageHost = url == null ? null : Uri.parse(url).getHost();
            webView.setVisibility(View.VISIBLE);
            // Hides any earlier error layout, since a new load has started.
            errRl.setVisibility(View.GONE);
            // Reuses one dialog; onPageFinished dismisses it.
            initSendingDialog(getString(R.string.hard_loading));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 如果是拨打电话的请求
            if (url.indexOf("tel:") >= 0) {
                // tel: links are consumed and not loaded. Links containing "gopay" open
                // RechargeH5Activity instead, and anything else is loaded in this WebView.
                // Returning true in every case means the WebView never handles the URL on its own.
                return true;
            } else if (url.contains("gopay")) {
                Intent intent = new Intent(OldWebViewActivity.this, RechargeH5Activity.class);
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Swaps the WebView for the error layout until the next onPageStarted restores it.
            webView.setVisibility(View.GONE);
            errRl.setVisibility(View.VISIBLE);
        }
    }

    // Returns true only when host matches, ignoring case, the host of the launch url or of the
    // profit-records URL; for example "Host.A" matches "host.a". A null host, or a null base host,
    // never matches.
    private boolean isOwnPageHost(String host) {
        if (host == null) {
            return false;
        }
        String baseHost = url == null ? null : Uri.parse(url).getHost();
        String recordsUrl = UrlBuilder2.profitRecordsUrl();
        String recordsHost = recordsUrl == null ? null : Uri.parse(recordsUrl).getHost();
        return host.equalsIgnoreCase(baseHost) || host.equalsIgnoreCase(recordsHost);
    }

    // The dialog is created on the first call and keeps that first text; later calls only show it
    // again.
    protected void initSendingDialog(String text) {
        if (m_progressDialog == null) {
            m_progressDialog = new LoadingDialog(this, text);

        }
        m_progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        if (m_progressDialog != null) {
            m_progressDialog.dismiss2();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class JsBridge {
        @JavascriptInterface
        public String clickMyIncome() {
            // Gives the live key only to a page on one of the activity's own hosts; any other page
            // gets null.
            return isOwnPageHost(pageHost) ? key : null;
        }

        @JavascriptInterface
        public void alertMsg(String msg) {
            Toast.makeText(OldWebViewActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    // 供网页点击头像打开用户资料
    public class HeadImageJsBridge {
        /**
         * The activity passed in at construction; the no-argument constructor leaves it null.
         */
        Context context;

        HeadImageJsBridge(Context context) {
            this.context = context;
        }

        HeadImageJsBridge() {
        }

        @JavascriptInterface
        public void clickHeadImage(int uid) {
            // Without a network a toast is shown and no profile screen opens; otherwise
            // OtherPersonInfoActivity starts with the uid given by the page.
            if (!Utility.isNetworkAvailable(OldWebViewActivity.this)) {
                ToastUtil.showToast(R.string.no_net);
            } else {
                Intent intent = new Intent(context, OtherPersonInfoActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        }
    }
}
