/*
 * Binds each friend entry into a list row: the name, the ID behind a fixed "IDX:" prefix, and the
 * head image loaded asynchronously with the app-wide image options.
 */
package happy.ui.pk;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.PKList;

/**
 * PK好友列表展示
 */
public class PKFriendAdapter extends BaseQuickAdapter<PKList.DataBean, BaseViewHolder> {

    public PKFriendAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PKList.DataBean item) {
        helper.setText(R.id.pk_friend_name, item.getName());
        helper.setText(R.id.pk_friend_id, "IDX:" + item.getFuidx());
        // Registering the invite view here routes its taps to the adapter's item-child click
        // listener, so the owning list can tell an invite tap apart from a tap on the whole row.
        helper.addOnClickListener(R.id.tv_invite);
        ImageLoader.getInstance().displayImage(item.getHeadimg(), (ImageView) helper.getView(R.id.pk_friend_head), AppStatus.imageOptions);
    }

}
