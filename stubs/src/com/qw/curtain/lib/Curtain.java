// Stand-in for Curtain (com.github.soulqw:Curtain; not served by any registry here): only the members this app calls, written from its callers.
package com.qw.curtain.lib;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qw.curtain.lib.shape.Shape;

import java.util.LinkedHashMap;

/** A guide layer over an activity: a dim curtain with see-through areas over the given views. */
public class Curtain {

    final FragmentActivity activity;
    final LinkedHashMap<View, HollowInfo> hollows = new LinkedHashMap<>();
    final SparseArray<OnViewInTopClickListener<IGuide>> topViewOnClickListeners = new SparseArray<>();
    int topLayoutRes;
    CallBack callBack;
    boolean cancelBackPressed = true;
    boolean noAnimation;
    int curtainColor = 0xAA000000;

    public Curtain(@NonNull Fragment fragment) {
        this(fragment.requireActivity());
    }

    public Curtain(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public Curtain with(@NonNull View which) {
        getHollowInfo(which);
        return this;
    }

    public Curtain withShape(@NonNull View which, Shape shape) {
        getHollowInfo(which).setShape(shape);
        return this;
    }

    public Curtain withOffset(@NonNull View which, int offset, int direction) {
        getHollowInfo(which).setOffset(offset, direction);
        return this;
    }

    public Curtain withDecor(@NonNull View which, DecorInfo decor) {
        getHollowInfo(which).decor = decor;
        return this;
    }

    public Curtain setTopView(@LayoutRes int layoutId) {
        this.topLayoutRes = layoutId;
        return this;
    }

    public Curtain setCancelBackPressed(boolean cancelBackPress) {
        this.cancelBackPressed = cancelBackPress;
        return this;
    }

    public Curtain setNoCurtainAnimation(boolean isNotNeed) {
        this.noAnimation = isNotNeed;
        return this;
    }

    public Curtain addOnTopViewClickListener(@IdRes int viewId, OnViewInTopClickListener<IGuide> listener) {
        topViewOnClickListeners.append(viewId, listener);
        return this;
    }

    public Curtain setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /** Shows the guide once the first highlighted view has been laid out. */
    @MainThread
    public void show() {
        if (hollows.isEmpty()) {
            return;
        }
        View checkStatusView = hollows.keySet().iterator().next();
        if (checkStatusView.getWidth() == 0) {
            // not laid out yet: look again on the next frame, as CurtainFlow does
            checkStatusView.postDelayed(this::show, 16);
            return;
        }
        GuideDialog dialog = new GuideDialog(activity);
        dialog.setCurtain(this);
        dialog.show();
    }

    private HollowInfo getHollowInfo(View which) {
        HollowInfo info = hollows.get(which);
        if (info == null) {
            info = new HollowInfo(which);
            hollows.put(which, info);
        }
        return info;
    }

    /** Told when the guide shows and when it is dismissed. */
    public interface CallBack {
        void onShow(IGuide iGuide);

        void onDismiss(IGuide iGuide);
    }
}
