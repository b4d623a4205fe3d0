/*
 * Shows a web page in a WebView, loading the URL from the "tipurl" extra, or a fixed default when
 * that extra is missing or empty. The WebViewClient shows the progress bar when a page starts,
 * hides it when the page finishes, and keeps link navigation inside this view. The chrome client
 * feeds load progress to the bar; its other overrides only defer to the base class.
 */
package happy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalveren.crystal.R;

public class VipPrivilegeActivity extends Activity {

	private WebView webView;
	private ProgressBar progressBar;
	
	/**
	 * Starts as an empty string, so a missing extra leaves it empty and the default below applies.
	 */
	private String tipUrl = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		// The null check keeps tipUrl empty rather than null; an extra that is itself an empty
		// string also falls through to the default.
		if (getIntent().getStringExtra("tipurl") != null) {
			tipUrl = getIntent().getStringExtra("tipurl");
		}

		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) this
				.findViewById(com.zalveren.crystal.R.id.progress_bar);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDefaultFontSize(20);
		if ("".equals(tipUrl)) {
			tipUrl = "http://live.example/live/panels/vip/index.html";
		}
		webView.loadUrl(tipUrl);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			// Loading the URL here and returning true keeps every link, whatever its host, inside
			// this WebView instead of handing it to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);

				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue,
						result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// The WebView reports progress from 0 to 100, which is passed to the bar
				// unchanged.
				progressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {

				super.onReceivedTitle(view, title);
			}
		});

	}
}
