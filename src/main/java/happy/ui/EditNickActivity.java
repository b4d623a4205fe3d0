/*
 * Edits a nickname. onCreate fills the field from the "name" extra and puts the cursor at the end.
 * A TextWatcher keeps a label showing how many of maxLength characters remain, using the shared
 * remaining field. clickRight rejects blank input, strips line breaks and outer spaces, and
 * returns the text under "nick" with result code 1.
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

public class EditNickActivity extends BaseActivity {

    private TextView noticeView = null;
    private EditText nickEdit = null;
    final int maxLength = 10;
    /**
     * Characters left before maxLength: maxLength minus the current length, e.g. "abc" leaves 7.
     */
    int remaining = maxLength;

    @Override
    public void clickRight() {
        String nickname = nickEdit.getText().toString();

        // Because the text is trimmed before this check, input of only spaces or line breaks
        // counts as empty and keeps the screen open.
        if (TextUtils.isEmpty(nickname.trim())) {
            ToastUtil.showToast(R.string.nickname_cannt_null);
            return;
        }

        // 去除回车换行符
        nickname = nickname.replaceAll("(\r\n|\n)", "");
        // Removing "\r\n" and "\n" first and trimming afterwards turns " Bob\nby " into "Bobby".
        nickname = nickname.trim();
        Intent intent = new Intent();
        intent.putExtra("nick", nickname);
        setResult(1, intent);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_nick);

        super.setTitle(R.string.update_nick, R.string.update_save);

        noticeView = (TextView) findViewById(R.id.txt_notice);
        nickEdit = (EditText) findViewById(R.id.edt_nick);
        Intent intent = getIntent();
        String nick = intent.getStringExtra("name");
        nickEdit.setText(nick);

        // 设置昵称长度提示
        if (remaining > 0) {
            remaining -= nickEdit.getText().length();
            noticeView.setText(getString(R.string.input_text, remaining));
        }

        // 设置光标位置
        Editable text = nickEdit.getText();
        // A collapsed selection at the text's end places the cursor after the prefilled nickname.
        Selection.setSelection(text, text.length());

        nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remaining = maxLength - nickEdit.getText().length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Android calls beforeTextChanged, then onTextChanged, then afterTextChanged, so
                // this shows the old count and afterTextChanged then shows the new one.
                noticeView.setText(getString(R.string.input_text, remaining));
            }

            @Override
            public void afterTextChanged(Editable s) {
                noticeView.setText(getString(R.string.input_text, remaining));
            }
        });
    }

}
