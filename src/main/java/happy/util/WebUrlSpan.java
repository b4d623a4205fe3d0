package happy.util;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import happy.ui.WebViewBannerActivity;

/**
 * A link in a message: a click opens the url in the app's web page.
 */
public class WebUrlSpan extends ClickableSpan {
    private final String url;

    public WebUrlSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(widget.getContext(), WebViewBannerActivity.class);
        intent.putExtra("weburl", url);
        widget.getContext().startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
