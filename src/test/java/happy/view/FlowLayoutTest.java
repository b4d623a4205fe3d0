package happy.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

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

    @Test
    public void myLayoutManagerSizesTheListToAFlowRowAtTheListsWidth() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new MyLayoutManager(list.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                FlowLayout row = new FlowLayout(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                for (int i = 0; i < 3; i++) {
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(100, 40);
                    lp.rightMargin = 10;
                    row.addView(new View(row.getContext()), lp);
                }
                return new RecyclerView.ViewHolder(row) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        // laid out at 480 first (before its first layout the list does not know its items yet)
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));

        // The first row at 250 wide holds its three tags on two lines of 40.
        assertEquals(250, list.getMeasuredWidth());
        assertEquals(80, list.getMeasuredHeight());
    }
}
