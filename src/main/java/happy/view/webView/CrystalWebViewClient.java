/*
 * Tracks page loads for a CrystalWebView and toggles its loading and error views. onPageStarted
 * resets the hasError flag and onReceivedError sets it. onPageFinished reads the flag, so an error
 * reported mid-load keeps the error view state when the load finishes. URL loads are logged and,
 * except for wvjbscheme links, reloaded in the same WebView.
 */
package happy.view.webView;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import happy.util.Logger;
import happy.util.ViewUtils;

public class CrystalWebViewClient extends WebViewClient {
    private CrystalWebView crystalWebView;
    /**
     * Holds only for the current load: cleared on start and set on error.
     */
    private boolean hasError;

    public CrystalWebViewClient(CrystalWebView crystalWebView) {
        this.crystalWebView = crystalWebView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (crystalWebView != null) {
            // The loading view is passed false on every finish, whether or not showProgress is
            // set.
            ViewUtils.setViewGone(crystalWebView.getLoading(), false);
            if (!hasError) {
                ViewUtils.setViewGone(crystalWebView.getErrorView(), false);
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        hasError = false;

        if (crystalWebView != null && crystalWebView.isShowProgress()) {
            ViewUtils.setViewGone(crystalWebView.getLoading(), true);
            ViewUtils.setViewGone(crystalWebView.getErrorView(), false);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Set before touching the view so the later onPageFinished skips resetting the error view.
        hasError = true;

        if (crystalWebView != null) {
            ViewUtils.setViewGone(crystalWebView.getErrorView(), true);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.info("deUrlLoading", "shouldOverrideUrlLoading: " + url);

        // wvjbscheme URLs get the default result, false, so the WebView loads them itself. Any
        // other URL is loaded here and reported as handled.
        if (url.startsWith("wvjbscheme")){
            return super.shouldOverrideUrlLoading(view, url);
        }
        view.loadUrl(url);
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Logger.info("deUrlLoading", "shouldOverrideUrlLoading request: " + request.getUrl());
        // The default implementation forwards to the string overload above, so these requests go
        // through the same wvjbscheme check.
        return super.shouldOverrideUrlLoading(view, request);
    }
}
