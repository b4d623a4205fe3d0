/*
 * Edits a signature of up to maxLength 16 characters. onCreate fills the field from the "sign"
 * extra, and a TextWatcher keeps a label showing the remaining count. After each edit the watcher
 * also deletes the character left of the cursor when isLegalChar returns true for it. clickRight
 * rejects blank input, removes line breaks and outer spaces, and returns the text under "sign"
 * with result code 2.
 */
package happy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.ui.base.BaseActivity;
import happy.util.ToastUtil;

public class EidtSignActivity extends BaseActivity {

    private TextView noticeView = null;
    private EditText signEdit = null;
    final int maxLength = 16;
    int remaining = maxLength;

    @Override
    public void clickRight() {
        String rawSign = signEdit.getText().toString();

        if (TextUtils.isEmpty(rawSign.trim())) {
            ToastUtil.showToast(R.string.sign_cannt_null);
            return;
        }

        // 去除回车换行符
        String sign = rawSign.replaceAll("(\r\n|\n)", "");
        // For example, "hi\r\nthere " becomes "hithere".
        sign = sign.trim();

        Intent intent = new Intent();
        intent.putExtra("sign", sign);
        setResult(2, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_sign);

        super.setTitle(R.string.update_sign, R.string.update_save);

        noticeView = (TextView) findViewById(R.id.txt_notice);
        signEdit = (EditText) findViewById(R.id.edt_sign);
        Intent intent = getIntent();
        String sign = intent.getStringExtra("sign");
        signEdit.setText(sign);

        // 设置签名长度提示
        if (remaining > 0) {
            remaining -= signEdit.getText().length();
            noticeView.setText(getString(R.string.input_text, remaining));
        }

        // 设置光标位置
        Editable text = signEdit.getText();
        Selection.setSelection(text, text.length());

        signEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Five characters in the field leave 11.
                remaining = maxLength - signEdit.getText().length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                noticeView.setText(getString(R.string.input_text, remaining));
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only the character just before the cursor is examined, which after typing is the
                // one just entered.
                int selected = signEdit.getSelectionStart();
                int index = selected - 1;

                if (index >= 0) {

                    char c = s.charAt(index);

                    if (isLegalChar(c)) {
                        // The deletion edits the text again, so the watcher runs once more: it
                        // recomputes remaining and checks the new character before the cursor.
                        signEdit.getText().delete(index, index + 1);
                    }
                }
                noticeView.setText(getString(R.string.input_text, remaining));
            }
        });

    }

    // true for characters that are stripped from the input: control characters, surrogates and private-use characters
    private static boolean isLegalChar(char chr) {
        // For example, 0x1 returns true and is removed, while tab 0x9, newline 0xA and 'A' 0x41
        // return false and stay.
        return chr != (char) 0x0 && chr != (char) 0x9 && chr != (char) 0xA && chr != (char) 0xD && (chr < 0x20 || chr > 0xD7FF && chr < 0xE000)
                || chr >= 0xE000 && chr <= 0xF8FF || chr >= 0x10000 && chr <= 0x10FFFF;
    }

}
