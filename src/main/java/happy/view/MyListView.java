/*
 * A ListView that measures every one of its rows, so it reports its full content height instead of
 * a scrolling window.
 */
package happy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

    public MyListView(Context context,AttributeSet attrs) {
        super(context, attrs);
    }
    /*
     @see android.widget.ListView#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

           // Measure specs keep the mode in the top two bits, so shifting right by 2 gives the
           // largest size that still fits. AT_MOST with that size lets the list report the height
           // of all its rows.
           int expandSpec = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
