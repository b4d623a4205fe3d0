/*
 * A Gallery that advances itself every scrollIntervalMs (4000 ms) and turns each fling into a
 * single one-item step. A java.util.Timer task sends message 1 to tickHandler, which moves the
 * selection by simulating D-pad key presses. scheduleThread first schedules the timer from each
 * constructor; detaching cancels the task and attaching again schedules a new one.
 */
package happy.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

public class GuideGallery extends Gallery
{

    public GuideGallery(Context context)
    {
        super(context);
        // scheduleThread is a field initialiser, so it already exists when the constructor body
        // runs after super.
        scheduleThread.start();
    }

    public GuideGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        scheduleThread.start();
    }

    public GuideGallery(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        scheduleThread.start();
    }

    private boolean isSwipeRight(MotionEvent startEvent, MotionEvent endEvent) {
        if (endEvent.getX() > startEvent.getX()) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Swiping right (end x greater than start x) presses D-pad left to show the previous item;
        // the fling's velocity is ignored.
        onKeyDown(isSwipeRight(e1,e2) ? KeyEvent.KEYCODE_DPAD_LEFT
                : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }
    
    private int scrollIntervalMs = 4000;
    
    private final Timer timer = new Timer();
    
    private TimerTask timerTask = null;
    
    /**
     * Built with the no-argument Handler, so messages run on the looper of the thread constructing
     * the view, which lets ticks from the Timer thread move the selection there.
     */
    private final Handler tickHandler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                // At the last item the tick steps back one instead of wrapping: with 3 items,
                // position 1 goes to 2, then back to 1, and so on.
                if (getSelectedItemPosition() >= getCount() - 1)
                {
                    onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                }
                else
                {
                    onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                }
                return;
            }
        }
    };
    
    private boolean tickingStopped = false;
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Reschedules only after a detach really cancelled a task, so the first attach adds no
        // second schedule beside scheduleThread's.
        if (tickingStopped)
        {
            tickingStopped = false;
            timerTask = new TimerTask()
            {
                
                @Override
                public void run()
                {
                    tickHandler.sendEmptyMessage(1);
                }
            };
            timer.schedule(timerTask, scrollIntervalMs, scrollIntervalMs);
        }
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        if (timerTask != null)
        {
            timerTask.cancel();
            tickingStopped = true;
        }
        timer.purge();
        // Drops any tick already queued, so no step runs while the view is detached.
        tickHandler.removeMessages(1);
        super.onDetachedFromWindow();
    }
    
    private Thread scheduleThread = new Thread()
    {
        
        @Override
        public void run()
        {
            timerTask = new TimerTask()
            {
                
                @Override
                public void run()
                {
                    tickHandler.sendEmptyMessage(1);
                }
            };
            
            timer.schedule(timerTask, scrollIntervalMs, scrollIntervalMs);
        }
    };
    
}
