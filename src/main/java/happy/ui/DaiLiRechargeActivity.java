/*
 * Shows a recharge page in a WebView, loading the "DaiLiRechargeURL" config value with device
 * parameters added by UrlBuilder.appendDeviceParams. The back key steps back through web history
 * until the page shown is that starting URL, after which the base class handles the key.
 */
package happy.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalveren.crystal.R;

import happy.ui.base.BaseActivity;
import happy.util.BaseConfigManager;
import happy.util.UrlBuilder;

/**
 * 代理充值Activity类
 */
@Deprecated
public class DaiLiRechargeActivity extends BaseActivity {
    //充值URL
    String rechargeUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dai_li_recharge);

        WebView rechargeView = (WebView) findViewById(R.id.daili_recharge_view);
        // 获取充值的页面地址与参数
        rechargeUrl = UrlBuilder.appendDeviceParams(BaseConfigManager.getConfigUrl(this, "DaiLiRechargeURL"));
        WebSettings webSettings = rechargeView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        // A plain WebViewClient keeps link navigation inside this WebView.
        rechargeView.setWebViewClient(new WebViewClient());

        rechargeView.setWebChromeClient(new WebChromeClient());
        rechargeView.loadUrl(rechargeUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dai_li_recharge, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        WebView rechargeView = (WebView) this.findViewById(R.id.daili_recharge_view);
        // Without history, the key goes straight to the base class. With history, the view goes
        // back one page and its scale is reset to 100 percent.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && rechargeView.canGoBack()) {
            // An exact string match with rechargeUrl hands the key to the base class even when
            // history exists.
            if (rechargeView.getUrl().equals(rechargeUrl)) {
                return super.onKeyDown(keyCode, event);
            }
            rechargeView.goBack();
            rechargeView.setInitialScale(100);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
