/*
 * Centres a left or top compound drawable together with the text by shifting the canvas before the
 * normal text view drawing.
 */
package happy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        // Shifts right by half the width left after text, padding and drawable: a 300-pixel view
        // with 100 of text, 10 of padding and a 40-pixel drawable moves by 75.
        Drawable drawableLeft = drawables[0];
        if (drawableLeft != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float drawablePadding = getCompoundDrawablePadding();
            float drawableWidth = drawableLeft.getIntrinsicWidth();
            float bodyWidth = textWidth + drawablePadding + drawableWidth;
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        } else {
            // The top drawable is used only when there is no left one, and the height comes from
            // the text's bounding box.
            Drawable drawableTop = drawables[1];
            if (drawableTop != null) {
                Rect rect = new Rect();
                getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), rect);
                float textHeight = rect.height();
                float drawablePadding = getCompoundDrawablePadding();
                float drawableHeight = drawableTop.getIntrinsicHeight();
                float bodyHeight = textHeight + drawablePadding + drawableHeight;
                canvas.translate(0, (getHeight() - bodyHeight) / 2);
            }
        }
        super.onDraw(canvas);
    }
}
