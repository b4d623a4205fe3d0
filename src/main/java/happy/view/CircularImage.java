package happy.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.welnetro.view.CircleImageView;

/**
 * The app's circular avatar: com.welnetro.view.CircleImageView with a coloured ring.
 */
public class CircularImage extends CircleImageView {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colours the ring drawn around the circle; 0 makes it transparent.
     */
    public void setCircleColor(int color) {
        setStrokeColor(ColorStateList.valueOf(color));
    }
}
