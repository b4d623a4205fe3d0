/*
 * An abstract dialog with a text field, a title and a message. onCreate sets the layout, and
 * initViews wires both buttons and calls updateViews. updateViews asks createParams() again, so a
 * reused instance shows fresh text and an empty field. Confirm passes the typed text to onConfirm,
 * cancel calls onCancel, and either way the dialog then dismisses.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalveren.crystal.R;

public abstract class InputDialog extends Dialog implements
        android.view.View.OnClickListener {

    public InputParams params;
    public TextView titleView;
    public TextView contentView;
    public EditText inputView;

    public InputDialog(Context context) {
        super(context, R.style.ShareDialog);
    }

    /**
     * Runs once from onCreate; the view fields must be set before updateViews uses them.
     */
    void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        TextView okView = (TextView) findViewById(R.id.tv_sure);
        TextView cancelView = (TextView) findViewById(R.id.tv_cancle);
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        inputView = (EditText) findViewById(R.id.ed_input);
        updateViews();
    }

    public class InputParams {
        public String title;
        public String content;
        public String hint;

        public InputParams(){

        }
    }

    //创建弹窗 由于onCreate只调用一次 数据是在show时跟新
    public abstract InputParams createParams();

    public void updateViews() {
        params = createParams();
        // A null result leaves every view as it was, including text already typed.
        if (params == null) return;
        // An empty title, content or hint leaves that view's previous text in place.
        if (!TextUtils.isEmpty(params.title)) {
            titleView.setText(params.title);
        }
        if (!TextUtils.isEmpty(params.content)) {
            contentView.setText(params.content);
        }
        if (!TextUtils.isEmpty(params.hint)) {
            inputView.setHint(params.hint);
        }
        inputView.setText("");//每次弹出重置输入框
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancle) {
            onCancel();
        } else {
            onConfirm(inputView.getText());
        }
        dismiss();
    }

    /**
     * A no-op by default, so subclasses override it only when needed.
     */
    public void onCancel() {
    }

    public abstract void onConfirm(CharSequence text);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_input);
        initViews();
    }

    @Override
    public void show() {
        // On the first show, super.show() triggers onCreate, which already runs updateViews, so
        // createParams() is called twice. Later shows call it once.
        super.show();
        updateViews();
    }
}
