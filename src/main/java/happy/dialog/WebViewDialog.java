/*
 * Shows a centred dialog from webview_dialog that loads a page in a WebView, with a title and
 * agree/cancel buttons. The URL gets a language parameter in the constructor and the common
 * parameters in onCreate before it is loaded. An empty title hides the title view. Button clicks
 * go only to the listener, agree calling onFailure and cancel calling onSuccess; the dialog does
 * not dismiss itself on them.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.util.ResultCallback;
import happy.util.UrlBuilder;
import happy.util.Utility;

public class WebViewDialog extends Dialog implements View.OnClickListener {
    private WebView webView;
    private Button agreeButton, cancelButton;
    private TextView titleView;
    private String title;
    private View rootView;
    private Context context;
    private ResultCallback listener = null;
    private String url;

    public WebViewDialog(Context context, String url, String title) {
        super(context, R.style.ShareDialog);
        this.context = context;
        // The language parameter is added here; UrlBuilder adds the common parameters later, in
        // onCreate.
        this.url = Utility.appendLanguageParam(url);
        this.title = title;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, both buttons do nothing.
        if (listener == null) return;
        if (v == agreeButton) {
            listener.onFailure();
        } else if (v == cancelButton) {
            listener.onSuccess();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.webview_dialog, null);
        this.setContentView(rootView);
        this.getWindow().setGravity(Gravity.CENTER);

        webView = rootView.findViewById(R.id.wv_content);
        titleView = rootView.findViewById(R.id.tv_tittle);
        agreeButton = rootView.findViewById(R.id.bt_agree);
        cancelButton = rootView.findViewById(R.id.bt_cancle);
        agreeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Turns on JavaScript, file access, zoom without on-screen controls and multiple windows.
        // LOAD_NO_CACHE makes each load skip the cache and use the network.
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportMultipleWindows(true);
        // Overwrites the field, so the loaded URL carries both the language parameter and the
        // common parameters.
        url = UrlBuilder.appendCommonParams(context, url);
        webView.loadUrl(url);
    }
}
