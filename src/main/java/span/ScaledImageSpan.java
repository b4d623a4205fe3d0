package span;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

/**
 * An image span whose drawable is scaled to the given height (the font size in px), keeping its
 * aspect ratio, so the image sits in a line of text.
 */
public class ScaledImageSpan extends ImageSpan {

    public ScaledImageSpan(Context context, int resId, float height) {
        super(scaled(context, resId, height), ImageSpan.ALIGN_BASELINE);
    }

    private static Drawable scaled(Context context, int resId, float height) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        int h = Math.round(height);
        int w = drawable.getIntrinsicHeight() > 0
                ? Math.round(h * (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight()) : h;
        drawable.setBounds(0, 0, w, h);
        return drawable;
    }
}
