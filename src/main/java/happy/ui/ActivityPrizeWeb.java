/*
 * Shows a lottery draw page in a WebView. The title bar's back area and the hardware back key both
 * step back through web history before closing the screen. onCreate enables JavaScript and popups,
 * turns off caching, and loads the URL that UrlBuilder2.eventDrawUrl builds from the user id, the
 * room and peer ids in RoomConfig, a fresh live key and the device id. PageWebViewClient keeps
 * every navigation inside this WebView and shows a progress dialog from page start until page
 * finish.
 */
package happy.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.RoomConfig;
import happy.ui.base.BaseActivity;
import happy.util.LiveKeyManager;
import happy.util.UrlBuilder2;
import happy.view.TitleBarHolder;

@SuppressWarnings("ConstantConditions")
public class ActivityPrizeWeb extends BaseActivity {

	private WebView webView;

	private LoadingHelper loadingHelper; //提示框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prizewarded);
		// Must exist before the WebView gets its client, because the client's page callbacks call
		// into it.
		loadingHelper = new LoadingHelper();

		RelativeLayout layout = findViewById(R.id.title_layout);
		TitleBarHolder titleBarHolder = new TitleBarHolder(layout, getString(R.string.lottery_draw), true);
		titleBarHolder.getBackLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});

		webView = findViewById(R.id.wv_prize);
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(false);
		// LOAD_NO_CACHE sends each load to the network, so the draw page is never served from
		// cache.
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSetting.setPluginState(WebSettings.PluginState.ON);
		webSetting.setSupportMultipleWindows(true);
		webView.setWebViewClient(new PageWebViewClient());
		webView.setWebChromeClient(new JsChromeClient());

		// A new live key is built each time the activity is created.
		String key = LiveKeyManager.buildLiveKey();
		String prizeRequestUrl = UrlBuilder2.eventDrawUrl(AppStatus.userId, RoomConfig.roomID, RoomConfig.peerid, 2, key, AppStatus.deviceId);

		webView.loadUrl(prizeRequestUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed in every case: it goes back one page while history exists, otherwise it
		// closes the activity.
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
	protected void onResume() {
		// Keeps the soft keyboard hidden each time the screen resumes.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
	}

	/**
	 * WebChromeClient
	 */
	public class JsChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

	}

	/**
	 * WebViewClient类
	 */
	public class PageWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			loadingHelper.dismissLoading();
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			loadingHelper.showLoading();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every requested URL in this same WebView and returns true, so no external
			// browser handles the link.
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * 加载框
	 */
	public class LoadingHelper {
		/**
		 * Tied to this activity, and one dialog is reused for every page load.
		 */
		ProgressDialog progressDialog = new ProgressDialog(ActivityPrizeWeb.this);

		public void dismissLoading() {
			progressDialog.cancel();
		}

		/**
		 * The dialog can be cancelled with back but not by touching outside. It is shown again on
		 * each page start and cancelled on each page finish.
		 */
		public void showLoading() {
			progressDialog.setTitle("");
			progressDialog.setMessage(getString(R.string.loading));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

}
