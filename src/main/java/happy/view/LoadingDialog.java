/*
 * Wraps a custom Dialog that shows a centered loading layout with an optional message. show and
 * dismiss2 swallow any exception from the dialog, so callers never see a failure from showing or
 * closing it. The inner dialog closes itself whenever its window loses focus.
 */
package happy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zalveren.crystal.R;

/**
 * 加载对话框
 */
public class LoadingDialog {

    /**
     * 对话框实体
     */
    public ProgressDialog2 dialog;

    public LoadingDialog(Context context) {
        // A null message leaves the message view with empty text.
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param message 消息提示字符串
     */
    public LoadingDialog(Context context, String message) {
        dialog = new ProgressDialog2(context, message);
    }

    public void show() {
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    public void dismiss2() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog.cancel();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 等待对话框
     */
    public class ProgressDialog2 extends Dialog {

        /**
         * 构造函数
         *
         * @param context 上下文
         * @param message 消息提示字符串
         */
        public ProgressDialog2(Context context, String message) {
            // Delegates to the themed constructor, then repeats the same layout and message setup
            // on the result.
            this(context, R.style.CustomProgressDialog, message);
            setContentView(R.layout.progress_dialog);
            getWindow().getAttributes().gravity = Gravity.CENTER;

            // The message view may be absent from the layout, so the text is set only when it is
            // found.
            TextView tv = findViewById(R.id.tv_loadingmsg);
            if (tv != null) {
                tv.setText(message);
            }
        }

        public ProgressDialog2(Context context, int theme, String message) {
            super(context, theme);
            setContentView(R.layout.progress_dialog);
            getWindow().getAttributes().gravity = Gravity.CENTER;

            TextView tv = findViewById(R.id.tv_loadingmsg);
            if (tv != null) {
                tv.setText(message);
            }
        }

        /**
         * 窗口焦点改变事件响应
         *
         * @param hasFocus 是否焦点，true为有焦点，false为无焦点
         */
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            // Losing focus, for example when another window comes on top, dismisses the dialog.
            if (!hasFocus) {
                dismiss();
            }
        }
    }
}
