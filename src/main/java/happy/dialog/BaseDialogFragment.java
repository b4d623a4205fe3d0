/*
 * Builds a bottom-anchored dialog for a fragment. onCreateDialog makes a Dialog in the
 * CommonDialog style and inflates getLayoutResId as its content. It then sizes the window full
 * width and wrap-content high at the bottom with getAnimStyle's animation, and passes the dialog
 * to the subclass's setupDialog. onActivityCreated does the fragment-view-to-dialog attachment
 * itself. Touches on the content root are passed to the hosting activity. showCount goes up in
 * show and onStart and is zeroed by dismissAllowingStateLoss; onStart dismisses the dialog once
 * the count has passed 2.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalveren.crystal.R;

import happy.util.EmptyUtil;

/**
 * dialog基础类
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnTouchListener {

    //点击空白区域是否关闭弹窗
    private boolean canceledOnTouchOutside = true;

    /**
     * Root of the inflated layout. It is inflated with no parent, so layout_ attributes on its XML
     * root are not applied.
     */
    private View contentView;
    protected Context context;
    /**
     * Created again on each onCreateDialog call; setDialogSize works on this field, so it can run
     * only after createDialog.
     */
    private Dialog dialog;

    private void createDialog() {
        dialog = new Dialog(context, R.style.CommonDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        dialog.setContentView(contentView);
        // Starts as false; setDialogSize, called next in onCreateDialog, replaces it with
        // canceledOnTouchOutside.
        dialog.setCanceledOnTouchOutside(false);

        if (EmptyUtil.isNotEmpty(contentView)) {
            // Sends touches on the layout root to onTouch, which passes them on to the activity.
            contentView.setOnTouchListener(this);
        }
    }

    /**
     * Layout used as the whole dialog content.
     */
    protected abstract int getLayoutResId();

    /**
     * showsDialog is turned off around the super call so the base class skips its own dialog
     * setup, and is turned back on so this method can attach the view, owner activity and saved
     * state itself.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        if (this.getShowsDialog()) {
            setShowsDialog(false);
        }
        super.onActivityCreated(bundle);

        setShowsDialog(true);

// Activity's DialogFragment View
        View view = getView();
        if (view != null) {
            if (view.getParent() != null) {
                // A view can have only one parent, so the fragment must be added without a
                // container, as show does.
                throw new IllegalStateException("can`t be attached to a container view");
            } else {
                getDialog().setContentView(view);
            }
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            getDialog().setOwnerActivity(activity);
        }
        // Restores the dialog state saved under this key when the fragment is recreated with a
        // bundle.
        if (bundle != null) {
            Bundle dialogState = bundle.getBundle("android:savedDialogState");
            if (dialogState != null) {
                getDialog().onRestoreInstanceState(dialogState);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createDialog needs this context; onCreate runs before onCreateDialog, so it is set in
        // time.
        context = getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Order matters: the dialog must exist before it is sized, and setupDialog sees the final
        // window settings.
        createDialog();
        setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setupDialog(dialog);
        return dialog;
    }

    /**
     * 设置dialog宽高
     */
    protected void setDialogSize(int width, int height) {
        // Applies the outside-touch rule, a transparent background, the animation, and the given
        // size with bottom gravity. For example, the default MATCH_PARENT by WRAP_CONTENT gives a
        // full-width sheet at the bottom of the screen.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(getAnimStyle());
        params.height = height;
        params.width = width;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        // When outside taps do not close the dialog, the back key is swallowed too: returning true
        // consumes both its down and up events.
        if (!canceledOnTouchOutside) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {//拦截返回键
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 底部弹窗默认是从底部到顶部进行动画
     */
    protected int getAnimStyle() {
        // Override to change the enter and exit animation.
        return R.style.bottom_top_anim_style;
    }

    private int showCount;

    @Override
    public void onStart() {
        super.onStart();
// show sets the count to 1 before executePendingTransactions. If onStart then runs, it sees 1 and
// makes 2. The next onStart sees 2 and makes 3. The one after sees 3, dismisses (reset to 0), and
// the increment brings it back to 1.
if(this.showCount>2){

    this.dismissAllowingStateLoss();
}
        this.showCount++;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //当点击事件传递过来时，给点击事件赖以生存的activity
        getActivity().dispatchTouchEvent(event);
        // Returning false leaves the touch unconsumed by this listener.
        return false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();//打开一个事务
        // Dismisses first so the same instance is not added to the manager twice.
        if (this.isAdded() && this.getShowsDialog()) {
            //已经加载并且显示为dialog的话先关闭
            dismissAllowingStateLoss();
        }
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commit();//提交
        this.showCount++;
        // Runs the commit at once, so the fragment is added by the time show returns.
        manager.executePendingTransactions();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Zeroed so the next show starts counting from 1.
        this.showCount = 0;
        super.dismissAllowingStateLoss();
    }


    /**
     * Hook that receives the sized dialog before onCreateDialog returns it.
     */
    protected abstract void setupDialog(Dialog dialog);
}
