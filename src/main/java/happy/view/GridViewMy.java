/*
 * A GridView whose measured height covers all of its rows rather than a scrolling window.
 */
package happy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewMy extends GridView {

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds, since its top two bits
        // carry the mode; AT_MOST with it lets the grid take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public GridViewMy(Context context) {
        super(context);
    }

    public GridViewMy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewMy(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
