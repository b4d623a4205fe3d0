/*
 * An abstract confirm dialog whose text comes from the subclass. onCreate sets the layout from
 * getLayoutId() and then calls initViews, which asks createParams() once for a DialogParams and
 * fills the title, content and both buttons from it. Clicks go to onOkClick or onCancelClick.
 * Neither path dismisses here, so the subclass decides when the dialog closes.
 */
package happy.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.util.EmptyUtil;

/**
 * 通用的确认对话框
 */
public abstract class ConfirmDialog extends androidx.appcompat.app.AppCompatDialog implements
        android.view.View.OnClickListener {

    protected Context context;
    protected DialogParams params;

    /**
     * Uses the ShareDialog style, and one flag controls both back-press and outside-touch
     * cancelling.
     */
    public ConfirmDialog(Context context, boolean cancelable) {
        this(context, R.style.ShareDialog);
        this.context = context;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * A replacement layout must contain tv_cancle, tv_ok and tv_content. tv_title is optional
     * because initViews checks it for null.
     */
    protected int getLayoutId() {
        return R.layout.dialog_base;
    }

    private void initViews() {
        // Color 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView cancelButton = (TextView) findViewById(R.id.tv_cancle);
        TextView okButton = (TextView) findViewById(R.id.tv_ok);
        TextView contentTextView = (TextView) findViewById(R.id.tv_content);
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);

        // Kept in the field so subclasses can read the parameters in their click handlers.
        DialogParams params = this.params = createParams();
        if (titleTextView != null && EmptyUtil.isNotEmpty(params.title)) {
            titleTextView.setText(this.params.title);
        }

        // Precedence: spannableContent, then content, then the default R.string.system_tips when
        // both are empty.
        if (params.spannableContent == null && TextUtils.isEmpty(this.params.content)) {
            contentTextView.setText(R.string.system_tips);
        } else if (params.spannableContent != null) {
            // LinkMovementMethod is needed for clickable spans in the Spannable to react to taps.
            contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
            contentTextView.setText(this.params.spannableContent);
        } else {
            contentTextView.setText(params.content);
        }

        // 0 leaves the gravity set in the layout.
        if (this.params.gravity != 0) {
            contentTextView.setGravity(this.params.gravity);
        }

        // An empty or null text falls back to the stock cancel and ok strings.
        cancelButton.setText(TextUtils.isEmpty(this.params.cancelText) ? this.context
                .getString(R.string.cancel) : this.params.cancelText);
        okButton.setText(TextUtils.isEmpty(this.params.okText) ? this.context.getString(R.string.ok)
                : this.params.okText);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 在onCreate里调用,由子类提供参数
     */
    public abstract DialogParams createParams();

    @Override
    public void onClick(View view) {
        // Any view other than tv_ok, which is only the cancel button here, counts as cancel.
        if (view.getId() == R.id.tv_ok) {
            ConfirmDialog.this.onOkClick(this);
        } else {
            ConfirmDialog.this.onCancelClick(this);
        }
    }

    public abstract void onCancelClick(ConfirmDialog dialog);

    public abstract void onOkClick(ConfirmDialog dialog);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }

    /**
     * An inner, non-static class, so a subclass creates it with new DialogParams() from inside the
     * dialog.
     */
    public class DialogParams {
        public String title;
        public String content;
        public Spannable spannableContent;
        public String cancelText;
        public String okText;
        public int gravity;
    }
}
