/*
 * Shows the management web console in a WebView. onCreate picks the administrator or anchor entry
 * URL by AppStatus.isAdmin, appends common and language parameters, and loads it with JavaScript
 * and a JsBridge enabled. ExchangeWebViewClient intercepts every navigation: verification links go
 * to native flows, same-host pages load in place, and other hosts open in an outside app. Back
 * steps through page history before closing. startIdVerify sends the identity comparison request
 * and, on code 1, marks the user as authenticated in UserInformation.
 */
package happy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.UserInformation;
import happy.https.ResponseErrorHandler;
import happy.jsinterface.JsBridge;
import happy.ui.base.BaseActivity;
import happy.util.HttpUtils2;
import happy.util.Logger;
import happy.util.LiveKeyManager;
import happy.util.PermissionHelper;
import happy.util.StringUtil;
import happy.util.ToastUtil;
import happy.util.UrlBuilder;
import happy.util.UrlBuilder2;
import happy.util.Utility;

import org.apache.http.Header;
import org.json.JSONObject;

public class ExchangeDollsActivity extends BaseActivity {

    private WebView webView;
    private Activity activity;
    private TextView titleView;// 标题
    private PermissionHelper permissionHelper;

    private void openVerifyPhone() {
        WebViewBannerActivity.startAgreement(this, false);
    }

    private void startIdVerify() {
        // Asks for a comparison for the signed-in user, with "semblance" fixed at "0.8", an empty
        // request_id and a freshly built live key.
        RequestParams params = new RequestParams();
        params.put("idx", String.valueOf(AppStatus.userId));
        params.put("semblance", "0.8");
        params.put("request_id", "");
        String liveKey = LiveKeyManager.buildLiveKey();
        HttpUtils2.getAsyncWithParams(UrlBuilder2.realNameSemblanceUrl(), liveKey, params, new ResponseErrorHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.showToast(R.string.load_fail);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
                super.onSuccess(statusCode, headers, object);
                Logger.error(ExchangeDollsActivity.this.TAG, "人证合一对比结果  =>" + object.toString());
                try {
                    // Code 1 means the match passed and any other code shows the server's msg. A
                    // missing or malformed field is only printed, with no toast.
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    if (code == 1) {
                        ToastUtil.showToast(R.string.verify_success_tip4);
                        UserInformation.getInstance().setAuthenticationState(true);
                    } else {
                        ToastUtil.showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_dolls);

        activity = this;
        webView = (WebView) findViewById(R.id.exchange_dollys_view);
        titleView = (TextView) findViewById(R.id.tv_title);

        // 进行js的设置
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以支持缩放
        setting.setSupportZoom(true);
        // 设置出现缩放工具
        setting.setBuiltInZoomControls(false);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        setting.setPluginState(WebSettings.PluginState.ON);

        // Page scripts reach this bridge through the global name jsAndroid.
        webView.addJavascriptInterface(new JsBridge(this, webView), "jsAndroid");

        // 解决http和https同时存在的问题
        setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebViewClient(new ExchangeWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // The title and the entry page follow the same flag: an administrator gets the
        // administrator label with manage1LoginUrl, and everyone else gets the anchor label with
        // manage2EntryUrl.
        String url = AppStatus.isAdmin ? UrlBuilder2.manage1LoginUrl() : UrlBuilder2.manage2EntryUrl();
        setTitle(AppStatus.isAdmin ? getString(R.string.administrators_root) : getString(R.string.anchor_root));
        url = UrlBuilder.appendCommonParams(this, url);
        Logger.error(TAG, "管理后台 url : " + url);
        webView.loadUrl(Utility.appendLanguageParam(url));
    }

    // 处理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back moves to the previous page while one exists and closes the screen only at the
            // first page; the key is consumed in both cases.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are forwarded only when a helper has been set; otherwise they are ignored.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public class ExchangeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every branch returns true, so the WebView never navigates on its own. A URL
            // containing "tel:" anywhere is dropped without opening anything.
            if (url.indexOf("tel:") >= 0) {
                return true;
            }

            Logger.error("webdev", "url =>" + url);
            Uri.parse(url);
            // The checks run in order. An unverified phone and ID open the verification page, a
            // verified but unauthenticated user starts the identity comparison, and an
            // authenticated user only sees the success toast.
            if (StringUtil.matchesRegex(url, "golinkface")) {
                if (!UserInformation.getInstance().isVerifyPhoneAndID()) {
                    openVerifyPhone();
                } else if (!UserInformation.getInstance().getAuthenticationState()) {
                    startIdVerify();
                } else {
                    ToastUtil.showToast(R.string.verify_success_tip4);
                }

            } else if (url.contains("oauthphone")) {
                openVerifyPhone();
            } else if (url.contains("bindphone")) {
                WebViewBannerActivity.startBindPhone(activity);
            } else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                view.loadUrl(url);
            } else {
                // A page on another host opens in the browser, away from this view's bridge.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            return true;
        }

    }
}
