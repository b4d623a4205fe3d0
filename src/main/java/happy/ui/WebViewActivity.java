/*
 * Hosts a web page whose URL, title, close behaviour and layout type arrive as intent extras.
 * onCreate builds a "key" header, then gataData reads the extras and init sets up the title bar,
 * registers the JavaScript bridges and loads the page. MyWebViewClient intercepts navigation: some
 * keywords trigger account sign-out or teen-mode setup, links on the current host stay in this
 * view, and others go to an external viewer. The back key walks the web history first and then
 * applies closeAction; in page type 1, the right title button toggles between weburl and
 * anotherUrl.
 */
package happy.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.jsinterface.JsBridge;
import happy.ui.base.BaseActivity;
import happy.ui.main.MainActivity;
import happy.ui.teenager.SetPasswordActivity;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.util.LiveKeyManager;

import java.util.HashMap;

public class WebViewActivity extends BaseActivity{
	/** 网页地址 */
	String weburl;
	/** 网页标题 */
	String webTitle;
	/** 关闭行为 */
	private int closeAction = 0;
	/** 是否分享 */
	private Boolean share = false;
	/** 返回时跳转的页面 */
	Class<?>backClass;
	/**页面类型:type=1,右上角带文字按钮;type=0,默认无文字按钮*/
	private int pageType = 0;
	/**另一个页面网址*/
	String anotherUrl;
	/**页面右上角按钮显示的文字*/
	String rightTitle;
	private WebView webView;
	private Button rightButton;
	/**
	 * False while weburl is showing; each right-button click flips it.
	 */
	private boolean toggled = false;
	RelativeLayout errorLayout;
	
	/**
	 * Filled once in onCreate with the key before init runs; it goes only with the first load in
	 * init, because later loadUrl calls pass no headers.
	 */
	private HashMap<String, String> headers = new HashMap<String, String>();

	public class MyWebViewClient extends WebViewClient {

		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			// Form resubmission is always resent without asking the user.
			resend.sendToTarget();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
						
			// Any reported load error swaps the web view for the error layout.
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.error("拦截地址====>" + url);
			// This check does not return, so after cancelAccount the URL still runs through the
			// checks below.
			if (url.contains("closeAccount")) {
				cancelAccount(); // 注销操作
			}
			if (url.contains("open_teen_mode")) {// 开启青少年模式
				Intent intent = new Intent(WebViewActivity.this, SetPasswordActivity.class);
				// Type 6 is passed when teen mode is already on, otherwise type 1; this page then
				// finishes.
				if (AppStatus.teenModeEnabled)
					intent.putExtra("type", 6);
				else
					intent.putExtra("type", 1);
				startActivity(intent);
				finish();
				
				return true; 
			}
			if (url.contains("javascript:")) {
				return true;
			} else if(url.contains("weixin") || url.contains("closeApp")){
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
				view.loadUrl(url);
			} else {
				// A page on another host opens in the browser, away from this view's bridges.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			return true;
		}
	}
	
	/**
	 * Any exception stops the reads at that point. For example, if the "class" extra is not a
	 * Class the cast throws, and backClass, pageType and the type-1 fields keep their defaults
	 * while the earlier extras are kept.
	 */
	private void gataData() {
		Intent intent = getIntent();
		try {
			this.weburl = intent.getStringExtra("weburl");
			this.webTitle = intent.getStringExtra("webtitle");
			this.closeAction = intent.getIntExtra("close_action", 0);
			this.share = intent.getBooleanExtra("share", false);
			this.backClass = (Class<?>) intent.getSerializableExtra("class");
			this.pageType = intent.getIntExtra("type", 0);
			
			if (pageType==1) {
				this.anotherUrl = intent.getStringExtra("url_another");
				this.rightTitle = intent.getStringExtra("title_right");
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Relies on gataData having filled the fields. An empty title hides the title bar. Type 1
	 * shows rightTitle as a text button; other types show a share icon only when share is set,
	 * otherwise -1.
	 */
	private void init() {
		webView = (WebView) findViewById(R.id.webview_content);
		errorLayout = (RelativeLayout)findViewById(R.id.err_rl);
		rightButton = (Button)findViewById(R.id.title_right_btn);
		if (TextUtils.isEmpty(webTitle)) {
			findViewById(com.zalveren.crystal.R.id.title).setVisibility(View.GONE);
		} else {
			switch (pageType) {
				case 1:
					setTitle(webTitle, rightTitle);
					break;

				default:
					setTitle(webTitle, share ? R.drawable.share_web : -1);
					break;
			}
		}
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				result.confirm();
				return true;
			}
		});
		
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		webView.addJavascriptInterface(new Js_interface(), "Js_interface");
		webView.addJavascriptInterface(new JsPerson(), "Js_to_person");
		webView.addJavascriptInterface(new JsopenUrl(), "Js_url");
		// Two JsBridge instances are registered: "android" gets the fragment manager, and the
		// "jsAndroid" one also finishes this activity when exit is called.
		webView.addJavascriptInterface(new JsBridge(this, webView, getSupportFragmentManager()), "android");
		webView.addJavascriptInterface(new JsBridge(this, webView) {
			@Override
			@JavascriptInterface
			public void exit() {
				super.exit();
				WebViewActivity.this.finish();
			}
		}, "jsAndroid");
		Logger.info(TAG, "url = " + weburl);
		webView.loadUrl(Utility.appendLanguageParam(weburl), headers);
		webView.setWebViewClient(new MyWebViewClient());
	}
	
	/**
	 * 注销
	 */
	private void cancelAccount() {
		ToastUtil.showToast(getString(R.string.cancelation_success));
		Intent intent = new Intent(this, NewLogin.class);
		startActivity(intent);
	}
	
	/**
	 * A closeAction of 1 opens MainActivity and 2 opens backClass; any other value only finishes
	 * this activity.
	 */
	private void goBackByAction(){
		Intent i = new Intent();
        switch (closeAction) {
		case 1:
			i.setClass(this, MainActivity.class);
			startActivity(i);
			break;
		case 2:
			i.setClass(this, backClass);
			startActivity(i);
			break;
		}
        finish();
	}
	
	@Override
	public void back() {
		goBackByAction();
	}
	
	public class JsPerson {
		/**
		 * Bridge methods run off the UI thread, so starting the activity is posted with
		 * runOnUiThread, as in the other bridges.
		 */
		@JavascriptInterface
		public void GoPerson(final int userid) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Intent intent = new Intent(WebViewActivity.this, OtherPersonInfoActivity.class);
					intent.putExtra("uid", userid);
					startActivity(intent);
				}
			});
		}
	}
	
	public class JsopenUrl {
		@JavascriptInterface
		public void openUrl(final String url) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					// Catches the case where no installed app handles the URI, so the page call
					// fails quietly.
					try {
						startActivity(it);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
			
	public class Js_interface {
		@JavascriptInterface
		public void jump_weixin() {
			runOnUiThread(new Runnable() {
					@Override
					public void run() {
							try{
								Intent intent=new Intent();
								ComponentName cmp=new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
								intent.setAction(Intent.ACTION_MAIN);
								intent.addCategory(Intent.CATEGORY_LAUNCHER);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setComponent(cmp);
								// Any failure to start the fixed launcher component, such as that
								// app being absent, shows a toast instead.
								startActivityForResult(intent, 0);
							} catch(Exception e){
								ToastUtil.showToast(R.string.login_wx_uninstalled);
							}
					}
			});
		}
	}
	
	public class JsExit {
		@JavascriptInterface
		public void exitApp() {
			Logger.error("WEB", "exitApp");

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(getString(R.string.cancelation_success));
					Intent intent = new Intent(WebViewActivity.this, NewLogin.class);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void clickRight() {
		super.clickRight();
		// Only page type 1 reacts. The first click loads anotherUrl, the second loads weburl
		// again, and so on, each with the language parameter appended.
		if (pageType==1) {
			toggled = !toggled;
			String extractUrl = toggled ? anotherUrl : weburl;
			String url = Utility.appendLanguageParam(extractUrl);
			Logger.info(TAG, "url = " + url);
			webView.loadUrl(url);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		headers.put("key", LiveKeyManager.buildLiveKey());
		gataData();
		init();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Goes back a web history step while one exists; otherwise it applies closeAction and
			// returns false, just as it does for keys other than back.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				goBackByAction();
			}
		}
		return false;
	}

}
