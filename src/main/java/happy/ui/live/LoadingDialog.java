/*
 * Wraps a non-cancelable Dialog that shows an animated WebP spinner above a line of text. The
 * constructor builds everything. showDialog and hideDialog start and stop the spinner as they show
 * and hide the dialog, and dismissLoading ends the dialog for good.
 */
package happy.ui.live;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.util.ImageUtilsKt;

/**
 * 自定义加载进度的带文字的dialog
 */

public class LoadingDialog {

    /**
     * Set to null by dismissLoading; after that, dismissLoading and hideDialog do nothing and
     * showDialog must not be called.
     */
    Dialog dialog;
    ImageView spinnerView;

    public LoadingDialog(Context context) {
        this(context, "");
    }

    public LoadingDialog(Context context, String content) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.loading_dialog_view, null);// 得到加载view
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);// 加载布局
        spinnerView = (ImageView) view.findViewById(R.id.lv_circularring);

        ImageUtilsKt.showWebpResource(spinnerView, com.welnetro.solo.R.drawable.loading_500, -1);

        TextView tipTextView = (TextView) view.findViewById(com.zalveren.crystal.R.id.loading_text);// 提示文字
        tipTextView.setText(content);// 设置加载信息
        dialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        dialog.setCancelable(false);// 不可以用“返回键”取消
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
    }

    public void dismissLoading() {
        if (dialog != null) {
            ImageUtilsKt.stopWebp(spinnerView);
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Keeps the Dialog so showDialog can bring it back; the spinner stops here and restarts in
     * showDialog.
     */
    public void hideDialog() {
        if (dialog != null) {
            ImageUtilsKt.stopWebp(spinnerView);
            dialog.dismiss();
        }
    }

    public void showDialog() {
        // Restarts the spinner, because hideDialog and dismissLoading both stop it.
        ImageUtilsKt.showWebpResource(spinnerView, com.welnetro.solo.R.drawable.loading_500, -1);
        dialog.show();
    }


}
