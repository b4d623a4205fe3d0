/*
 * Wraps a WebView in a FrameLayout that also holds a progress bar and a tappable error view. The
 * WebView is created in code and added first, then the custom_webview layout is inflated on top.
 * Construction then configures settings, exposes a JsBridge when the host is a FragmentActivity,
 * and installs CrystalWebViewClient and CrystalWebChromeClient. Those clients read showProgress
 * and toggle the loading and error views through this class's getters. destroyWebView tears
 * everything down and should be the last call.
 */
package happy.view.webView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalveren.crystal.R;

import happy.jsinterface.JsBridge;
import happy.util.ViewUtils;

public class CrystalWebView extends FrameLayout {
    /**
     * Read by the page-start and progress callbacks before they touch the progress bar; defaults
     * to true.
     */
    private boolean showProgress = true;
    private TextView errorView;
    private ProgressBar loadingView;
    private WebView webView;
    /**
     * Used to create the WebView, inflate the layout and decide whether the JS bridge is added.
     */
    private Context context;

    public CrystalWebView(Context context) {
        this(context, null);
    }

    public CrystalWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initViews must run first because initWebSettings dereferences webView, which only
        // ensureWebView creates.
        initViews();
        initWebSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        // 配置背景色
        webView.setBackgroundColor(0);
        // 配置滚动拉伸
        webView.setOverScrollMode(OVER_SCROLL_NEVER);
        webView.setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportMultipleWindows(true);
        // 关键性能配置
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Cached copies are used even when expired, and the network is used only on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // hardware acceleration on this layout.
        setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        Log.e("mWebView", "iniWebViewConfig: " + context);

        // The bridge is added only when the host context is a FragmentActivity; otherwise pages
        // get no jsAndroid object.
        if (context instanceof FragmentActivity) {
            addJsInterface(new JsBridge((FragmentActivity) context, webView));
        }

        //滚动条样式
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Both clients get this wrapper so they can reach the loading and error views and the
        // showProgress flag.
        webView.setWebViewClient(new CrystalWebViewClient(this));
        webView.setWebChromeClient(new CrystalWebChromeClient(this));
    }

    private void initViews() {
        // 配置 WebView
        ensureWebView();
        // 配置 CustomView
        LayoutInflater.from(context)
                .inflate(R.layout.custom_webview, this, true);

        // These ids come from custom_webview; being inflated after the WebView, they are drawn
        // above it.
        loadingView = findViewById(R.id.web_loding);
        errorView = findViewById(R.id.web_error);

        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view reloads whatever URL the WebView currently reports.
                webView.loadUrl(webView.getUrl());
            }
        });
    }

    private void ensureWebView() {
        // Creates the WebView once, filling the parent (-1 is MATCH_PARENT); later calls leave the
        // existing one.
        if(webView == null) {
            webView = new WebView(context);
            LayoutParams params = new LayoutParams(-1, -1);
            addView(webView, params);
        }
    }

    public void addJsInterface(JsBridge jsBridge) {
        // Pages reach the bridge as the global JavaScript object jsAndroid.
        webView.addJavascriptInterface(jsBridge, "jsAndroid");
    }

    /**
     * Stops the Loading Web Page.
     * Loads blank page.
     * Stops Java Script.
     * Clears History.
     * Clears the cache if requested.
     * Removes the child views.
     * Destroys the WebView.
     */
    public void destroyWebView(boolean clearHistoryAndData) {
        // Loading stops and the page becomes empty HTML before JavaScript is disabled and history
        // cleared. The WebView is then detached from this layout before destroy().
        webView.stopLoading();
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();

        if (clearHistoryAndData) {
            // The flag is true here, so disk cache files are removed as well.
            webView.clearCache(clearHistoryAndData);
        }

        // This also detaches the loading and error views, leaving the wrapper empty.
        this.removeAllViews();
        this.removeAllViews();
        webView.destroy();

    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public TextView getErrorView() {
        return errorView;
    }

    public ProgressBar getLoading() {
        return loadingView;
    }

    public WebView getmWebView() {
        // Recreates the WebView if it is null, so callers get a non-null instance.
        ensureWebView();
        return webView;
    }

    /**
     * 加载 Uri 链接
     */
    public void loadUrl(String url) {
        // A null WebView makes this a no-op instead of throwing.
        if(webView != null) {
            webView.loadUrl(url);
        }
    }

    public boolean goBack() {
        // Returns false when there is no history, so callers can fall back to their own back
        // handling.
        if(webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        // The same flag goes straight to setViewGone for the progress bar.
        ViewUtils.setViewGone(loadingView, showProgress);
    }
}
