package happy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.welnetro.view.RoundImageView;

/**
 * The app's rounded-corner image view: com.welnetro.view.RoundImageView under its older name.
 */
public class SelectableRoundedImageView extends RoundImageView {

    private boolean squre;

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** When set, the view is as high as it is wide. */
    public void setSqure(boolean squre) {
        this.squre = squre;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (squre) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }
}
