/*
 * setStyle builds everything: a row of equal-weight TextView boxes with divider views between
 * them, and on top a transparent, cursorless numeric EditText that takes the actual typing and
 * limits it to pwdLength. Each text change repaints the boxes through showText and, once the
 * length reaches pwdLength, passes the string to the listener. There is no EditText until setStyle
 * has run, so getPwdText and clear need it first; calling setStyle again replaces both layers.
 */
package happy.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A PIN entry: a row of boxes, one digit each, over a hidden EditText. When every box is filled
 * the OnTextFinishListener gets the PIN.
 */
public class PayPwdEditText extends RelativeLayout {

    public interface OnTextFinishListener {
        void onFinish(String str);
    }

    private EditText editText;
    private LinearLayout boxLayout;
    /**
     * Empty until setStyle, so showText has nothing to fill before then.
     */
    private TextView[] boxes = new TextView[0];
    private int pwdLength;
    private boolean showPwd;
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * bgRes: drawable of the whole row; pwdLength: number of digits; splitLineWidth: divider width
     * in dp; splitLineColor, pwdColor: colour resources; pwdSize: digit size in sp.
     */
    public void setStyle(int bgRes, int pwdLength, float splitLineWidth, int splitLineColor, int pwdColor, int pwdSize) {
        removeAllViews();
        this.pwdLength = pwdLength;
        Context context = getContext();
        boxLayout = new LinearLayout(context);
        boxLayout.setBackgroundResource(bgRes);
        boxLayout.setOrientation(LinearLayout.HORIZONTAL);
        boxes = new TextView[pwdLength];
        // Divider width in pixels, at least 1 so a small dp value still shows a line: 0.3 dp at
        // density 2 is 0.6, which truncates to 0 and is raised to 1.
        int lineWidth = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, splitLineWidth,
                getResources().getDisplayMetrics()));
        for (int i = 0; i < pwdLength; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(ContextCompat.getColor(context, pwdColor));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, pwdSize);
            // Width 0 with weight 1 shares the space left after the dividers evenly among the
            // boxes.
            boxLayout.addView(box, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            boxes[i] = box;
            // Dividers go only between boxes, so n boxes get n - 1 lines.
            if (i < pwdLength - 1) {
                View line = new View(context);
                line.setBackgroundColor(ContextCompat.getColor(context, splitLineColor));
                boxLayout.addView(line, new LinearLayout.LayoutParams(lineWidth, LayoutParams.MATCH_PARENT));
            }
        }
        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the text at pwdLength, so the equality check below fires when the
        // last digit lands.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showText(s);
                // Fires on any change that leaves the text full, including a setText of a
                // full-length string, not only on typing.
                if (s.length() == PayPwdEditText.this.pwdLength && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
        addView(boxLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the boxes so it lies on top and gets touches and focus, while its
        // transparent text and background leave the boxes visible.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showText(CharSequence s) {
        for (int i = 0; i < boxes.length; i++) {
            if (i < s.length()) {
                // In hidden mode, each typed digit shows as a dot; boxes beyond the text are
                // cleared.
                boxes[i].setText(showPwd ? String.valueOf(s.charAt(i)) : "●");
            } else {
                boxes[i].setText("");
            }
        }
    }

    public void setShowPwd(boolean showPwd) {
        this.showPwd = showPwd;
        // Repaints at once so the switch shows without new input; before setStyle there is nothing
        // to repaint.
        if (editText != null) {
            showText(editText.getText());
        }
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    public Editable getPwdText() {
        return editText.getText();
    }

    public void clear() {
        editText.setText("");
    }
}
