/*
 * Shows a rank list web page whose URL and title arrive as intent extras. onCreate sets the layout
 * and stores a "key" request header. It then creates the loading dialog and only after that builds
 * and loads the page, because the page client shows that dialog on each page start. A link with a
 * "#" fragment leaves the web view and opens GifRankActivity. Other links load in the same view,
 * and Back walks the web history before closing.
 */
package happy.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.ui.base.BaseActivity;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.UrlBuilder;
import happy.util.Utility;
import happy.view.LoadingDialog;

import java.util.HashMap;

public class WebViewRankListActivity extends BaseActivity {

    WebView webView;
    private LoadingDialog loadingDialog;

    /**
     * Sent as extra HTTP request headers on the first load only; links loaded later through
     * PageClient go out without them.
     */
    private HashMap<String, String> extraParams = new HashMap<>();


    private void initWebView() {
        webView = findViewById(R.id.wv_content);
        String url = getIntent().getStringExtra("weburl");
        String title = getIntent().getStringExtra("webtitle");

        setTitle(title);
        // The weburl extra must be present. The user id is appended as myidx with the right
        // separator: ".../rank" becomes ".../rank?myidx=7", while ".../rank?t=1" becomes
        // ".../rank?t=1&myidx=7".
        if (url.contains("?")) {
            url = url + "&myidx=" + AppStatus.userId;
        } else {
            url = url + "?myidx=" + AppStatus.userId;
        }
        url = UrlBuilder.appendCommonParams(this, url);
        url = Utility.appendLanguageParam(url);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setSupportZoom(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new PageClient());

        webView.setWebChromeClient(new JsChromeClient());

        Logger.debug(TAG, "周月星榜 url : " + url);
        webView.loadUrl(url, extraParams);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_rank_list);
        // The key must be in the header map before initWebView passes that map to loadUrl.
        extraParams.put("key", LiveKeyManager.buildLiveKey());
        initLoadingDialog();
        initWebView();
    }

    class JsChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }


    class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadingDialog != null) {
                loadingDialog.dismiss2();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingDialog.show();
            super.onPageStarted(view, url, favicon);
        }

        /**
         * A URL with a '#' fragment opens the gift rank page for the id after it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only a '#' after the first character counts. The text after the last '#' is read as
            // the gift id: ".../rank#42" opens GifRankActivity with gif_id 42, and a non-numeric
            // fragment prints the parse error and passes 0.
            int i = url.lastIndexOf('#');
            if (i > 0) {
                String gifId = url.substring(i + 1, url.length());
                int id = 0;
                try {
                    id = Integer.parseInt(gifId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(WebViewRankListActivity.this, GifRankActivity.class);
                intent.putExtra("gif_id", id);
                startActivity(intent);
                return true;

            } else {
                // Loads the link in this view and returns true so the WebView does not load it a
                // second time.
                view.loadUrl(url);
                return true;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous web page while there is history and closes the activity
        // only from the first page; in both cases the key is consumed.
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

    @Override
    protected void onStart() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onStart();
    }

    public void initLoadingDialog() {
        // Created once; later calls keep the existing dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading));
        }
    }
}
