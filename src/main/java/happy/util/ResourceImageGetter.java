/*
 * Supplies images to Html by reading each img source string as a decimal drawable resource id.
 */
package happy.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

public class ResourceImageGetter implements Html.ImageGetter {
    private Context context;
    
    public ResourceImageGetter(Context context) {
        this.context = context;
    }
    
    @Override
    public Drawable getDrawable(String source) {
        int resourceId = Integer.parseInt(source);
        Drawable drawable = context.getResources().getDrawable(resourceId);
        // Html sizes the image from these bounds, so the drawable keeps its intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

}
