/*
 * Image view that logs the down, move, up and cancel touch actions and handles none of them.
 */
package happy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ChatRoomOnTouchImageView extends ImageView {
    private final String tag = "ChatRoomOnTouchImageView";

    public ChatRoomOnTouchImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int eventCode = motionEvent.getAction();
        switch (eventCode) {
            case MotionEvent.ACTION_DOWN: {
                Log.d(tag, "onTouchEvent action:ACTION_DOWN");
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                Log.d(tag, "onTouchEvent action:ACTION_MOVE");
                break;
            }
            case MotionEvent.ACTION_UP: {
                Log.d(tag, "onTouchEvent action:ACTION_UP");
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                Log.d(tag, "onTouchEvent action:ACTION_CANCEL");
                break;
            }
            default: {
                break;
            }
        }
        // Returning false, even for ACTION_DOWN, leaves the gesture unconsumed. The event goes
        // back to the parent, and this view normally gets no later events of that gesture.
        return false;
    }

}
