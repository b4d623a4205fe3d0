package happy.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FlowLayoutTest {

    @Test
    public void childThatDoesNotFitStartsANewLine() {
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication());
        View[] tags = new View[3];
        for (int i = 0; i < tags.length; i++) {
            tags[i] = new View(layout.getContext());
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(100, 40);
            lp.rightMargin = 10;
            layout.addView(tags[i], lp);
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        // Two tags of 110 fit in 250; the third wraps under the first.
        assertEquals(220, layout.getMeasuredWidth());
        assertEquals(80, layout.getMeasuredHeight());
        assertEquals(110, tags[1].getLeft());
        assertEquals(0, tags[2].getLeft());
        assertEquals(40, tags[2].getTop());
    }
}
