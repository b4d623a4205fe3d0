/*
 * Binds a list of UserInfo entries to room-user cells, each showing an avatar with a frame and a
 * level badge. If the last entry has an ID of 0, it is drawn as a "more" cell with the badge
 * hidden. Every other entry gets its photo URL, its frame URL and a badge chosen from its leader
 * code.
 */
package happy.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalveren.crystal.R;

import happy.entity.UserInfo;
import happy.util.EmptyUtil;
import happy.util.UserLevelUtil;
import happy.util.Utility;

/**
 * 房间用户列表适配器
 *
 */
public class RoomUserAdapter extends BaseQuickAdapter<UserInfo, RoomUserAdapter.ItemViewHolder> {

    com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    public RoomUserAdapter() {
        super(R.layout.item_list_room_user);
    }

    @Override
    protected void convert(ItemViewHolder helper, UserInfo item) {
        if (EmptyUtil.isEmpty(item)) {
            return;
        }
        // Both conditions are required. An entry with ID 0 anywhere other than the last position
        // is shown as a normal user.
        if (item.getIntID() == 0 && helper.getLayoutPosition() == getData().size() - 1) {
            // 更多项
            helper.headFrame.setHeadResource(R.drawable.user_more);
            helper.levelView.setVisibility(View.GONE);
        } else {
            // 显示用户
            String headUrl = item.getM_sUserPhoto();
            if (!TextUtils.isEmpty(headUrl) && !headUrl.startsWith("http")) {
                headUrl = "http://" + headUrl;
            }

            helper.headFrame.setHeadAndFrame(headUrl, item.headFrameUrl);
            helper.levelView.setVisibility(View.VISIBLE);

            //显示等级图标
            switch (item.GetLeader()) {
                // Codes 100 and 105 get fixed badges. Every other code, including 0, 102 and 104,
                // falls through to the level icon derived from plat and m_nLevel.
                case 0:
                case 102:
                case 104:
                default:
                    int level = UserLevelUtil.getInstance().getLevel(item.plat, item.m_nLevel);
                    helper.levelView.setImageResource(Utility.getSpecialLevelIconResId(mContext, level));
                    break;
                case 100:
                    helper.levelView.setImageResource(R.drawable.lv_fu);
                    break;
                case 105:
                    helper.levelView.setImageResource(R.drawable.lv_shi);
                    break;
            }
        }
    }

    /**
     * Looks up the two child views once per holder, so convert does not search the layout on each
     * bind.
     */
    class ItemViewHolder extends BaseViewHolder {
        private HeadFrameIv headFrame;
        private ImageView levelView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            headFrame = (HeadFrameIv) itemView.findViewById(R.id.ItemImage);
            levelView = (ImageView) itemView.findViewById(R.id.itemlevel);
        }
    }
}
