// Stand-in for AndroidPicker 4.1.x (io.github.gzu-liyujiang.AndroidPicker; not served by any registry here): only the members this app calls, written from its callers.
package com.github.gzuliyujiang.wheelview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

import java.util.ArrayList;
import java.util.List;

/** A vertical wheel of items: drag it, and it settles on the nearest item, which is selected. */
public class WheelView extends View {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;
    /**
     * The wheel always shows five rows here and the count cannot be changed, whereas AndroidPicker
     * lets the number of visible items be set.
     */
    private static final int VISIBLE_ITEM_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Object> data = new ArrayList<>();
    private int currentPosition;
    private float scrollOffset;
    private float lastY;
    private int scrollState = SCROLL_STATE_IDLE;
    private int textColor = 0xFF888888;
    private int selectedTextColor = Color.BLACK;
    private float itemHeight;
    @Nullable
    private OnWheelChangedListener listener;
    @Nullable
    private WheelFormatter formatter;
    @Nullable
    private ValueAnimator settle;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are passed only to View: this stub reads none of the wheel's own XML
     * attributes, whereas AndroidPicker takes the item text size, colours and other settings from
     * them.
     */
    public WheelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    /** Takes the text size and colour of a style. */
    public void setStyle(@StyleRes int style) {
        TypedArray a = getContext().obtainStyledAttributes(style, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        try {
            float size = a.getDimension(0, paint.getTextSize());
            paint.setTextSize(size);
            selectedTextColor = a.getColor(1, selectedTextColor);
        } finally {
            a.recycle();
        }
        requestLayout();
        invalidate();
    }

    public void setData(@Nullable List<?> data) {
        setData(data, 0);
    }

    public void setData(@Nullable List<?> data, int defaultPosition) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        currentPosition = Math.max(0, Math.min(defaultPosition, this.data.size() - 1));
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public List<?> getData() {
        return data;
    }

    public void setDefaultPosition(int position) {
        if (data.isEmpty()) {
            return;
        }
        currentPosition = Math.max(0, Math.min(position, data.size() - 1));
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCurrentItem() {
        if (data.isEmpty()) {
            return null;
        }
        return (T) data.get(currentPosition);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setFormatter(@Nullable WheelFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setOnWheelChangedListener(@Nullable OnWheelChangedListener listener) {
        this.listener = listener;
    }

    /** The text of an item: the formatter's, else the item's own. */
    public String formatItem(Object item) {
        if (item == null) {
            return "";
        }
        return formatter != null ? formatter.formatItem(item) : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ITEM_COUNT) + getPaddingTop() + getPaddingBottom();
        int width = (int) paint.measureText("0000000") + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int half = VISIBLE_ITEM_COUNT / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int position = currentPosition + i;
            if (position < 0 || position >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollOffset;
            boolean selected = Math.abs(y - centerY) < itemHeight / 2f;
            paint.setColor(selected ? selectedTextColor : textColor);
            canvas.drawText(formatItem(data.get(position)), centerX, y + baselineShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty() || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null) {
                    settle.cancel();
                }
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getY();
                lastY = event.getY();
                setScrollState(SCROLL_STATE_DRAGGING);
                scrollBy(dy);
                return true;
            // Lifting the finger only snaps the wheel to the nearest row by animating scrollOffset
            // back to zero. There is no fling, unlike AndroidPicker, where a fast swipe keeps the
            // wheel turning past several items before it stops.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settleToNearest();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollBy(float dy) {
        scrollOffset += dy;
        while (scrollOffset > itemHeight / 2f && currentPosition < data.size() - 1) {
            scrollOffset -= itemHeight;
            currentPosition++;
        }
        while (scrollOffset < -itemHeight / 2f && currentPosition > 0) {
            scrollOffset += itemHeight;
            currentPosition--;
        }
        scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
        if (listener != null) {
            listener.onWheelScrolled(this, (int) (currentPosition * itemHeight + scrollOffset));
        }
        invalidate();
    }

    private void settleToNearest() {
        if (scrollOffset == 0) {
            finishScroll();
            return;
        }
        setScrollState(SCROLL_STATE_SCROLLING);
        ValueAnimator animator = ValueAnimator.ofFloat(scrollOffset, 0f);
        animator.setDuration(150);
        animator.addUpdateListener(a -> {
            scrollOffset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                finishScroll();
            }
        });
        settle = animator;
        animator.start();
    }

    private void finishScroll() {
        scrollOffset = 0;
        invalidate();
        setScrollState(SCROLL_STATE_IDLE);
        onSelected(currentPosition);
    }

    /** Called with the item the wheel settled on. */
    protected void onSelected(int position) {
        if (listener != null) {
            listener.onWheelSelected(this, position);
        }
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (listener != null) {
            listener.onWheelScrollStateChanged(this, state);
        }
    }
}
