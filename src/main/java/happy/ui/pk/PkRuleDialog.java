/*
 * Shows the PK rules page, loaded from the URL built by UrlBuilder2, in a WebView inside a bottom
 * sheet that cannot be swiped away or dismissed by an outside tap.
 */
package happy.ui.pk;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalveren.crystal.R;

import happy.util.UrlBuilder2;

/**
 * PK规则
 */
public class PkRuleDialog extends PkBottomSheetDialog {

    public WebView webView;

    @Override
    protected boolean isHideable() {
        // Returning false turns off both swipe-to-hide and cancelling on an outside tap for this
        // dialog.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_pk_rule;
    }

    @Override
    protected void initViews() {
        webView = contentView.findViewById(R.id.wv_rule);
        WebSettings webSettings = webView.getSettings();
        // The later setCacheMode call below replaces this one, so LOAD_NO_CACHE is the mode that
        // applies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //支持js交互
        webSettings.setJavaScriptEnabled(true);
        // 是否允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // setBuiltInZoomControls(false) turns off the WebView's built-in zoom mechanisms, so
        // setSupportZoom alone does not let the user zoom.
        webSettings.setBuiltInZoomControls(false);
        // 加载策略
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String url = UrlBuilder2.pkRuleUrl();
        webView.loadUrl(url);
        contentView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page in the WebView if it can; otherwise the back arrow
                // closes the dialog.
                if (webView != null && webView.canGoBack()) {//先返回网页
                    webView.goBack();
                } else {
                    dismiss();
                }
            }
        });

    }
}
