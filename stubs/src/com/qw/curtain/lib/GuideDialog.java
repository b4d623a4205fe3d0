// Stand-in for Curtain (com.github.soulqw:Curtain; not served by any registry here): only the members this app calls, written from its callers.
package com.qw.curtain.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** The full-screen dialog a Curtain (or each step of a CurtainFlow) is shown in. */
class GuideDialog extends Dialog implements IGuide {

    private final FrameLayout root;
    private final HollowView hollowView;
    private Curtain curtain;
    private View topView;
    private final List<View> decorViews = new ArrayList<>();

    GuideDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        root = new FrameLayout(context);
        hollowView = new HollowView(context);
        root.addView(hollowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        setOnShowListener(d -> {
            if (curtain != null && curtain.callBack != null) {
                curtain.callBack.onShow(this);
            }
        });
        setOnDismissListener(d -> {
            if (curtain != null && curtain.callBack != null) {
                curtain.callBack.onDismiss(this);
            }
        });
    }

    /** Shows the given curtain's content, replacing what was shown before. */
    void setCurtain(Curtain curtain) {
        this.curtain = curtain;
        setCancelable(curtain.cancelBackPressed);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(curtain.noAnimation ? 0 : android.R.style.Animation_Dialog);
        }
        if (topView != null) {
            root.removeView(topView);
            topView = null;
        }
        for (View decor : decorViews) {
            root.removeView(decor);
        }
        decorViews.clear();
        hollowView.curtain = curtain;
        hollowView.invalidate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (HollowInfo info : curtain.hollows.values()) {
            if (info.decor != null) {
                View decor = inflater.inflate(info.decor.layoutRes, root, false);
                decor.setTag(info);
                decor.setVisibility(View.INVISIBLE);
                root.addView(decor);
                decorViews.add(decor);
            }
        }
        if (curtain.topLayoutRes != 0) {
            topView = inflater.inflate(curtain.topLayoutRes, root, false);
            root.addView(topView);
            for (int i = 0; i < curtain.topViewOnClickListeners.size(); i++) {
                int id = curtain.topViewOnClickListeners.keyAt(i);
                OnViewInTopClickListener<IGuide> listener = curtain.topViewOnClickListeners.valueAt(i);
                View view = topView.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(v -> listener.onClick(v, GuideDialog.this));
                }
            }
        }
        root.post(this::placeDecors);
    }

    private void placeDecors() {
        int[] rootLocation = new int[2];
        root.getLocationOnScreen(rootLocation);
        for (View decor : decorViews) {
            HollowInfo info = (HollowInfo) decor.getTag();
            Rect bound = HollowView.boundOf(info, rootLocation);
            float x = bound.centerX() - decor.getWidth() / 2f;
            x = Math.max(0, Math.min(x, root.getWidth() - decor.getWidth()));
            float y = (info.decor.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP
                    ? bound.top - decor.getHeight() : bound.bottom;
            decor.setX(x);
            decor.setY(y);
            decor.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewByIdInTopView(int id) {
        return topView == null ? null : (T) topView.findViewById(id);
    }

    @Override
    public void dismissGuide() {
        dismiss();
    }

    /** Draws the curtain and cuts the see-through areas out of it. */
    static class HollowView extends View {
        Curtain curtain;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        HollowView(Context context) {
            super(context);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        static Rect boundOf(HollowInfo info, int[] rootLocation) {
            int[] location = new int[2];
            info.targetView.getLocationOnScreen(location);
            int left = location[0] - rootLocation[0] - info.padding;
            int top = location[1] - rootLocation[1] - info.padding;
            Rect bound = new Rect(left, top,
                    left + info.targetView.getWidth() + 2 * info.padding,
                    top + info.targetView.getHeight() + 2 * info.padding);
            if (info.direction == HollowInfo.VERTICAL) {
                bound.offset(0, info.offset);
            } else if (info.direction == HollowInfo.HORIZONTAL) {
                bound.offset(info.offset, 0);
            }
            return bound;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (curtain == null) {
                return;
            }
            canvas.drawColor(curtain.curtainColor);
            int[] rootLocation = new int[2];
            getLocationOnScreen(rootLocation);
            for (HollowInfo info : curtain.hollows.values()) {
                info.targetBound = boundOf(info, rootLocation);
                if (info.shape != null) {
                    info.shape.drawShape(canvas, paint, info);
                } else {
                    canvas.drawRect(new RectF(info.targetBound), paint);
                }
            }
        }
    }
}
