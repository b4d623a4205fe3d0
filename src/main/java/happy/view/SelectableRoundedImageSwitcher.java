package happy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

/**
 * An ImageSwitcher whose views are (rounded) ImageViews and which can switch to a bitmap.
 */
public class SelectableRoundedImageSwitcher extends ImageSwitcher {

    public SelectableRoundedImageSwitcher(Context context) {
        super(context);
    }

    public SelectableRoundedImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        ImageView image = (ImageView) getNextView();
        image.setImageBitmap(bitmap);
        showNext();
    }
}
