/*
 * Shows the message content layout as a dialog docked to the bottom, full width and 250.5 dp tall.
 * initView keeps a reference to the content view. onResume reapplies the window size each time the
 * dialog returns, converting dp to pixels for the current screen.
 */
package happy.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalveren.crystal.R;

import happy.ui.base.BaseDialogFragment;
import happy.util.DensityUtil;

public class MessageCenterContentDialogFragment extends BaseDialogFragment {

    @Override
    @NonNull
    protected void initView(View view) {
        contentView = view.findViewById(R.id.view_message_content);
    }

    MessageCenterContentView contentView;

    @Override
    public void onResume() {
        super.onResume();
        setWindowAttr(Gravity.BOTTOM, MATCH_PARENT, DensityUtil.dp2px(250.5f));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_message_center_content;
    }
}
