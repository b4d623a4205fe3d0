/*
 * A dialog fragment that hosts a web page in a CrystalWebView and lets the page drive the app
 * through a JavaScript bridge registered as "android". The factory methods store url, size,
 * gravity and webType as arguments. initView reads them back, styles the view by webType, appends
 * common parameters (plus room parameters for type 3) and loads the page. Bridge calls and
 * EventBus ActionEvents lead to guard-purchase, no-money and first-recharge dialogs, balance
 * updates and dismissal. For webType 1, headline info is pushed to the page through getTouTiaoInfo
 * once the page finishes, or at once if it is set later.
 */
package happy.ui.voice.df;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.zalveren.crystal.R;

import happy.dialog.ConfirmDialog;
import happy.dialog.NoMoneyDF;
import happy.entity.GuardSuccessInfo;
import happy.entity.RoomConfig;
import happy.entity.TopJsInfo;
import happy.entity.UserInformation;
import happy.event.ActionEvent;
import happy.event.BaseIntEvent;
import happy.event.DataEvent2;
import happy.event.ObjectTypedEvent;
import happy.jsinterface.JsBridge;
import happy.pay.GooglePayHelper;
import happy.pay.PaySuccessListener;
import happy.socket.RoomMessageHandler;
import happy.ui.base.BaseDialogFragment;
import happy.ui.recharge.GoogleRechargeDF;
import happy.util.AppConfigManager;
import happy.util.ImageUtilsKt;
import happy.util.Logger;
import happy.util.PixValue;
import happy.util.ToastUtil;
import happy.util.UrlBuilder;
import happy.util.prefs.UserPrefs;
import happy.view.webView.CrystalWebView;
import happy.view.webView.CrystalWebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewDF extends BaseDialogFragment {
    private static final String TAG = "WebViewDF";

    /**
     * Destroyed in onDestroyView. It must be assigned before the bridge is built, because the
     * WebViewJsInterface constructor reads it.
     */
    protected CrystalWebView web;
    private ImageView ivLoading;
    protected String url;

    /**
     * -1 means no limit. Otherwise loadTouTiaoInfo lowers topJsInfo.time to this value whenever
     * time is later.
     */
    private long timeStamp = -1;
    /**
     * Set in onPageFinished; after that, setTopJsInfo pushes new info at once instead of leaving
     * it for page load.
     */
    private boolean pageLoaded;
    private TopJsInfo topJsInfo;
    /**
     * These three are created on first use and then reused for every later call.
     */
    private CommonTipDialog guardDialog;
    private GooglePayHelper firstRechargeDialog;
    private NoMoneyDF noMoneyDialog;

    private int webType;       // 1带背景图；2、3透明背景

    /**
     * Held for callers through isPendingRefresh and setPendingRefresh; nothing in this class
     * changes it.
     */
    private boolean isReFresh = false;


    public static WebViewDF newInstance(String url) {
        // Defaults: a 340dp-high sheet at the bottom, full width, webType 0.
        return newInstanceWithHeight(url, PixValue.dip.valueOf(340));
    }

    public static WebViewDF newInstanceWithHeight(String url, int DFHeight) {
        return newInstanceWithArgs(url, 0, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, DFHeight);
    }

    /**
     * 通过Game高度来
     */
    public static WebViewDF newInstanceWithGameHeight(String url, int DFHeight, int webType) {
        Logger.error(TAG, "游戏高度：" + DFHeight);
        return newInstanceWithArgs(url, webType, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, DFHeight);
    }

    /**
     * DFWith and DFHeight are pixel sizes or LayoutParams constants such as MATCH_PARENT and
     * WRAP_CONTENT. All five values are read back in initView.
     */
    public static WebViewDF newInstanceWithArgs(String url, int webType, int gravity, int DFWith, int DFHeight) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("webHeight", DFHeight);
        args.putInt("webWith", DFWith);
        args.putInt("gravity", gravity);
        args.putInt("webType", webType); //1带背景图；2、3透明背景
        WebViewDF df = new WebViewDF();
        df.setArguments(args);
        return df;
    }

    /**
     * 开通守护确认弹窗
     */
    private void showGuardDialog(final int guardLevel) {
        if (guardDialog == null) {
            // Cancel falls through to the base class and only dismisses.
            guardDialog = new CommonTipDialog(this.getContext(), true) {
                @Override
                public void onOkClick(ConfirmDialog dlg) {
                    super.onOkClick(dlg);
                    // OK dismisses, then posts a BaseIntEvent carrying guardLevel for a subscriber
                    // elsewhere to act on.
                    EventBus.getDefault().post(new BaseIntEvent(100, 34669313,
                            guardLevel));
                }

                @Override
                public DialogParams createParams() {
                    DialogParams data = super.createParams();
                    data.okText = "开通";
                    data.content = "确认开通守护";
                    return data;
                }
            };
        }
        guardDialog.show();
    }

    private void showNoMoneyDialog() {
        if (noMoneyDialog == null) {
            noMoneyDialog = new NoMoneyDF();
        }
        noMoneyDialog.showDialog(getParentFragmentManager());
    }

    private void showFirstRechargeDialog(float price, String storeId) {
        if (firstRechargeDialog == null) {
            // On payment success, the first-recharge config is reloaded and this web dialog
            // closes.
            firstRechargeDialog = new GooglePayHelper(requireActivity(), new PaySuccessListener() {
                @Override
                public void onPaySuccess() {
                    AppConfigManager.getInstances().loadFisrtRecharge();
                    WebViewDF.this.dismiss();
                }
            });
        }
        firstRechargeDialog.startPay(price, storeId);
    }


    public boolean isPendingRefresh() {
        return isReFresh;
    }

    public void setPendingRefresh(boolean refresh) {
        isReFresh = refresh;
    }

    public void setTopJsInfo(TopJsInfo topJsInfo) {
        this.topJsInfo = topJsInfo;
        // Before the page has loaded, the info is only stored, and onPageFinished sends it.
        if (pageLoaded) {
            loadTouTiaoInfo();
        }
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    private void loadTouTiaoInfo() {
        // Only webType 1 pages receive headline info. A null topJsInfo is replaced by an empty
        // one, so the call still happens.
        if (webType == 1) {
            if (topJsInfo == null) {
                topJsInfo = new TopJsInfo();
            }
            // Example: time 2000 with timeStamp 1500 is sent as 1500; with timeStamp -1, or with
            // time 1200, time stays unchanged.
            if (topJsInfo.time > timeStamp && timeStamp != -1) {
                topJsInfo.time = timeStamp;
            }
            // The JSON is placed inside a single-quoted JS string argument, and the script's
            // return value goes to logJsResult.
            String info = new Gson().toJson(topJsInfo);
            Log.e(TAG, "执行js javascript:getTouTiaoInfo('" + info + "')");
            web.getmWebView().evaluateJavascript("javascript:getTouTiaoInfo('" + info + "')", WebViewDF::logJsResult);
        }
    }

    private static void logJsResult(String result) {
        Logger.error(TAG, "javascript:getTouTiaoInfo " + result);
    }

    @NonNull
    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            url = getArguments().getString("url");
            // DFHeight, DFWith, gravity and isBackTrans are inherited fields of
            // BaseDialogFragment. Without arguments they keep their defaults, and webType stays 0.
            DFHeight = getArguments().getInt("webHeight");
            DFWith = getArguments().getInt("webWith");
            gravity = getArguments().getInt("gravity");
            webType = getArguments().getInt("webType");
        }

        web = view.findViewById(R.id.web);
        ivLoading = view.findViewById(R.id.iv_loading);

        // 设置交互接口
        web.getmWebView().addJavascriptInterface(new WebViewJsInterface(getActivity()), "android"); // 把本类的一个实例添加到js的全局对象window中，命名为"android"
        web.getmWebView().setWebViewClient(new CrystalWebViewClient(web) {

            @Override
            public void onPageFinished(WebView view, String src) {
                super.onPageFinished(view, src);
                // Set before the push, so that later setTopJsInfo calls send info directly. The
                // loading animation started in onPageStarted is stopped and cleared here.
                pageLoaded = true;
                loadTouTiaoInfo();
                ImageUtilsKt.stopWebp(ivLoading);
                ivLoading.setImageDrawable(null);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ImageUtilsKt.showWebpResource(ivLoading, com.welnetro.solo.R.drawable.loading_500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String src) {
                // A navigation to a URL ending in "undefined" is not loaded. It behaves like
                // closeGame: it posts DataEvent2 131080 and closes the dialog.
                if (src.endsWith("undefined")) {
                    EventBus.getDefault().post(new DataEvent2(131080));
                    WebViewDF.this.dismissAllowingStateLoss();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, src);
            }
        });

        // Caching is disabled, so each opening fetches the page again.
        web.getmWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The background depends on webType: 1 uses an image layer, 2 and 3 are transparent, and
        // any other value (including 0) uses a white rounded top.
        if (webType == 1) {
            web.setShowProgress(true);
            web.setBackgroundResource(R.drawable.layer_top_web_bg);
        } else if (webType == 2) { // 透明
            web.setBackgroundColor(0);
            isBackTrans = false;
        } else if(webType == 3){ //要求背景全透明，isBackTrans = true
            web.setBackgroundColor(0);
            isBackTrans = true;
        } else {
            web.setBackgroundResource(R.drawable.cor_white_top_all_10);
        }
        // The progress bar stays visible only for webType 1.
        web.setShowProgress(webType == 1);

        // Common parameters are always appended; room parameters only for webType 3.
        url = UrlBuilder.appendCommonParams(getContext(),url);
        if (webType == 3){
            //添加房间参数
            url = UrlBuilder.appendRoomParams(url);
        }

        Logger.info(TAG, "url: " + url);
        web.loadUrl(url);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.df_webview;
    }

    /**
     * 供网页调用的JS接口，注册名为"android"
     */
    public class WebViewJsInterface extends JsBridge {

        public WebViewJsInterface(FragmentActivity activity) {
            super(activity, WebViewDF.this.web.getmWebView());
        }

        private void dismissGameDialog() {
            Logger.error(TAG, "dismissDialog");
            WebViewDF.this.dismiss();
        }

        private void showFirstRecharge(float price, String storeId) {
            showFirstRechargeDialog(price, storeId);
        }

        @JavascriptInterface
        public void CoinRefresh(long cash) {
            Logger.error(TAG, "CoinRefresh " + cash);
            RoomMessageHandler.getInstance().selfInfo.SetUserCash(cash);
            UserInformation.getInstance().setCrystal(cash);
            EventBus.getDefault().post(new ObjectTypedEvent(1233));
        }

        @JavascriptInterface
        public void buyGuard(String level, long money) {
            Logger.info(TAG, "buyGuard: " + level);
            Logger.info(TAG, "buyGuard: " + money);
            runOnMainUI(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be detached by the time this runnable runs.
                    if (WebViewDF.this.getContext() == null) {
                        return;
                    }
                    if (UserInformation.getInstance().getUserId() == RoomConfig.peerid) {
                        ToastUtil.showToast("自己不能为自己开通守护");
                        return;
                    }
                    int guardLevel = Integer.parseInt(level);
                    if (guardLevel <= 0) {
                        ToastUtil.showToast("该等级暂未开放");
                        return;
                    }
                    if (money > UserInformation.getInstance().getCrystal()) {
                        showNoMoneyDialog();
                    } else {
                        showGuardDialog(guardLevel);
                    }
                }
            });
        }

        @JavascriptInterface
        @Override
        public void closeGame() {
            runOnMainUI(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new DataEvent2(131080));
                    WebViewDF.this.dismissAllowingStateLoss();
                }
            });
        }

        @JavascriptInterface
        @Override
        public void dismissDialog() {
            // The base handling runs first; the fragment is then dismissed on the main thread.
            super.dismissDialog();
            runOnMainUI(this::dismissGameDialog);
        }

        @JavascriptInterface
        @Override
        public void exit() {
            Logger.error(TAG, "exit ");
            WebViewDF.this.dismiss();
        }

        @JavascriptInterface
        public void fansGroupEnter() {
            Logger.error(TAG, "fansGroupEnter ");
        }

        @Override
        @JavascriptInterface
        public void firstGooglePay(float price, String storeId) {
            super.firstGooglePay(price, storeId);
            runOnMainUI(() -> showFirstRecharge(price, storeId));
        }

        @JavascriptInterface
        @Override
        public void goPay() {
            GoogleRechargeDF df = new GoogleRechargeDF();
            df.showDialog(WebViewDF.this.getParentFragmentManager());
            WebViewDF.this.dismissAllowingStateLoss();
        }

        @JavascriptInterface
        public void sendGift() {
            Logger.error("====", "sendGift ");
            EventBus.getDefault().post(new ObjectTypedEvent(11, RoomConfig.NikeName, -1, RoomConfig.peerLevel));
            WebViewDF.this.dismiss();
        }

        @JavascriptInterface
        public void signSuccess() {
            Logger.error(TAG, "signSuccess ");
            UserPrefs.markShownToday();
        }

        @JavascriptInterface
        public void wishSendGift(int giftId) {
            Logger.error(TAG, "wishSendGift giftId: " + giftId);
            EventBus.getDefault().post(new ObjectTypedEvent(11, RoomConfig.NikeName, -1, RoomConfig.peerLevel, giftId));
            WebViewDF.this.dismiss();
        }

        @JavascriptInterface
        public void wishSuccess() {
            Logger.error(TAG, "wishSuccess ");
            WebViewDF.this.dismiss();
        }

        @JavascriptInterface
        public void shopDetail(String itemId) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so that a fragment whose initView never ran is not unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (web != null) {
            // Tears down the WebView together with the view hierarchy.
            web.destroyWebView(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEvent actionEvent) {
        // 8195 opens the no-money dialog. 8193 carries a GuardSuccessInfo in data[0], and the
        // dialog closes only when its nFidx matches the current user id.
        switch (actionEvent.type) {
            case 8195:
                showNoMoneyDialog();
                break;
            case 8193:
                GuardSuccessInfo info = (GuardSuccessInfo) actionEvent.data[0];
                long id = UserInformation.getInstance().getUserId();
                if (info.nFidx == id) {
                    ToastUtil.showToast("购买成功");
                    dismissAllowingStateLoss();
                }
                break;
        }
    }
}
