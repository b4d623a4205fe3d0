/*
 * Shows a web game page at a fixed height inside a host screen and lets the page call back into
 * the app. newInstance packs the URL and height into the fragment arguments, and onViewCreated
 * hands off to initView. initView reads those arguments and registers a JavaScript bridge named
 * "android". It also installs a page client that plays a loading animation from page start to page
 * finish, then loads the URL once common and room query parameters are appended. Through
 * GameJsInterface the page can push a new coin balance or open the recharge dialog, and onDestroy
 * tears the web view down.
 */
package happy.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zalveren.crystal.R;

import happy.entity.RoomConfig;
import happy.entity.UserInformation;
import happy.event.ObjectTypedEvent;
import happy.jsinterface.JsBridge;
import happy.socket.RoomMessageHandler;
import happy.ui.base.BaseFragment;
import happy.ui.recharge.GoogleRechargeDF;
import happy.util.GlideHelper;
import happy.util.ImageUtilsKt;
import happy.util.Logger;
import happy.util.UrlBuilder;
import happy.view.webView.CrystalWebView;
import happy.view.webView.CrystalWebViewClient;

import org.greenrobot.eventbus.EventBus;

import transform.CircleTransform;

public class GameWebFragment extends BaseFragment {

    /**
     * Holds the raw argument URL at first; initView replaces it with the version that has common
     * and room parameters appended.
     */
    protected String url;
    protected CrystalWebView webView;
    /**
     * Applied as the root view's layout height; it stays 0 when no arguments were set.
     */
    private int webHeight;
    protected ImageView bgImage;
    private ImageView loadingImage;

    public static GameWebFragment newInstance(String url, int webHeight) {
        GameWebFragment fragment = new GameWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("webHeight", webHeight);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.df_gameweb, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null)
            webView.destroyWebView(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @SuppressLint("CheckResult")
    private void initView(View v) {
        if (getArguments() != null) {
            url = getArguments().getString("url");
            webHeight = getArguments().getInt("webHeight");
        }
        webView = v.findViewById(R.id.web);
        loadingImage = v.findViewById(R.id.iv_loading);
        bgImage = v.findViewById(R.id.iv_bg);
        // The bridge constructor reads GameWebFragment.this.webView, so it must be created after
        // webView is assigned above.
        webView.getmWebView().addJavascriptInterface(new GameJsInterface(getActivity()), "android");
        webView.getmWebView().setWebViewClient(new CrystalWebViewClient(webView) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ImageUtilsKt.stopWebp(loadingImage);
                loadingImage.setImageDrawable(null);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each navigation restarts the animation; onPageFinished stops it and clears the
                // drawable.
                ImageUtilsKt.showWebpResource(loadingImage, com.welnetro.solo.R.drawable.loading_500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the navigation, so a link ending in "undefined", e.g.
                // ".../room/undefined", leaves the current page in place.
                if (url.endsWith("undefined")) return true;
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        WebSettings settings = webView.getmWebView().getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        webView.setShowProgress(false);
        // When the inflated root has no layout params yet, new ones are made so the height below
        // can still be applied.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Only the height comes from the arguments; the width is whatever the existing params
        // hold, or MATCH_PARENT when they are new.
        params.height = webHeight;
        v.setLayoutParams(params);
        // The peer avatar from RoomConfig is cropped to a circle and drawn behind the web content.
        GlideHelper.with(requireContext())
                .load(RoomConfig.peerHeadImg)
                .transform(new CircleTransform(requireContext()))
                .into(bgImage);

        // Common parameters go on first, then room parameters; the logged URL is exactly the one
        // loaded.
        url = UrlBuilder.appendCommonParams(getContext(), url);
        url = UrlBuilder.appendRoomParams(url);
        Logger.info("GameWebFragment", "url: " + url);
        webView.loadUrl(url);
    }

    public class GameJsInterface extends JsBridge {

        public GameJsInterface(FragmentActivity act) {
            super(act, GameWebFragment.this.webView.getmWebView());
        }

        /**
         * Stores the reported balance in both the room handler's self info and the user singleton,
         * then posts an ObjectTypedEvent so EventBus subscribers can refresh.
         */
        @JavascriptInterface
        public void CoinRefresh(long selfcoin) {
            Logger.debug("GameWebFragment", "CoinRefresh " + selfcoin);
            RoomMessageHandler.getInstance().selfInfo.SetUserCash(selfcoin);
            UserInformation.getInstance().setCrystal(selfcoin);
            EventBus.getDefault().post(new ObjectTypedEvent(1233));
        }

        /**
         * Opens the recharge dialog through the fragment's parent fragment manager.
         */
        @Override
        @JavascriptInterface
        public void goPay() {
            new GoogleRechargeDF().showDialog(getParentFragmentManager());
        }
    }
}
