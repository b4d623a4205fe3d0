/*
 * A dialog with a title line and a cancel line: tapping cancel dismisses it, and tapping the title
 * calls the OpenListener. The title text comes from the "title" argument, so arguments must be set
 * before the dialog is shown, or initView fails on null.
 */
package happy.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalveren.crystal.R;

import happy.ui.base.BaseDialogFragment;

public class MoreIsOpenFragment extends BaseDialogFragment {
    private TextView titleText;
    private TextView cancelText;
    private OpenListener openListener;

    public void setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * This does not dismiss the dialog. Closing it after the action is left to the listener or to
     * the cancel line.
     */
    private void onTitleClick(View v) {
        if (openListener != null) openListener.onClick();

    }

    @Override
    @NonNull
    protected void initView(View view) {
        String title = getArguments().getString("title");
        titleText = view.findViewById(R.id.open_title);
        cancelText = view.findViewById(R.id.open_cancel);
        titleText.setText(title);
        cancelText.setOnClickListener(v -> onCancelClick(v));
        titleText.setOnClickListener(v -> onTitleClick(v));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_more_isopen;
    }


    /**
     * Single-method callback fired on each tap of the title.
     */
    public interface OpenListener {

        void onClick();
    }

}
