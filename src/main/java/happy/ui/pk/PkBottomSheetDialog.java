/*
 * Hosts a subclass-supplied content layout in a bottom sheet shown as a dialog fragment.
 * onCreateView inflates the sheet container, attaches the BottomSheetBehavior, asks the subclass
 * for its layout and hideability, places the window full-width at the bottom and expands the
 * sheet; onViewCreated then calls the subclass's initViews. The content view is kept across view
 * recreations and moved into each new container. An optional listener hears true 200 ms after each
 * resume, false 200 ms after the view is destroyed, and false again on destroy.
 */
package happy.ui.pk;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalveren.crystal.R;

import happy.ui.main.MainActivity;
import happy.util.Logger;

/**
 * 通用底部弹窗
 */

public abstract class PkBottomSheetDialog extends AppCompatDialogFragment {

    public String tag = getClass().getSimpleName();
    protected BottomSheetBehavior behavior;
    protected BottomSheetListener listener;
    protected Context context;
    private FrameLayout bottomSheet;
    protected View contentView;
    /**
     * The default is half the screen height as read when the instance is created; setContentHeight
     * overwrites it.
     */
    protected int peekHeight = MainActivity.screenHeight / 2;//默认高度二分之一高
    /**
     * Mirrors isHideable() and controls both swipe-to-hide and cancelling on an outside touch.
     */
    private boolean cancelable = true;//默认可上下滑动取消

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses that inflate views or check connectivity; it stays null until the
        // fragment is attached.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bottom_sheet, container);
        // BottomSheetBehavior.from throws unless this view's layout params carry a
        // BottomSheetBehavior, so the dialog layout must provide one on this container.
        bottomSheet = view.findViewById(com.welnetro.solo.R.id.design_bottom_sheet);
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setBottomSheetCallback(bottomSheetCallback);
        // The subclass's answer is read once per view creation, and both the hideable flag and
        // outside-touch cancelling follow it.
        cancelable = isHideable();//同步
        behavior.setHideable(cancelable);
        getDialog().setCanceledOnTouchOutside(cancelable);//点外面是否消失
        // A kept content view must be detached from its old parent first, because addView throws
        // for a child that already has a parent.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // Clears any children left in the container before the content view is added.
        if (bottomSheet.getChildCount() > 0) {
            bottomSheet.removeAllViews();
        }
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        bottomSheet.addView(contentView);
        // After layout, the measured content height replaces the stored peek height and the
        // sheet's layout height.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                setContentHeight(contentView.getHeight());
                Logger.error(tag, " 弹窗高度 " + contentView.getHeight());
            }
        });
        setupWindow();
        // Uses the peek height as it stands now, which already includes any setContentHeight call
        // made from getLayoutId.
        behavior.setPeekHeight(getPeekHeight());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        setupKeyListener();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 绑定监听器、Adapter等
        initViews();
    }

    /**
     * 监听底部弹窗的滑动
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // The sheet can only reach the hidden state when hideable is true; reaching it
            // dismisses the dialog.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Log.e(tag, "onResume");
        notifyStateDelayed(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(tag, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(tag, "onDestroy");
        // Reports hidden right away on destroy, in addition to the delayed report posted from
        // onDestroyView.
        if (listener != null) {
            listener.onVisibilityChanged(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(tag, "onDestroyView");
        notifyStateDelayed(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(tag, "onStop");
    }

    /**
     * The report is posted on the content view after 200 ms, and notifyListener checks the
     * listener again when it runs.
     */
    private void notifyStateDelayed(final boolean state) {
        if (listener != null) {
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyListener(state);
                }
            }, 200);
        }
    }

    private void setupKeyListener() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up of back is routed, so one press calls onBackPressed once;
                // returning true consumes it, while false leaves back handling to the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return onBackPressed();
                } else {
                    return false;
                }
            }
        });
    }

    private void notifyListener(boolean show) {
        if (listener != null) {
            listener.onVisibilityChanged(show);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            behavior.setHideable(cancelable);
        }
    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setBackgroundDrawableResource(R.drawable.transparent);
            // Removing the decor padding lets the sheet reach both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);//左右两边padding
            WindowManager.LayoutParams wmlp = window.getAttributes();
            wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wmlp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomAnimation);           //动画
        }
    }

    /**
     * 是否可下滑隐藏
     */
    protected boolean isHideable() {
        return cancelable;
    }

    protected int getPeekHeight() {
        return peekHeight;
    }

    /**
     * Stores the height as the peek height and, once the sheet container exists, applies it as the
     * container's layout height.
     */
    protected void setContentHeight(int height) {
        peekHeight = height;
        if (bottomSheet != null) {
            ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
            params.height = height;
            bottomSheet.setLayoutParams(params);
        }
    }

    public void setListener(BottomSheetListener listener) {
        this.listener = listener;
    }

    /**
     * 弹窗的内容布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 返回按钮监听
     */
    protected boolean onBackPressed() {
        // The default does not consume back, so the dialog handles it normally.
        return false;
    }

    /**
     * 弹窗隐藏显示监听
     */
    public interface BottomSheetListener {
        /**
         * Receives the show and hide notices sent from the lifecycle callbacks above.
         */
        void onVisibilityChanged(boolean isVisible);

        void onResult(String userId, String roomId, String name, String headImage);
    }
}
