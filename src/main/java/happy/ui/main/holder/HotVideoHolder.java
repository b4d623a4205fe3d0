/*
 * Video-room variant of the anchor card: after AnchorHolder binds the shared views, bindExtra
 * shows a game icon for game rooms that carry game info, and a PK opponent block when any PK field
 * is set.
 */
package happy.ui.main.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zalveren.crystal.R;

import happy.entity.LiveInfoBean;
import happy.util.DensityUtil;
import happy.util.GlideHelper;
import happy.view.CircularImage;

import java.util.ArrayList;

public class HotVideoHolder extends AnchorHolder {
    private CircularImage pkHead;
    private Group pkInfo;
    private ImageView gameIcon;

    public HotVideoHolder(View itemView, int hotViewPagerMode) {
        super(itemView, hotViewPagerMode);
    }

    @Override
    protected void initViews() {
        // Uses the view field, which AnchorHolder assigns before calling initViews.
        pkHead = view.findViewById(R.id.pk_user_head);
        pkInfo = view.findViewById(R.id.pk_info);
        gameIcon = view.findViewById(R.id.anchor_game_icon);
    }

    @Override
    public void bindExtra(LiveInfoBean liveInfoBean, int position, ArrayList<LiveInfoBean> datas) {
        if (liveInfoBean.isGameRoom() && liveInfoBean.gameRoomInfo != null) {
            gameIcon.setVisibility(View.VISIBLE);
            GlideHelper.with(gameIcon).load(liveInfoBean.gameRoomInfo.icon)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DensityUtil.dpToPx(5.0F)))).into(gameIcon);
        } else {
            gameIcon.setVisibility(View.GONE);
        }
        // Any one non-zero value among the PK id, user id or type is enough to show the block.
        if (liveInfoBean.PkId != 0 || liveInfoBean.PkUserId != 0 || liveInfoBean.PkType != 0) {
            pkInfo.setVisibility(View.VISIBLE);
            // The tag tracks which head URL the PK avatar shows. Example: with tag "a" and new URL
            // "b", the avatar is reset to the default and the tag cleared, then the next check
            // loads "b" and tags it. With the same URL "a", both checks skip. With an empty URL,
            // the default image is shown, the tag is null and nothing loads.
            if (TextUtils.isEmpty(liveInfoBean.PkUserHeadimg) || !liveInfoBean.PkUserHeadimg.equals(pkHead.getTag())) {
                pkHead.setImageResource(com.welnetro.solo.R.drawable.defaulthead);// 先设置默认头像
                pkHead.setTag(null);
            }
            if (!TextUtils.isEmpty(liveInfoBean.PkUserHeadimg)&&!liveInfoBean.PkUserHeadimg.equals(pkHead.getTag())){
                GlideHelper.with(context).asDrawable().load(liveInfoBean.PkUserHeadimg).into(pkHead);
                pkHead.setTag(liveInfoBean.PkUserHeadimg);
            }
        } else {
            pkInfo.setVisibility(View.GONE);
        }
    }
}
