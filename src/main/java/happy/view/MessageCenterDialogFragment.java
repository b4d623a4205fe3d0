/*
 * Shows a bottom-docked dialog, full width and 250.5 dp tall, whose body is a child
 * MessageListFragment created with newInstance(1). The child is added through the child fragment
 * manager, so its lifecycle follows this dialog. Each initView call adds a new instance into the
 * container. onResume reapplies the window size whenever the dialog returns.
 */
package happy.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalveren.crystal.R;

import happy.ui.base.BaseDialogFragment;
import happy.ui.im.MessageListFragment;
import happy.util.DensityUtil;

import listener.ItemChildListener;

public class MessageCenterDialogFragment extends BaseDialogFragment {

    @Override
    @NonNull
    protected void initView(View view) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        MessageListFragment messageListFragment = MessageListFragment.newInstance(1);
        transaction.add(R.id.contianer, messageListFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        setWindowAttr(Gravity.BOTTOM, MATCH_PARENT, DensityUtil.dp2px(250.5f));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_message_center;
    }

    private ItemChildListener itemListener;

    public void setItemListener(ItemChildListener itemListener) {
        this.itemListener = itemListener;
    }
}
