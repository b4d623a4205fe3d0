/*
 * Turns touch drags and flings into a stream of vertical distance deltas for a ScrollListener.
 * onTouchEvent reports drag deltas directly and feeds a GestureDetector, whose onFling starts the
 * Scroller; startScroll starts a timed scroll the same way. The Handler then polls the Scroller
 * once per message, reports each step's change through onScroll2, and posts itself again until the
 * Scroller finishes. A finished fling calls onFinish and posts a settle pass, and when that pass
 * finishes, onStop closes the session that startTracking opened with onStart. scrollY holds the
 * Scroller position already reported, so it is reset to 0 before each new scroll.
 */
package happy.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 惯性滚动控制器
 */
public class FlingScroller {
    /**
     * 飞翔消息
     */
    private final int flingMessage = 0;
    /**
     * 停靠消息
     */
    private final int settleMessage = 1;
    /**
     * 上次Y轴滚动位置
     */
    private int scrollY;
    /**
     * 上次触摸的Y坐标
     */
    private float lastTouchY;
    /**
     * scroll listener
     */
    private ScrollListener listener;
    /**
     * 滚动状态
     */
    private boolean flinging;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 事件处理器
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message advances the Scroller to the current time. delta is the old position
            // minus the new one, so a downward finger fling (velocityY positive, started as
            // -velocityY) moves currY from 0 to, say, -30 and reports +30, which matches the sign
            // of drag deltas in onTouchEvent.
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = scrollY - currY;
            scrollY = currY;
            if (delta != 0) {
                listener.onScroll2(delta);
            }
            // Check if scrolling is finished
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                currY = scroller.getFinalY();
                scroller.forceFinished(true);
            }
            // Posting the same message type again keeps the loop going. Once the Scroller is done,
            // a fling hands over to finishScroll, which posts a settle message, and the settle
            // message ends tracking.
            if (!scroller.isFinished()) {
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == flingMessage) {
                finishScroll();
            } else {
                stopTracking();
            }
        }
    };

    /**
     * 手势处理器
     */
    private GestureDetector gestureDetector;
    /**
     * 滑轮
     */
    private Scroller scroller;
    /**
     * 手势监听器
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            scrollY = 0;
            // The bounds are the int limits, so the fling is never clamped, and starting at 0
            // makes currY the distance travelled.
            scroller.fling(0, scrollY, 0, (int) -velocityY, 0, 0, -2147483647, 2147483647);
            sendMessage(flingMessage);
            return true;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }
    };

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param listener 滚动监听器
     */
    public FlingScroller(Context context, ScrollListener listener) {
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        this.scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    /**
     * 取消全部消息
     */
    private void cancelMessages() {
        handler.removeMessages(flingMessage);
        handler.removeMessages(settleMessage);
    }

    /**
     * 结束滚动
     */
    private void finishScroll() {
        listener.onFinish();
        sendMessage(settleMessage);
    }

    /**
     * 发送待处理消息
     *
     * @param messageType 消息类型
     */
    private void sendMessage(int messageType) {
        // Clearing both message types first means only one polling loop runs at a time.
        cancelMessages();
        handler.sendEmptyMessage(messageType);
    }

    /**
     * 开始滚动
     */
    private void startTracking() {
        // The flag makes onStart fire once per session, however many drag steps or scroll starts
        // reach this.
        if (!flinging) {
            this.flinging = true;
            listener.onStart();
        }
    }

    /**
     * 停下滚动
     */
    void stopTracking() {
        if (flinging) {
            listener.onStop();
            flinging = false;
        }
    }

    /**
     * 触屏事件处理
     *
     * @param event 事件
     * @return 始终返回true
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Deltas are cut to whole pixels, and lastTouchY moves only when a nonzero delta
                // is reported, so slow sub-pixel moves add up: moves to 0.4, 0.8 and 1.2 report
                // nothing, nothing, then 1.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta == 0) {
                    break;
                }
                startTracking();
                listener.onScroll2(delta);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // A new touch halts any running fling or timed scroll and drops its pending poll
                // messages.
                scroller.forceFinished(true);
                cancelMessages();
                break;
        }
        // When the detector handles the gesture as a fling, the polling loop finishes it later;
        // otherwise lifting or cancelling ends the drag here.
        if (!gestureDetector.onTouchEvent(event) && (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            finishScroll();
        }
        return true;
    }

    /**
     * 开始滚动
     *
     * @param distance      距离
     * @param scrollingTime 滚动时长
     */
    public void startScroll(int distance, int scrollingTime) {
        this.scroller.forceFinished(true);
        this.scrollY = 0;
        // A zero duration falls back to 400 ms. The scroll runs from 0 to distance, which is why
        // scrollY was reset to 0.
        if (scrollingTime == 0) {
            scrollingTime = 400;
        }
        this.scroller.startScroll(0, 0, 0, distance, scrollingTime);
        sendMessage(0);
        startTracking();
    }

    /**
     * 设置插值器
     *
     * @param interpolator 待设置的插值器
     */
    public void setInterpolator(Interpolator interpolator) {
        this.scroller.forceFinished(true);
        // Scroller takes its interpolator only in its constructor, so a new one is built, and
        // scrollY is reset because the new Scroller starts at 0.
        this.scroller = new Scroller(context, interpolator);
        this.scrollY = 0;
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        // Only the Scroller is stopped; the next poll sees it finished and takes the normal finish
        // or settle path.
        this.scroller.forceFinished(true);
    }

    /**
     * 滚动监听器
     */
    public interface ScrollListener {
        void onFinish();

        void onStop();

        void onStart();

        void onScroll2(int distance);
    }
}
