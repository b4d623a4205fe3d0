/*
 * Builds popup windows in a fixed order: the constructor inflates the layout a subclass returns,
 * sets it as content with a transparent background, focus and an animation style, then passes the
 * inflated view to the subclass's initView.
 */
package happy.view.poppWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.zalveren.crystal.R;

/**
 * 弹窗基类
 */
public abstract class BasePopWindow extends PopupWindow {

    protected Context mContext;

    public BasePopWindow(Context context, int width, int height) {
        super(width, height);
        mContext = context;
        // generateContentView, generateAnim and initView run inside this constructor, before a
        // subclass's own field initializers and constructor body, so overrides must not rely on
        // subclass fields.
        setContentView(LayoutInflater.from(context).inflate(generateContentView(), null));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setAnimationStyle(generateAnim());

        initView(getContentView());
    }

    protected abstract int generateContentView();

    protected int generateAnim() {
        return R.style.mypopwindow_anim_style;
    }

    protected abstract void initView(View contentView);
}
