/*
 * An abstract password prompt that hashes the entered text with MD5 and compares it with the
 * stored hash, ignoring case. A wrong entry clears the field and shows the remaining count. The
 * third wrong entry reports failure and closes the dialog. Results go to onPasswordResult, and the
 * subclass must supply cancel().
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalveren.crystal.R;

import happy.util.ToastUtil;
import happy.util.Utility;

public abstract class PasswordDialog extends Dialog implements
        android.view.View.OnClickListener {

    EditText inputView;
    String password;
    Context context;
    /**
     * Example: wrong entries leave 2, then 1, then 0. At 0 the dialog reports failure and closes,
     * so three tries are allowed.
     */
    int remainingTries = 3;

    public PasswordDialog(Context context, String password) {
        super(context, R.style.Theme_DataSheet);
        this.context = context;
        this.password = password;
    }

    /**
     * Obtained in onCreate. checkPassword and onClick use it, so they rely on the dialog having
     * been created.
     */
    private InputMethodManager inputMethodManager = null;


    public void checkPassword(String password) {
        // An empty entry shows a toast and does not use up a try.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(R.string.pwd_is_null);
            return;
        }

        // A null stored password makes every entry count as wrong. equalsIgnoreCase lets the
        // stored hash use either case of hex digits.
        if (this.password != null
                && this.password.equalsIgnoreCase(Utility.md5(password))) {
            // The callback receives the plain entered text, not its hash.
            onPasswordResult(true, password);
            inputMethodManager.hideSoftInputFromWindow(
                    inputView.getWindowToken(), 0);
            dismiss();
        } else {

            remainingTries--;
            if (remainingTries > 0) {
                inputView.setText("");
                inputView.setHint(context.getString(
                        R.string.pwd_is_error_count, remainingTries));
                ToastUtil.showToast(R.string.pwd_is_error);
            } else {
                onPasswordResult(false, null);
                dismiss();
                ToastUtil.showToast(R.string.pwd_input_counts_over);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_button) {
            // Surrounding spaces are trimmed before hashing.
            checkPassword(inputView.getText().toString().trim());
        } else {
            // The left button hides the keyboard, dismisses, and then calls the subclass's
            // cancel().
            inputMethodManager.hideSoftInputFromWindow(
                    inputView.getWindowToken(), 0);
            dismiss();
            cancel();
        }
    }

    public abstract void onPasswordResult(boolean result, String password);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_input);
        inputView = (EditText) findViewById(R.id.editText1);
        findViewById(R.id.left_button).setOnClickListener(this);
        findViewById(R.id.right_button).setOnClickListener(this);
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Dialog.cancel() is redeclared abstract, so the subclass's version replaces it. Back press
     * and outside touch, both enabled in onCreate, call this method too.
     */
    @Override
    public abstract void cancel();
}
