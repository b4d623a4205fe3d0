/*
 * Builds styled text one segment at a time: Spans.of sets the first pending segment, setters
 * record styles for it, and append or build commits it to a SpannableStringBuilder with those
 * styles as spans. Committing clears every recorded style, so each later segment starts plain
 * unless styled again. For example, of("Hi
 * ").setForegroundColor(red).append("there").setUnderline().build() colors characters 0 to 3 and
 * underlines 3 to 8. Image spans take their context from AppStatus.instance.
 */
package happy.util;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import happy.application.AppStatus;

public class Spans {

    /**
     * Creates a SpanBuilder to build a SpannableStringBuilder.
     *
     * @param text Text to apply spans to.
     */
    public static SpanBuilder of(@NonNull CharSequence text) {
        // The text becomes the first pending segment and is only appended when append or build
        // runs.
        return new SpanBuilder(text);
    }

    /**
     * Holds state and creates a SpannableStringBuilder with specified spans.
     */
    public static class SpanBuilder {

        /**
         * Sentinel for no color set; a color equal to this value is treated as unset and adds no
         * span.
         */
        private final int unsetColor = 0x12000000;

        /**
         * Each switch adds its span to the next committed segment and is then cleared.
         */
        private boolean useBold;
        private boolean useItalic;
        private boolean useBoldItalic;
        private boolean useBullet;
        private boolean useLeadingMargin;
        private boolean useStrikethrough;
        private boolean useSubscript;
        private boolean useSuperscript;
        private boolean useUnderline;
        private boolean useBlur;

        @ColorInt
        private int foregroundColor;

        @ColorInt
        private int backgroundColor;

        @ColorInt
        private int quoteColor;

        /**
         * -1 means unset for both; any other value adds the span.
         */
        private float relativeSize;
        private float scaleX;

        /**
         * Indents in pixels for the first line and the following lines of a leading-margin span.
         */
        private int leadingFirst;
        private int leadingRest;

        private int bulletColor;
        private int bulletGap;

        /**
         * Used to build a BlurMaskFilter when useBlur is set.
         */
        private float blurRadius;

        private BlurMaskFilter.Blur blurStyle;

        @DrawableRes
        private int imageResId;
        private Drawable drawable;
        /**
         * Text size in dip, since the span is built with dip set to true; -1 means unset.
         */
        private int absoluteSize;

        /**
         * Image source switches; at most one image span is added per segment, chosen in the order
         * bitmap, drawable, URI, resource id.
         */
        private boolean useDrawable;
        private boolean useResId;
        private boolean useUri;
        private boolean useImage;
        private Bitmap bitmap;

        private String typeface;
        private Layout.Alignment alignment;
        private String url;
        private ClickableSpan clickSpan;

        /**
         * The pending segment, not yet in builder; append replaces it only after committing the
         * previous one.
         */
        private CharSequence text;
        /**
         * Flags for every span of the pending segment except quote and bullet, which use 0; reset
         * to SPAN_EXCLUSIVE_EXCLUSIVE after each commit, so text inserted at a span's edge is not
         * styled by it.
         */
        private int spanFlags;

        /**
         * Accumulates all committed segments; build returns this same instance.
         */
        private SpannableStringBuilder builder;
        private Uri uri;

        /**
         * Sizes and colors start at their unset sentinels, so an unstyled segment adds no spans.
         */
        private SpanBuilder(@NonNull CharSequence text) {
            this.text = text;
            this.spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            this.foregroundColor = unsetColor;
            this.backgroundColor = unsetColor;
            this.quoteColor = unsetColor;
            this.relativeSize = -1.0f;
            this.scaleX = -1.0f;
            this.absoluteSize = -1;
            this.builder = new SpannableStringBuilder();
        }

        /**
         * Appends the pending text and covers exactly its range from start to end with every
         * recorded style, then resets each style so nothing carries into the next segment; the
         * text itself is not cleared.
         */
        private void applyPendingSpans() {
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            if (foregroundColor != unsetColor) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor),
                        start, end, spanFlags);
                foregroundColor = unsetColor;
            }
            if (backgroundColor != unsetColor) {
                builder.setSpan(new BackgroundColorSpan(backgroundColor),
                        start, end, spanFlags);
                backgroundColor = unsetColor;
            }
            if (useLeadingMargin) {
                builder.setSpan(new LeadingMarginSpan.Standard(
                                leadingFirst, leadingRest),
                        start, end, spanFlags);
                useLeadingMargin = false;
            }
            if (quoteColor != unsetColor) {
                builder.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = unsetColor;
            }
            if (useBullet) {
                builder.setSpan(new BulletSpan(bulletColor, bulletGap),
                        start, end, 0);
                useBullet = false;
            }
            if (relativeSize != -1.0f) {
                builder.setSpan(new RelativeSizeSpan(relativeSize),
                        start, end, spanFlags);
                relativeSize = -1.0f;
            }
            if (absoluteSize != -1) {
                builder.setSpan(new AbsoluteSizeSpan(absoluteSize, true),
                        start, end, spanFlags);
                absoluteSize = -1;
            }
            if (scaleX != -1.0f) {
                builder.setSpan(new ScaleXSpan(scaleX),
                        start, end, spanFlags);
                scaleX = -1.0f;
            }
            if (useStrikethrough) {
                builder.setSpan(new StrikethroughSpan(),
                        start, end, spanFlags);
                useStrikethrough = false;
            }
            if (useUnderline) {
                builder.setSpan(new UnderlineSpan(),
                        start, end, spanFlags);
                useUnderline = false;
            }
            if (useSuperscript) {
                builder.setSpan(new SuperscriptSpan(),
                        start, end, spanFlags);
                useSuperscript = false;
            }
            if (useSubscript) {
                builder.setSpan(new SubscriptSpan(),
                        start, end, spanFlags);
                useSubscript = false;
            }
            if (useBold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD),
                        start, end, spanFlags);
                useBold = false;
            }
            if (useItalic) {
                builder.setSpan(new StyleSpan(Typeface.ITALIC),
                        start, end, spanFlags);
                useItalic = false;
            }
            if (useBoldItalic) {
                builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                        start, end, spanFlags);
                useBoldItalic = false;
            }
            if (typeface != null) {
                builder.setSpan(new TypefaceSpan(typeface),
                        start, end, spanFlags);
                typeface = null;
            }
            if (alignment != null) {
                builder.setSpan(new AlignmentSpan.Standard(alignment),
                        start, end, spanFlags);
                alignment = null;
            }
            // If several image sources are set, the first in this chain wins and the other
            // switches stay set for the next segment.
            if (useImage || useDrawable || useUri || useResId) {
                if (useImage) {
                    builder.setSpan(
                            new ImageSpan(AppStatus.instance, bitmap), start, end, spanFlags);
                    bitmap = null;
                    useImage = false;
                } else if (useDrawable) {
                    builder.setSpan(new ImageSpan(drawable), start, end, spanFlags);
                    drawable = null;
                    useDrawable = false;
                } else if (useUri) {
                    builder.setSpan(
                            new ImageSpan(AppStatus.instance, uri), start, end, spanFlags);
                    uri = null;
                    useUri = false;
                } else {
                    builder.setSpan(
                            new ImageSpan(AppStatus.instance, imageResId), start, end, spanFlags);
                    imageResId = 0;
                    useResId = false;
                }
            }
            // Setting the same span object again on the builder moves it rather than copying it,
            // so each segment needs its own ClickableSpan.
            if (clickSpan != null) {
                builder.setSpan(clickSpan, start, end, spanFlags);
                clickSpan = null;
            }
            if (url != null) {
                builder.setSpan(new URLSpan(url), start, end, spanFlags);
                url = null;
            }
            if (useBlur) {
                builder.setSpan(
                        new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)),
                        start, end, spanFlags);
                useBlur = false;
            }
            // reset span flags
            spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        }

        /**
         * Adds a specified String to the builder.
         *
         * @param text String to be added.
         */
        public SpanBuilder append(@NonNull CharSequence text) {
            // Commits the current segment first, so styles set before this call apply to the old
            // text and styles set after it to the new text.
            applyPendingSpans();
            this.text = text;
            // return builder so indefinite appends can ensue
            return this;
        }

        /**
         * Creates a SpannableStringBuilder with applied spans.
         */
        public SpannableStringBuilder build() {
            // Commits the pending segment and returns the shared builder; each call appends the
            // pending text.
            applyPendingSpans();
            return builder;
        }

        /**
         * Adds a clickable span.
         */
        public SpanBuilder setClickSpan(@NonNull ClickableSpan span) {
            // Applied to the pending segment at its next commit, and only to that segment.
            this.clickSpan = span;
            return this;
        }

        public SpanBuilder setForegroundColor(@ColorInt int color){
            // Overrides any color set earlier for the same segment.
            this.foregroundColor = color;
            return this;
        }

        public SpanBuilder setUnderline() {
            this.useUnderline = true;
            return this;
        }
    }


}
