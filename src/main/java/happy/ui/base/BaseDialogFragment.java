/*
 * Common base for the app's dialog fragments. onCreate reads optional size and gravity arguments.
 * onCreateDialog builds a title-less dialog in dialogStyle with a transparent window background.
 * onCreateView inflates getLayoutResId(), and onViewCreated passes the view to initView. Window
 * size, gravity, dim and animation are applied in onStart through setWindowAttr, once the dialog
 * exists, and showDialog adds the fragment under its class name.
 */
package happy.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welnetro.solo.R;

public abstract class BaseDialogFragment extends DialogFragment {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected int DFHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int DFWith = ViewGroup.LayoutParams.MATCH_PARENT;
    protected int gravity = Gravity.BOTTOM;
    protected int dialogStyle = R.style.Dialog_Tip;
    /**
     * When true the window behind is not dimmed at all, and dimAmount is ignored.
     */
    public boolean isBackTrans = true;
    public float verticalMargin = 0f; // 窗口垂直边距
    public float dimAmount = 0.5f;
    private Dialog dialog;
    private DismissListener onDismissListener;

    public void getExtract() {
        if (getArguments() != null) {
            // The argument keys are "webHeight", "webWith" and "gravity". Each falls back to the
            // current field, so values a subclass has set survive when a key is missing; initArgs
            // then receives the same bundle.
            DFHeight = getArguments().getInt("webHeight", DFHeight);
            DFWith = getArguments().getInt("webWith", DFWith);
            gravity = getArguments().getInt("gravity", gravity);
            initArgs(getArguments());
        }
    }

    public abstract int getLayoutResId();

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtract();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog, which builds the dialog with it.
        setStyle(STYLE_NORMAL, dialogStyle);
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(isCancelable());
        // Inflated without a parent, so the root's layout params are dropped and the size comes
        // from setWindowAttr.
        return inflater.inflate(getLayoutResId(), null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setWindowAttr(gravity, DFWith, DFHeight);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        // Also resets the size to full width and wrap-content height. Before the dialog exists,
        // only the field changes, and onStart later applies it with DFWith and DFHeight.
        setWindowAttr(gravity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnDismissListener(DismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    protected void initArgs(@NonNull Bundle bundle) {
    }

    @NonNull
    protected abstract void initView(View view);

    public void setWindowAttr(int gravity, int width, int height) {
        Dialog dialog = getDialog();
        // Does nothing until the dialog is created; onStart calls it again once it exists.
        if (dialog == null) return;
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;

        if (isBackTrans) {
            params.dimAmount = 0f;
        } else {
            params.dimAmount = dimAmount;
        }
        Log.e(TAG, isBackTrans + ":dialog 弹窗 " + params.dimAmount);
        params.verticalMargin = verticalMargin;
        window.setAttributes(params);
        window.setWindowAnimations(com.zalveren.crystal.R.style.mypopwindow_anim_style);
    }

    public void showDialog(FragmentManager manager) {
        // A null manager or an already showing dialog makes this a no-op.
        if (manager == null || isShowing()) return;
        String fragmentTag = this.getClass().getSimpleName();

        // 已存在同 tag 的 Fragment 时只处理已有的，否则添加自身
        Fragment existing = manager.findFragmentByTag(fragmentTag);
        // When a fragment of this class is already in the manager, that fragment is shown and this
        // instance is not added.
        if (existing != null) {
            manager.beginTransaction()
                    .show(existing)
                    .commit();
        } else {
            manager.beginTransaction()
                    .add(this, fragmentTag)
                    .commit();
        }
    }
}
