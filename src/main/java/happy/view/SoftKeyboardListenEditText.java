/*
 * Reports keyboard visibility to one optional listener by reading input events, not the keyboard
 * itself. onKeyPreIme sees the back key before the keyboard consumes it, so a released back key
 * counts as hidden; a finger lift on the field counts as shown. Both hooks hand the event on to
 * the superclass, so editing and dismissal work as usual.
 */
package happy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that tells its listener when the soft keyboard is dismissed with the back key and
 * when it is brought up by a touch.
 */
public class SoftKeyboardListenEditText extends AppCompatEditText {

    public interface KeyboardStateListener {
        void onKeyboardHidden();

        void onKeyboardShown();
    }

    private KeyboardStateListener listener;

    public SoftKeyboardListenEditText(Context context) {
        super(context);
    }

    public SoftKeyboardListenEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP is reported, so one back press gives one call.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onKeyboardHidden();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This fires on every tap, even when the keyboard is already up, so repeated
        // onKeyboardShown calls are possible.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onKeyboardShown();
        }
        return super.onTouchEvent(event);
    }
}
