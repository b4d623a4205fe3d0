/*
 * Shows the activity hall web page in an embedded WebView and turns some clicked links into native
 * actions. onActivityCreated builds the title bar and then calls initView, which configures the
 * WebView, exposes a bridge object to page scripts and loads the page URL. HallWebViewClient shows
 * a loading dialog while a page loads and shows the back button only when there is history to
 * return to. It also routes tel, apk and game links. The url field set in initView is reused when
 * the fragment is shown again and to check the host of 2dxgame links.
 */
package happy.ui.main;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.jsinterface.JsBridge;
import happy.ui.WebViewBannerActivity;
import happy.ui.base.BaseFragment;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.UrlBuilder;
import happy.util.UrlBuilder2;
import happy.util.Utility;
import happy.view.LoadingDialog;
import happy.view.TitleBarHolder;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class ActivityHallFragment extends BaseFragment{

	// Root view taken from getView(); initTitle and initView find their children through it, so
	// both run only after onActivityCreated assigns it.
	private View view = null;
	public WebView webView = null;
	private String url = null;
	private LoadingDialog m_progressDialog = null;

	private TitleBarHolder titleView = null;

	// Steps back one page in the WebView history and does nothing when there is none; both the
	// title back button and the page's exit call use it.
	private void goBack(){
		if (webView != null) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		view = getView();

		initTitle();

		initView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);//保存Fragment状态
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_hall, container, false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment becomes visible again it goes to the hall page, instead of
		// staying on whatever sub-page was open when it was hidden.
		if(!hidden&&webView!=null){
			//重新加载该页面
			webView.loadUrl(Utility.appendLanguageParam(url));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void initTitle(){
		//设置标题
		titleView = new TitleBarHolder((RelativeLayout) view
				.findViewById(R.id.title_layout),
				getString(R.string.activity_title),
				true);

		//设置返回
		titleView.getBackLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goBack();
			}
		});

		//隐藏返回按钮
		titleView.getBackLayout().setVisibility(View.GONE);

		titleView.getBackText().setText("");
	}

	// getApplicationInfo throws NameNotFoundException for an unknown package, which leaves
	// applicationInfo null and shows a toast. Otherwise it starts the explicit component sActivity
	// in packName in a new task, passing appid "2" and the current user's name and password as uid
	// and upwd.
	private void playCocos2dxGame(String packName, String sActivity){
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = getActivity().getPackageManager().getApplicationInfo(packName, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(applicationInfo == null){
			ToastUtil.showToast(R.string.app_unstalled_tip);
		}else{
			Intent it = new Intent();
			it.setComponent(new ComponentName(packName,sActivity));
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			it.setAction(android.content.Intent.ACTION_VIEW);
			Bundle extras = new Bundle();
			extras.putString("appid","2");
			extras.putString("uid",AppStatus.currentUser.GetUserName());
			extras.putString("upwd",AppStatus.currentUser.GetPassword());

			it.putExtras(extras);
			startActivity(it);
		}
	}

	// True only when uri has the same host as the hall page, ignoring case: a hall host of ABC and
	// a link host of abc match. A null url, uri or hall host gives false.
	private boolean isHallHost(Uri uri){
		if (url == null || uri == null) {
			return false;
		}
		String hallHost = Uri.parse(url).getHost();
		return hallHost != null && hallHost.equalsIgnoreCase(uri.getHost());
	}

	// Only the first call creates the dialog, so the message passed then is kept; later calls just
	// show the same dialog again.
	protected void initSendingDialog(String msg){
		if(m_progressDialog == null)
		{
			m_progressDialog = new LoadingDialog(getActivity(), msg);
		}

		m_progressDialog.show();
	}

	@SuppressLint("InlinedApi")
	public void initView() {
		webView = view.findViewById(R.id.activity_hall_webview);

		// The later setCacheMode call on the same settings replaces this one, so pages load with
		// LOAD_NO_CACHE.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);// 设置允许访问文件数据
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportZoom(true);
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(true);// 关键点
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		settings.setPluginState(WebSettings.PluginState.ON);//switch off and on plugin
		// 仅允许https页面加载http图片等被动内容
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		settings.setPluginState(WebSettings.PluginState.ON);

		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptEnabled(true);

		// Page scripts reach this JsBridge as window.jsAndroid; only exit is overridden here.
		webView.addJavascriptInterface(new JsBridge(getActivity(), webView){

			@JavascriptInterface
			@Override
			public void exit() {
				// Bridge methods are called on a WebView background thread, so the history step is
				// posted to the UI thread, where WebView calls must run.
				ActivityHallFragment.this.webView.post(new Runnable() {
					@Override
					public void run() {
						ActivityHallFragment.this.goBack();
					}
				});
			}

		}, "jsAndroid");

		// Built before the first load; isHallHost and onHiddenChanged read it later.
		url = UrlBuilder.appendCommonParams(getActivity(), UrlBuilder2.talkEventsUrl());
		Logger.error("main", "url : "+url);

		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url,
									 String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});


		webView.setWebViewClient(new HallWebViewClient());
		webView.loadUrl(Utility.appendLanguageParam(url));

	}


	public class HallWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView webView, String pageUrl) {
			super.onPageFinished(webView, pageUrl);
			if (m_progressDialog != null) {
				m_progressDialog.dismiss2();
			}
		}

		@Override
		public void onPageStarted(WebView webView, String pageUrl, Bitmap bitmap) {
			super.onPageStarted(webView, pageUrl, bitmap);

			// getString needs an attached fragment, so the dialog is skipped while the fragment is
			// detached.
			if(getContext()!=null){
				initSendingDialog(getString(R.string.activity_started_tip));
			}

			if(ActivityHallFragment.this.webView.canGoBack()){//能后退时显示返回按钮
				titleView.getBackLayout().setVisibility(View.VISIBLE);
			}else{
				titleView.getBackLayout().setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
			super.onReceivedError(webView, errorCode, description, failingUrl);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String pageUrl) {
			// Any URL containing tel: is consumed here: returning true stops the WebView from
			// loading it, and no dialer is started.
			if(pageUrl.indexOf("tel:")>=0) {
				return true;
			}

			Logger.error("sang", "活动大厅--子活动url =>"+pageUrl);

			Uri uri = Uri.parse(pageUrl);
			// Hands apk links to whatever app handles ACTION_VIEW, then falls through to return
			// false, so the WebView follows the link as well.
			if (pageUrl.contains(".apk")) {//活动下载数据
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
			else if (pageUrl.contains("game"))//游戏活动
			{
				String type = uri.getQueryParameter("type");
				if (type == null) {
					webView.loadUrl(pageUrl);
				} else if (type.equals("game")) {
					// gameID is used as a package name: if that package is installed the link
					// opens with ACTION_VIEW, otherwise a toast is shown.
					String gamePackageName = uri.getQueryParameter("gameID");
					if (gamePackageName != null) {

						ApplicationInfo applicationInfo = null;
						try {
							applicationInfo = getActivity().getPackageManager().getApplicationInfo(gamePackageName, PackageManager.GET_UNINSTALLED_PACKAGES);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}

						if (applicationInfo == null) {
							ToastUtil.showToast(R.string.app_installed_tip);
						} else {
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}
					} else {
						// Without gameID the link opens in WebViewBannerActivity, passed as the
						// weburl extra.
						Intent intent = new Intent(getActivity(), WebViewBannerActivity.class);
						intent.putExtra("weburl", uri.toString());
						startActivity(intent);
					}
				} else if (type.equals("2dxgame")) {
					String pkName = uri.getQueryParameter("packName");
					String sActivity = uri.getQueryParameter("sActivity");
					// For a link with type=2dxgame&packName=p&sActivity=a on the hall host,
					// playCocos2dxGame("p", "a") runs. On any other host nothing is launched and
					// the method still returns false.
					if (isHallHost(uri)) {
						playCocos2dxGame(pkName, sActivity);
					}
				} else {
					return super.shouldOverrideUrlLoading(webView, pageUrl);
				}
			}


			// false lets the WebView load the link itself, including after the native actions
			// above.
			return false;
		}

	}

}
