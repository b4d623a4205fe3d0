/*
 * Shows a system notice passed in the launch intent's "txt" extra under the system notice title,
 * using a default notice string when the text is empty.
 */
package happy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.ui.base.BaseActivity;

/**
 * 系统通知界面，主要显示系统给用户的一些通知。
 */
public class SystemMsgNotify extends BaseActivity {
    private TextView notifyText;
    private String message;

    /**
     * Must run after setContentView, because it looks up the text view.
     */
    private void showMessage() {
        notifyText = (TextView) findViewById(R.id.showtxt);
        notifyText.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.systemmsg_notify);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        message = bundle.getString("txt");
        // An empty string means no notice text was provided.
        if (message.equals("")) {
            message = this.getString(R.string.notice_is_null);
        }
        this.setTitle(this.getString(R.string.notice_system));
        showMessage();
    }
}
