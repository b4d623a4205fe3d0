/*
 * Tip-styled dialog for typing a short message, showing a live remaining-character count;
 * subclasses receive the text through onSubmit. onCreate sets the layout before initViews binds
 * the views, so the views exist only after the dialog is created.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welnetro.solo.R;

import happy.util.ToastUtil;

public abstract class LeaveMessageDialog extends Dialog implements View.OnClickListener {

    Context context;
    EditText messageInput;
    TextView tipView;

    public LeaveMessageDialog(Context context) {
        super(context, R.style.Dialog_Tip);
        this.context = context;
    }

    private void initViews() {
        tipView = findViewById(com.zalveren.crystal.R.id.zy_tip);
        messageInput = findViewById(com.zalveren.crystal.R.id.zy_content);
        Button submit = findViewById(com.zalveren.crystal.R.id.zy_submit);

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String msg = messageInput.getText().toString();
                // Remaining count is 20 minus the current length, e.g. 7 typed characters show 13.
                tipView.setText(context.getString(com.zalveren.crystal.R.string.report_remain, (20 - msg.length())));
            }
        });
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.zalveren.crystal.R.id.zy_submit) {
            String msg = messageInput.getText().toString();
            // Empty input only shows a toast and keeps the dialog open.
            if (TextUtils.isEmpty(msg)) {
                ToastUtil.showToast("请输入赠言消息！");
            } else {
                // The subclass gets the text before the field is cleared and the dialog dismissed.
                onSubmit(msg);

                messageInput.setText("");
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalveren.crystal.R.layout.dialog_zy);

        initViews();
    }

    /**
     * Implemented by each subclass to act on the submitted message.
     */
    public abstract void onSubmit(String zy);

}
