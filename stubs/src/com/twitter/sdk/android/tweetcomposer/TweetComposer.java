// Stand-in for Twitter Kit 3.x (com.twitter.sdk.android; not served by any registry here): only the members this app calls, written from its callers.
package com.twitter.sdk.android.tweetcomposer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

/** Composes a tweet: the Twitter app when installed, else the web intent page. */
public class TweetComposer {

    private TweetComposer() {
    }

    public static class Builder {
        private static final String TWITTER_PACKAGE = "com.twitter.android";
        private static final String WEB_INTENT = "https://twitter.com/intent/tweet?text=%s&url=%s";

        private final Context context;
        private String text;
        private URL url;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context;
        }

        /**
         * Unlike Twitter Kit, which throws for null text or for text set twice, this stub accepts
         * both.
         */
        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Intent createIntent() {
            String shareText = text == null ? "" : text;
            if (url != null) {
                shareText = shareText.isEmpty() ? url.toString() : shareText + " " + url;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setPackage(TWITTER_PACKAGE);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                return intent;
            }
            String web = String.format(WEB_INTENT, Uri.encode(text == null ? "" : text), Uri.encode(url == null ? "" : url.toString()));
            return new Intent(Intent.ACTION_VIEW, Uri.parse(web));
        }

        public void show() {
            Intent intent = createIntent();
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Unlike Twitter Kit, whose show() lets startActivity's ActivityNotFoundException
            // reach the caller, this stub catches it and does nothing.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app can show the composer
            }
        }
    }
}
