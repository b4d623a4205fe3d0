/*
 * Shows one animated bubble image while tips are queued and hides it once the last tip ages out.
 * addTip appends or refreshes a tip and schedules hideTask on the image. hideTask then polls every
 * tickMs, drops the head tip once it has been current too long, and advances current to the next
 * tip. A click, throttled to one per 500 ms, posts an event for the current tip's sender.
 */
package happy.ui.live;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalveren.crystal.R;

import happy.entity.RoomConfig;
import happy.event.IntValueEvent;
import happy.util.ImageUtilsKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BubbleTipQueue {

    private final int           longDurationMs  = 1000 * 60;
    private final int shortDurationMs = 1000 * 5;
    private final int           tickMs          = 1000;

    Context                     context;
    List<TipItem>               tips            = new ArrayList<>();
    ImageView                   tipImage;
    TipItem current;
    /**
     * Example: tip A is added at 0 s and B at 10 s. A is reset to 10 s and expires at the 16 s
     * tick, and B, now alone, lasts until about 70 s.
     */
    java.lang.Runnable hideTask        = new java.lang.Runnable() {
        @Override
        public void run() {
            if (tips.isEmpty() || current == null) {
                return;
            }

            int duration = tips.size() == 1 ? longDurationMs : shortDurationMs;
            if (System.currentTimeMillis() - current.timestamp > duration) {
                tips.remove(0);
                if (tips.isEmpty()) {
                    current = null;
                    ImageUtilsKt.stopWebp(tipImage);
                    tipImage.setVisibility(View.INVISIBLE);
                } else {
                    // The next tip keeps its own add or refresh time, so it may expire at the very
                    // next tick.
                    current = tips.get(0);
                    tipImage.postDelayed(hideTask, tickMs);
                }
            } else {
                tipImage.postDelayed(hideTask, tickMs);
            }
        };
    };
    View.OnClickListener        clickListener   = v -> onTipClicked(v);
    protected long              lastClickTime;

    public BubbleTipQueue(Context context, ImageView tipView) {
        this.context = context;
        this.tipImage = tipView;
        tipView.setOnClickListener(clickListener);
    }

    private void onTipClicked(View v) {
        // After posting, senderId becomes the local peer id, so later clicks on this tip fail the
        // peer-id check.
        if (isClickAllowed() && current != null && current.senderId > 0) {
            if (current.senderId != RoomConfig.peerid) {
                EventBus.getDefault()
                        .post(new IntValueEvent(303, current.senderId, current.extra));
                current.senderId = RoomConfig.peerid;
            }
        }
    }

    public class TipItem {
        int    type;
        String text;

        int    senderId;
        int    extra;
        long   timestamp;

        public TipItem(int type, String text, int senderId, int extra) {
            this.type = type;
            this.text = text;
            this.senderId = senderId;
            this.extra = extra;
        }
    }

    /**
     * A tip with the same type and sender as a queued one only refreshes that item's timestamp.
     */
    public void addTip(int type, String text, int senderId, int extra) {
        if (tips.size() > 0) {
            for (int i = 0; i < tips.size(); i++) {
                TipItem item = tips.get(i);
                if (item.type == type && item.senderId == senderId) {
                    item.timestamp = System.currentTimeMillis();
                    return;
                }
            }
        }
        TipItem tip = new TipItem(type, text, senderId, extra);
        tip.timestamp = System.currentTimeMillis();
        tips.add(tip);
        if (tips.size() == 1) {
            current = tip;
            tipImage.setVisibility(View.VISIBLE);
            ImageUtilsKt.showWebpResource(tipImage, R.drawable.cy, -1);
            tipImage.postDelayed(hideTask, longDurationMs);
        } else {
            if (tips.size() == 2) {
                // Gives the head a fresh five seconds if it had already been shown longer than
                // that when a second tip arrives.
                if (System.currentTimeMillis() - current.timestamp > shortDurationMs)
                    current.timestamp = System.currentTimeMillis();
            }
            // Removing first keeps a single pending poll rather than one per added tip.
            tipImage.removeCallbacks(hideTask);
            tipImage.postDelayed(hideTask, tickMs);
        }
    }

    protected boolean isClickAllowed() {

        if (System.currentTimeMillis() - lastClickTime > 500) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Does nothing when no tip is current; the image's visibility is not changed here.
     */
    public void clearTips() {
        if (current != null) {
            current = null;
            tips.clear();
            ImageUtilsKt.stopWebp(tipImage);
            tipImage.removeCallbacks(hideTask);
        }
    }
}
