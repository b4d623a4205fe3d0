/*
 * Draws a row of count dot bitmaps centred across the screen width, with a white dot at the
 * selected index and dark dots elsewhere. setCount loads both bitmaps and computes the layout, and
 * onDraw draws nothing until that has happened; setSelection moves the white dot.
 */
package happy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.zalveren.crystal.R;

import happy.util.Logger;
import happy.util.PixValue;

public class DotView extends View{
    private boolean ready = false;

    private int startX;
    private int startY;

    private int count = 0;
    private int selected = 0;
    private int dotWidth;
    private int dotHeight;
    private int dotSpacing;
    private int topMargin;

    private Bitmap darkBitmap;
    private Bitmap whiteBitmap;

    private Context context;
    private int screenWidth;

    public DotView(Context context) {
        super(context);
        this.context = context;
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void layoutDots() {
        dotWidth = darkBitmap.getWidth();
        dotHeight = darkBitmap.getHeight();
        dotSpacing = 2 * dotWidth;

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        topMargin = PixValue.dip.valueOf(10f);

        // Row width is count dots plus count - 1 gaps, (dotWidth + dotSpacing) * count -
        // dotSpacing; e.g. 5 dots 20 wide with 40 spacing span 260 pixels and start at 410 on a
        // 1080-pixel screen. Spacing falls from two dot widths to one, then to whatever fills the
        // screen from x = 0.
        startX = (screenWidth - (dotWidth + dotSpacing) * count + dotSpacing) / 2;
        if (startX < 0) {
            dotSpacing = dotWidth;
            startX = (screenWidth - (dotWidth + dotSpacing) * count + dotSpacing) / 2;
            if (startX < 0) {
                startX = 0;
                dotSpacing = (screenWidth - dotWidth * count) / (count - 1);
            }
        }
        // Centres the dots vertically within a band of topMargin, 10 dp.
        startY = (topMargin - dotHeight) / 2;
    }

    public void setCount(int count) {
        // ready is cleared while the bitmaps are decoded and the layout rebuilt; selected keeps
        // its value, so an index outside the new count shows no white dot.
        ready = false;
        invalidate();
        this.count = count;
        darkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dark_dot);
        whiteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_dot);
        layoutDots();
        ready = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (!ready) {
                return;
            }
            if (count > 0) {
                for (int i = 0; i < count; ++i) {
                    if (i == selected) {
                        canvas.drawBitmap(whiteBitmap, startX + i * (dotWidth + dotSpacing),
                                startY, null);
                    } else {
                        canvas.drawBitmap(darkBitmap, startX + i * (dotWidth + dotSpacing),
                                startY, null);
                    }
                }
            }
        } catch (Exception e) {
            // Drawing errors are logged rather than thrown.
            Logger.logException(e);
        }
    }

    public void setSelection(int selection) {
        // Out-of-range selections are ignored.
        if (selection >= 0 && selection < count) {
            this.selected = selection;
            invalidate();
        }
    }

}
