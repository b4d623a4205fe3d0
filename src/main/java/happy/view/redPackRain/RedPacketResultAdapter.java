/*
 * Binds each UserInfo row of the result list: the first position shows the best-one badge, hidden
 * users (getHide not 0) show a fixed secret name and default head instead of their photo and name,
 * and every row shows the cash cast to an int.
 */
package happy.view.redPackRain;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.UserInfo;
import happy.view.SelectableRoundedImageView;

public class RedPacketResultAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    RedPacketResultAdapter() {
        super(R.layout.item_red_packet_result);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserInfo userInfo) {
        // Set on every bind, not only at position 0, so a recycled row does not keep the badge.
        holder.setVisible(R.id.iv_best_one, holder.getLayoutPosition() == 0);
        SelectableRoundedImageView imageView = holder.getView(R.id.iv_head);
        if (userInfo.getHide() == 0) {
            ImageLoader.getInstance().displayImage(userInfo.getM_sUserPhoto(), imageView, AppStatus.imageOptions);
            holder.setText(R.id.tv_name, userInfo.GetUserName());
        } else {
            holder.setText(R.id.tv_name, mContext.getString(R.string.secret_user));
            imageView.setImageResource(com.welnetro.solo.R.drawable.defaulthead);
        }
        holder.setText(R.id.tv_num, mContext.getString(R.string.red_packet_result, (int) userInfo.GetUserCash()));
    }
}
