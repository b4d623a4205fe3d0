/*
 * Builds a card dialog in code. onCreate stacks a padded content area, a grey divider and, if
 * hasButtons, the cancel/OK row from createButtons inside a 250dp-wide vertical layout. createInfo
 * supplies the button labels and an optional message. An empty message makes onCreate call
 * createContent for a custom view instead of showing text. Both buttons go through onClick, which
 * tells them apart by integer tags and calls onOk or onCancel; neither path dismisses the dialog.
 * alignLeft and hideOkButton are read during onCreate, so they must be set before the first show.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnetro.solo.R;

import happy.util.PixValue;

/**
 * Dialog with a content area and cancel / OK buttons
 */
public abstract class ConfirmDialog2 extends Dialog implements View.OnClickListener {


    /**
     * Created in createButtons even when hidden, so onCreate can label and wire it without a null
     * check.
     */
    protected Button okButton;
    protected Button cancelButton;
    /**
     * Set from createInfo in onCreate. It must not be null, because its fields are read there
     * without a check.
     */
    protected ButtonInfo info;
    /**
     * Used to load the default cancel and OK strings when ButtonInfo leaves them empty.
     */
    Context context;

    /**
     * Whether the text is left aligned
     */
    public boolean alignLeft = false;

    /**
     * Goes through the themed constructor with Dialog_Tip and makes the dialog cancelable.
     */
    public ConfirmDialog2(Context context) {
        this(context, R.style.Dialog_Tip);
        setCancelable(true);
        this.context = context;
    }

    protected LinearLayout rootLayout;
    protected LinearLayout contentLayout;

    /**
     * Override to return false to drop the button row. onCreate checks it twice: when building the
     * row and when wiring the buttons.
     */
    public boolean hasButtons() {
        return true;
    }

    /**
     * An inner, non-static class, so instances need an outer dialog, for example new ButtonInfo()
     * inside createInfo. A null or empty label falls back to a string resource; an empty message
     * selects createContent.
     */
    public class ButtonInfo {

        public String cancelText;
        public String okText;
        public String message;
    }

    public abstract ButtonInfo createInfo();

    /**
     * Called only when ButtonInfo.message is empty. Its layout params are replaced with
     * MATCH_PARENT in both directions.
     */
    public abstract View createContent();

    /**
     * Whether to hide the OK button
     */
    public boolean hideOkButton = false;

    /**
     * Both buttons are 88 by 32dp. The cancel button's 9dp right margin plus the OK button's 42dp
     * start margin leave 51dp between them, so the row needs 88+9+42+88 = 227dp of the 250dp
     * width.
     */
    public View createButtons() {
        LinearLayout buttonsLayout = new LinearLayout(getContext());
        buttonsLayout.setGravity(Gravity.CENTER);
        //set up button layout
        LinearLayout.LayoutParams cancelParms = new LinearLayout.LayoutParams(PixValue.dip.valueOf(88), PixValue.dip.valueOf(32));
        cancelParms.rightMargin = PixValue.dip.valueOf(9);
        LinearLayout.LayoutParams okParms = new LinearLayout.LayoutParams(PixValue.dip.valueOf(88), PixValue.dip.valueOf(32));
        ((ViewGroup.MarginLayoutParams) okParms).setMarginStart(PixValue.dip.valueOf(42));

        cancelButton = new Button(getContext());
        cancelButton.setTextSize(14);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setBackgroundResource(com.zalveren.crystal.R.drawable.dialog_txt_bg_shape);
        cancelButton.setTextColor(Color.parseColor("#6d6d6d"));
        cancelButton.setPadding(0, PixValue.dip.valueOf(3), 0, PixValue.dip.valueOf(3));

        okButton = new Button(getContext());
        okButton.setTextSize(14);
        okButton.setTextColor(Color.parseColor("#ffffff"));
        okButton.setGravity(Gravity.CENTER);
        okButton.setBackgroundResource(com.zalveren.crystal.R.drawable.dialog_submit_bg_shape);
        okButton.setPadding(0, PixValue.dip.valueOf(3), 0, PixValue.dip.valueOf(3));

        buttonsLayout.addView(cancelButton, cancelParms);
        // A hidden OK button is still created and labelled, only not added to the row.
        if (!hideOkButton) {
            buttonsLayout.addView(okButton, okParms);
        }

        return buttonsLayout;
    }

    public abstract void onOk(ConfirmDialog2 dialog);

    public abstract void onCancel(ConfirmDialog2 dialog);

    /**
     * Only views tagged with OK_CLICK or CANCEL_CLICK trigger a callback; untagged views and other
     * tags are ignored.
     */
    @Override
    public void onClick(View v) {

        if (v.getTag() != null) {
            // The tag must be an Integer, as onCreate sets it; any other tag type would fail this
            // cast.
            int tag = (Integer) v.getTag();
            switch (tag) {
                case OK_CLICK:
                    onOk(this);
                    break;

                case CANCEL_CLICK:
                    onCancel(this);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Its own layout params are replaced when setContentView below applies a width of 250dp.
        rootLayout = new LinearLayout(getContext());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setBackgroundResource(com.zalveren.crystal.R.drawable.dialog_bg_shape);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        //set up content layout
        contentLayout = new LinearLayout(getContext());
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // No bottom padding, because the divider's 18dp top margin gives the space under the
        // content.
        contentLayout.setPadding(PixValue.dip.valueOf(25), PixValue.dip.valueOf(25), PixValue.dip.valueOf(25), 0);

        //set up divider
        ImageView splitLine = new ImageView(getContext());
        LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixValue.dip.valueOf(1));
        splitParams.bottomMargin = PixValue.dip.valueOf(12);
        splitParams.topMargin = PixValue.dip.valueOf(18);
        splitParams.setMarginStart(PixValue.dip.valueOf(16));
        splitParams.setMarginEnd(PixValue.dip.valueOf(16));
        splitLine.setLayoutParams(splitParams);
        splitLine.setBackgroundColor(Color.parseColor("#e3e3e3"));

        //layout params of the buttons row
        ViewGroup.MarginLayoutParams rootParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootParms.setMargins(0, 0, 0, PixValue.dip.valueOf(15));

        rootLayout.addView(contentLayout);
        rootLayout.addView(splitLine);
        if (hasButtons()) {
            LinearLayout buttonsLayout = (LinearLayout) createButtons();
            rootLayout.addView(buttonsLayout, rootParms);
        }

        this.setContentView(rootLayout, new ViewGroup.LayoutParams(PixValue.dip.valueOf(250), ViewGroup.LayoutParams.WRAP_CONTENT));


        // Read after the views exist but before any text is set, so the labels and message can be
        // applied straight away.
        info = createInfo();
        if (hasButtons()) {

            // Checked because a subclass's createButtons may leave cancelButton unset.
            if (cancelButton != null) {
                cancelButton.setOnClickListener(this);
                cancelButton.setTag(CANCEL_CLICK);
                if (TextUtils.isEmpty(info.cancelText)) {
                    cancelButton.setText(context.getString(com.zalveren.crystal.R.string.cancel));
                } else {
                    cancelButton.setText(info.cancelText);
                }
            }
            okButton.setOnClickListener(this);
            okButton.setTag(OK_CLICK);
            if (TextUtils.isEmpty(info.okText)) {
                okButton.setText(context.getString(com.zalveren.crystal.R.string.ok));
            } else {
                okButton.setText(info.okText);
            }
        }

        //create content message
        if (TextUtils.isEmpty(info.message)) {
            View contentView = createContent();
            ViewGroup.LayoutParams messageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(messageParams);
            contentLayout.addView(contentView);
        } else {
            TextView contentText = new TextView(getContext());
            contentText.setTextColor(Color.parseColor("#6d6d6d"));
            contentText.setText(info.message);
            contentText.setTextSize(16);
            contentText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // alignLeft gives left, vertically centred text; otherwise the text is fully centred.
            if (alignLeft) {
                contentText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                contentText.setGravity(Gravity.CENTER);
            }

            contentLayout.addView(contentText);
        }

    }


    /**
     * Stored as view tags; onClick only needs the two values to differ.
     */
    private static final int OK_CLICK = 3277;
    private static final int CANCEL_CLICK = 3837;

    /**
     * Sets hideOkButton before onCreate, where createButtons reads it.
     */
    public ConfirmDialog2(Context context, boolean hideOkButton) {
        this(context, R.style.Dialog_Tip);
        setCancelable(true);
        this.hideOkButton = hideOkButton;
        this.context = context;
    }

    /**
     * Unlike the other two constructors, this one leaves cancelability at the Dialog default.
     */
    public ConfirmDialog2(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

}
