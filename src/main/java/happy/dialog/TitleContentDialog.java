/*
 * Shows a title/content dialog on the dialog_simple layout with confirm and cancel views. onCreate
 * sets the layout and wires both views to onClick. show then calls createInfo through bindData on
 * every show, so the texts are refreshed from the subclass each time. onClick sends the cancel id
 * to onCancel and every other click to onConfirm, then dismisses.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalveren.crystal.R;

public abstract class TitleContentDialog extends Dialog implements View.OnClickListener {
    Context context;
    TextView titleView;

    public class TextInfo {
        public String title;
        public String content;
    }

    public TextInfo info;

    public TitleContentDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
    }

    void initViews() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        TextView confirmView = findViewById(R.id.tv_sure);
        TextView cancelView = findViewById(R.id.tv_cancle);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    void bindData() {
        // Runs after super.show because onCreate, which finds titleView and contentView, runs
        // during the first show; binding earlier would hit null views.
        info = createInfo();
        if (info != null) {
            // An empty title or content leaves the text already in the view, whether from the
            // layout or from an earlier show.
            if (!TextUtils.isEmpty(info.title)) {
                titleView.setText(info.title);
            }
            if (!TextUtils.isEmpty(info.content)) {
                contentView.setText(info.content);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel id is checked, so any other click counts as confirm.
        if (v.getId() == R.id.tv_cancle) {
            onCancel();
        } else {
            onConfirm();
        }
        dismiss();
    }

    public abstract TextInfo createInfo();

    TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simple);

        initViews();

    }

    @Override
    public void show() {
        super.show();
        bindData();
    }

    /**
     * Does nothing by default; override to react to cancel.
     */
    public void onCancel() {
    }

    public abstract void onConfirm();

}
