// Stand-in for EasyWindow 10.x (com.github.getActivity:EasyWindow; not served by any registry here): only the members this app calls, written from its callers.
package com.hjq.window;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.window.draggable.BaseDraggable;

import java.util.ArrayList;
import java.util.List;

/** A floating window over the WindowManager: of one activity, or over every app for an Application. */
@SuppressWarnings("unchecked")
public class EasyWindow<X extends EasyWindow<?>> {

    private static final List<EasyWindow<?>> sWindows = new ArrayList<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final FrameLayout decorView;
    private boolean showing;
    private int duration;
    @Nullable
    private BaseDraggable draggable;
    private final Runnable cancelRunnable = this::cancel;

    /**
     * Unlike the library, which cancels an activity's window when that activity is destroyed, this
     * stub does not tie the window to the activity's lifecycle.
     */
    public static EasyWindow<?> with(@NonNull Activity activity) {
        return new EasyWindow<>(activity, WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public static EasyWindow<?> with(@NonNull Application application) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        return new EasyWindow<>(application, type);
    }

    /** Cancels every window that is showing. */
    public static void cancelAll() {
        for (EasyWindow<?> window : new ArrayList<>(sWindows)) {
            window.cancel();
        }
    }

    private EasyWindow(Context context, int type) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.decorView = new FrameLayout(context);
        params.type = type;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    }

    public X setContentView(@LayoutRes int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, decorView, false);
        decorView.removeAllViews();
        decorView.addView(view);
        if (showing) {
            update();
        }
        return (X) this;
    }

    public X setGravity(int gravity) {
        params.gravity = gravity;
        if (showing) {
            update();
        }
        return (X) this;
    }

    public X setYOffset(int px) {
        params.y = px;
        if (showing) {
            update();
        }
        return (X) this;
    }

    /** The window cancels itself this long after show(); 0 keeps it up. */
    public X setDuration(int duration) {
        this.duration = duration;
        if (showing && duration > 0) {
            HANDLER.removeCallbacks(cancelRunnable);
            HANDLER.postDelayed(cancelRunnable, duration);
        }
        return (X) this;
    }

    public X setDraggable(@Nullable BaseDraggable draggable) {
        this.draggable = draggable;
        if (draggable != null) {
            params.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            draggable.start(this);
        }
        return (X) this;
    }

    public X setOnClickListener(@IdRes int id, @Nullable OnClickListener<? extends View> listener) {
        View view = decorView.findViewById(id);
        if (view != null) {
            if (listener == null) {
                view.setOnClickListener(null);
            } else {
                OnClickListener<View> viewListener = (OnClickListener<View>) listener;
                view.setOnClickListener(v -> viewListener.onClick(EasyWindow.this, v));
            }
        }
        return (X) this;
    }

    public <V extends View> V findViewById(@IdRes int id) {
        return decorView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (decorView.getChildCount() == 0) {
            throw new IllegalArgumentException("WindowParams and view cannot be empty");
        }
        if (showing) {
            update();
            return;
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        try {
            if (decorView.getParent() != null) {
                windowManager.removeViewImmediate(decorView);
            }
            windowManager.addView(decorView, params);
            showing = true;
            sWindows.add(this);
            if (duration > 0) {
                HANDLER.removeCallbacks(cancelRunnable);
                HANDLER.postDelayed(cancelRunnable, duration);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        HANDLER.removeCallbacks(cancelRunnable);
        if (!showing) {
            return;
        }
        showing = false;
        sWindows.remove(this);
        try {
            windowManager.removeViewImmediate(decorView);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Re-applies the layout parameters to a showing window. */
    public void update() {
        if (!showing) {
            return;
        }
        try {
            windowManager.updateViewLayout(decorView, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** For draggables: the window's view and its parameters. */
    public ViewGroup getDecorView() {
        return decorView;
    }

    public WindowManager.LayoutParams getWindowParams() {
        return params;
    }

    /** Told when a view of the window is clicked. */
    public interface OnClickListener<V extends View> {
        void onClick(EasyWindow<?> window, V view);
    }
}
