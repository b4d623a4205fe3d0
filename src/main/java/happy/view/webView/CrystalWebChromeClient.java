/*
 * Reports WebView events back to a CrystalWebView. Console messages are logged at error level
 * together with their source line, and load progress drives the wrapper's progress bar.
 */
package happy.view.webView;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import happy.util.Logger;
import happy.util.ViewUtils;

public class CrystalWebChromeClient extends WebChromeClient {
    private CrystalWebView crystalWebView;

    public CrystalWebChromeClient(CrystalWebView crystalWebView) {
        this.crystalWebView = crystalWebView;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        Logger.error("onConsoleMessage", cm.message() + " line " + cm.lineNumber());
        return super.onConsoleMessage(cm);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // Progress applies only while the wrapper exists and its showProgress flag is set;
        // CrystalWebViewClient.onPageStarted reads the same flag.
        if (crystalWebView != null && crystalWebView.isShowProgress()) {
            crystalWebView.getLoading().setProgress(newProgress);

            // Past 95 the load counts as done: the progress bar and the error view are both passed
            // false, as onPageFinished also does.
            if (newProgress > 95) {
                ViewUtils.setViewGone(crystalWebView.getLoading(), false);
                ViewUtils.setViewGone(crystalWebView.getErrorView(), false);
            }
        }
    }
}
