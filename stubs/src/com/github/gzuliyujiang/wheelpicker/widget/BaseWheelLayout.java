// Stand-in for AndroidPicker 4.1.x (io.github.gzu-liyujiang.AndroidPicker; not served by any registry here): only the members this app calls, written from its callers.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

/** A row of wheels, from the layout of provideLayoutRes(). */
public abstract class BaseWheelLayout extends LinearLayout {

    public BaseWheelLayout(Context context) {
        this(context, null);
    }

    public BaseWheelLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWheelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseWheelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(HORIZONTAL);
        int layout = provideLayoutRes();
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, this, true);
        }
        onInit(context);
    }

    /** The layout holding the wheels; 0 lets the subclass build them. */
    @LayoutRes
    protected abstract int provideLayoutRes();

    protected abstract void onInit(Context context);

    /** Finds a view of the layout by its id name (the library's ids live in the app's R). */
    protected <T extends android.view.View> T findViewByName(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }
}
