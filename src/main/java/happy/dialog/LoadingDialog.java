/*
 * Keeps one shared loading dialog reached through the static showLoading and dismissLoading.
 * getInstance reuses the stored dialog unless the activity behind its context is finishing or
 * destroyed. The dismiss listener set in onCreate clears the stored reference, so the next
 * showLoading after a dismissal builds a new dialog with the new context.
 */
package happy.dialog;

import android.app.Dialog;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zalveren.crystal.R;

public class LoadingDialog extends Dialog {
    /**
     * The one shared dialog; null when none has been made or after a dismissal.
     */
    private static LoadingDialog instance;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

    }

    /**
     * The context is used only when a new instance is made. While one exists and its screen is
     * still alive, later contexts are ignored.
     */
    private static LoadingDialog getInstance(Context context) {
        if (instance != null && isOwnerGone(instance)) {
            instance = null;
        }
        if (instance == null) {
            instance = new LoadingDialog(context);
        }
        return instance;
    }

    private static boolean isOwnerGone(LoadingDialog dialog) {
        Context c = dialog.getContext();
        // Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a
        // wrapper. A non-activity context counts as not gone, so such a dialog is kept.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed());
    }

    /**
     * 关闭加载窗
     */
    public static void dismissLoading() {
        try {
            // Acts only on a dialog that is showing. Any exception from dismiss or cancel is
            // swallowed.
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
                instance.cancel();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示加载窗
     */
    public static void showLoading(Context context) {
        LoadingDialog dialog = getInstance(context);
        // Calling it while the dialog is already showing does nothing, so repeated calls do not
        // stack dialogs.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custom_dialog);
        // Dropping the reference on dismissal makes showLoading create a new dialog next time
        // instead of reusing this one.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (instance != null) {
                    instance = null;
                }
            }
        });
    }
}
