/*
 * Shows a title, a cancel view and one tappable text row for each string from createInfo, using
 * the dialog_base_items layout. onCreate sets the layout, then initViews builds the rows and tags
 * each with its index. onClick calls onCancel for the cancel view or onItemSelected with the
 * tapped row's index, and dismisses in both cases.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.util.PixValue;

public abstract class ItemListDialog extends Dialog implements View.OnClickListener {
    Context context;
    TextView titleView;
    TextView cancelView;
    LinearLayout itemsLayout;
    /**
     * Null until rows are built and stays null when there are no items; entry i is row i.
     */
    public TextView[] itemViews;

    public class ItemsInfo {
        public String title;
        public String[] items;
    }

    /**
     * A null info leaves only the cancel view working.
     */
    ItemsInfo info;

    public ItemListDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
    }

    void initViews() {
        titleView = findViewById(R.id.tv_title);
        cancelView = findViewById(R.id.tv_cancle);
        cancelView.setOnClickListener(this);

        info = createInfo();
        if (info != null) {
            if (!TextUtils.isEmpty(info.title)) {
                titleView.setText(info.title);
            }
            // A null or empty items array builds no rows and leaves itemViews null.
            if (info.items != null && info.items.length > 0) {
                int count = info.items.length;
                itemsLayout = findViewById(R.id.ly_content);
                itemViews = new TextView[count];
                for (int i = 0; i < count; i++) {
                    TextView v = new TextView(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.topMargin = PixValue.dip.valueOf(10);
                    v.setTextColor(0xff1caaf1);
                    v.setTextSize(14);
                    v.setText(info.items[i]);
                    itemsLayout.addView(v, lp);

                    // The tag carries the row's position; for example, tapping the third row
                    // passes 2 to onItemSelected.
                    v.setTag(i);
                    v.setOnClickListener(this);
                    itemViews[i] = v;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            onCancel();
        } else {
            // Any click other than the cancel view is treated as a row, recoloured to mark the
            // choice, then reported by its tag.
            TextView item = (TextView) v;
            item.setTextColor(0xff02c874);
            Integer index = (Integer) v.getTag();
            onItemSelected(index);
        }
        // Dismisses after either callback, so subclasses need not close the dialog.
        dismiss();
    }

    public abstract void onItemSelected(int index);

    public abstract ItemsInfo createInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_items);

        initViews();

    }


    /**
     * Does nothing by default; override to react to the cancel view.
     */
    public void onCancel() {

    }

}
