/*
 * Draws a horizontal ticker that moves its text, and an optional bitmap, from right to left, one
 * step per frame. Each onDraw paints at the offset scrollEnd - scrollX, adds speed to scrollX and
 * calls invalidate again while running is true. That keeps a redraw loop going. When scrollX
 * passes loopEnd it jumps back to loopStart and counts one pass, and the loop ends once the count
 * equals lap. A click on the view toggles between start() and stop().
 */
package happy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AutoScrollTextView extends TextView implements View.OnClickListener {

    public static final String TAG = AutoScrollTextView.class.getSimpleName();

    //滚动文字
    private String[] texts = new String[5];


    private Bitmap bitmap = null;

    private float textOffset = 0f;
    //各个字符串宽度 各个字符串的长度
    private float[] textWidths = new float[5];
    //文字间隔
    private float textGap = 0.0f;
    //循环起始点  设置0
    private float loopStart = 0.0f;
    //开始移动的起始位置
    private float startOffset = 0f;
    //队文字X轴移动
    private float scrollX = 0.0f;
    //字符串起始点
    private float baseline = 0.0f;
    //BitMapY的起始点
    private float bitmapY = 0.0f;
    //滚动结束点
    private float scrollEnd = 0.0f;
    //循环结束点
    private float loopEnd = 0.0f;
    // 判断是否在跑动
    private boolean running = false;
    //滚动速度
    private float speed = 0.5f;
    //笔刷
    private Paint[] paints = new Paint[6];

    /**
     * Number of wraps from loopEnd back to loopStart since the last finished run; it is compared
     * with lap and reset to 0 when a run ends.
     */
    private int passCount = 0;
    //循环次数
    private int lap = 1;

    //用于判断是否循环播放完了。
    public boolean finished = false;
    //用于判断是否初始化执行完成。
    private boolean initComplete = false;

    public AutoScrollTextView(Context context) {
        super(context);
        initListeners();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    /**
     * 初始化
     */
    private void initListeners() {
        setOnClickListener(this);
    }


    /**
     * 开始滚动
     */
    public void start() {
        running = true;
        // The redraw starts the onDraw loop again; onDraw only keeps asking for frames while
        // running is true.
        invalidate();
    }

    /**
     * 停止滚动
     */
    public void stop() {
        running = false;
        // Redraws once at the current position; because running is false, onDraw returns before
        // invalidate and the text holds still.
        invalidate();
    }

    /**
     * 返回是否初始化完成。
     */
    public boolean getInitComplete() {
        return initComplete;
    }

    /**
     * 返回循环圈数
     */
    public int getLap() {
        return lap;
    }

    /**
     * 获取滚动状态
     */
    public boolean getRunState() {
        return running;
    }

    /**
     * 获取速度
     */
    public float getSpeed() {
        return speed;
    }

    /**
     * 响应点击事件
     */
    @Override
    public void onClick(View v) {
        // A tap while scrolling pauses at the current scrollX, and the next tap resumes from
        // there, since neither call resets the position.
        if (running) {
            stop();
            return;
        }
        start();
    }

    /**
     * 绘制
     */
    @Override
    public void onDraw(Canvas canvas) {
        // With neither of the first two strings set there is nothing to show, so running is
        // cleared and the check below ends the loop.
        if (texts[0] == null && texts[1] == null) {
            running = false;
            new Canvas();
        } else if (texts[1] == null) {
            // Only the first string is set, so it is drawn alone with the first paint.
            canvas.drawText(texts[0], scrollEnd - scrollX, baseline, paints[0]);
        } else if (bitmap == null) {
            //各个字符串的开始是紧接着的，即先得到字符串长度的总和
            textOffset = 0.0f;
            for (int i = 0; i < texts.length; i++) {
                // Each string starts where the one before ended: with widths 40 and 60, the second
                // starts 40 px right and the third 100 px right of the first.
                canvas.drawText(texts[i], scrollEnd - scrollX + textOffset, baseline, paints[i]);
                textOffset += textWidths[i];
            }
        } else {
            // The bitmap leads at the scroll offset and the strings follow textGap pixels after
            // it.
            canvas.drawBitmap(bitmap, scrollEnd - scrollX, bitmapY, null);
            textOffset = 0.0f;
            for (int i = 0; i < texts.length; i++) {
                canvas.drawText(texts[i], scrollEnd - scrollX + textGap + textOffset, baseline, paints[i]);
                textOffset += textWidths[i];
            }
        }

        //没有滚动处于暂停状态时候
        if (!running) {
            // Returning before invalidate ends the frame loop until start() is called.
            return;
        }


        // speed is in pixels per frame; at the default 0.5 the text moves 1 px every two frames.
        scrollX += speed;
        //当文字的起始点超出了Bitmap的结束点，循环次数为一次
        if (scrollX > loopEnd) {
            //将文字的起始点重绘到循环起始点
            scrollX = loopStart;
            // One pass is counted per wrap. The run stops at the first frame where passCount
            // equals lap and scrollX is at or past scrollEnd; finished is then set and passCount
            // goes back to 0.
            this.passCount++;
        }

        //当滚动的起始点超过了滚动结束点时候
        if (scrollX >= scrollEnd && passCount == this.lap) {
            //停止循环标记
            running = false;
            //执行完成标记
            finished = true;
            //循环次数
            passCount = 0;
        }
        //重绘文字
        invalidate();
    }

    /**
     * 设置循环次数
     */
    public void setLap(int lap) {
        // The stop check compares passCount with this value for equality, so a run ends after
        // exactly this many wraps.
        this.lap = lap;
    }

    /**
     * 设置速度
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }


}
