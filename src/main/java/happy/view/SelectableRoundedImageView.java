package happy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.welnetro.view.RoundImageView;

/**
 * The app's rounded-corner image view: com.welnetro.view.RoundImageView under its older name.
 */
public class SelectableRoundedImageView extends RoundImageView {

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
