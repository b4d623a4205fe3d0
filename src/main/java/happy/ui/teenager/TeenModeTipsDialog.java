/*
 * Shows a dialog that back and outside taps can't close. It offers two buttons: one opens
 * WebViewActivity on the teen-mode page URL under the teen-mode title, and the other only
 * dismisses.
 */
package happy.ui.teenager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welnetro.solo.R;

import happy.ui.WebViewActivity;
import happy.util.UrlBuilder2;

public class TeenModeTipsDialog extends Dialog {
    TextView ignoreButton;
    TextView lookButton;
    Context context;

    /**
     * Only this constructor stores the context that the look button uses to start the web page;
     * the two-argument one leaves it unset.
     */
    public TeenModeTipsDialog(@NonNull Context context) {
        this(context, R.style.Dialog_Tip);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalveren.crystal.R.layout.dialog_teen_mode_tips);
        setCancelable(false);
        ignoreButton = findViewById(com.zalveren.crystal.R.id.tv_teen_ignore);
        lookButton = findViewById(com.zalveren.crystal.R.id.tv_look);
        lookButton.setOnClickListener(v -> {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("weburl", UrlBuilder2.adolescentModelUrl());
            intent.putExtra("webtitle", context.getString(com.zalveren.crystal.R.string.teen_mode));
            context.startActivity(intent);
            dismiss();
        });
        ignoreButton.setOnClickListener(v -> dismiss());
    }

    public TeenModeTipsDialog(Context context, int theme) {
        super(context, theme);
    }
}
